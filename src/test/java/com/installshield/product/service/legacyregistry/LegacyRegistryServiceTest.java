/*
 * Tests the registry through the service wrapper, opened as the example opens it, on a file in a
 * fresh temporary folder, so each test starts from an empty registry. The helpers build keys and
 * objects whose names and uninstall locations follow from UID and version, and several assertions
 * rely on that. Cases cover instance numbering, newest-first ordering by version, parent and
 * required links, updating and removing keys, saving and reloading the VPD file, and the uninstall
 * archive lookup.
 */
package com.installshield.product.service.legacyregistry;

import com.installshield.product.LegacySoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareObjectReference;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The registry's jobs through LegacyGenericRegistryService, wired as the example wires it.
 */
public class LegacyRegistryServiceTest {
	/**
	 * Every test gets its own empty folder, removed afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * initializeRegistry runs here, so each registry returned is loaded from vpd, or empty when
	 * vpd does not exist.
	 */
	private LegacyRegistryService open( File vpd ) throws ServiceException {
		WizardServices services = new WizardServices();
		LegacyGenericRegistryService service = new LegacyGenericRegistryService();
		service.setServiceImplementor( new LegacyRegistryServiceImpl( vpd.getPath() ) );
		services.putService( service );
		LegacyRegistryService registry = ( LegacyRegistryService )services.getService( LegacyRegistryService.NAME );
		registry.initializeRegistry();
		return registry;
	}

	private LegacyRegistryService open() throws ServiceException {
		return open( new File( folder.getRoot(), "vpd.ser" ) );
	}

	private static SoftwareObjectKey key( String UID, String version, int instance ) {
		return new SoftwareObjectKey( UID, version, instance );
	}

	private static LegacySoftwareObject so( String UID, String version, int instance ) {
		// The name "UID version" and location "uninstall/UID.jar" are what getInstalledInstance
		// and getUninstallArchiveLocation are checked against.
		return new LegacySoftwareObject( key( UID, version, instance ), UID + " " + version, "uninstall/" + UID + ".jar" );
	}

	@Test
	public void registerAndLookUp() throws Exception {
		LegacyRegistryService registry = open();
		LegacySoftwareObject first = so( "app", "1.0", 0 );
		// Instance 0 becomes 1, and the object passed in carries the new key afterwards.
		assertEquals( key( "app", "1.0", 1 ), registry.setSoftwareObject( first ) );
		assertEquals( key( "app", "1.0", 1 ), first.getKey() );
		assertEquals( key( "app", "1.0", 2 ), registry.setSoftwareObject( so( "app", "1.0", 0 ) ) );
		// An explicit instance is kept even past a gap, so instance 3 stays unregistered.
		assertEquals( key( "app", "1.0", 5 ), registry.setSoftwareObject( so( "app", "1.0", 5 ) ) );
		registry.setSoftwareObject( so( "lib", "3.0", 0 ) );

		assertEquals( first, registry.getSoftwareObject( key( "app", "1.0", 1 ) ) );
		assertNull( registry.getSoftwareObject( key( "app", "1.0", 3 ) ) );
		// The lookup by UID and version answers the highest instance, 5, not the first registered.
		assertEquals( key( "app", "1.0", 5 ), registry.getSoftwareObject( "app", "1.0" ).getKey() );
		assertNull( registry.getSoftwareObject( "app", "2.0" ) );
		assertEquals( 3, registry.getSoftwareObjects( "app" ).length );
		assertEquals( 0, registry.getSoftwareObjects( "none" ).length );
		// Three app objects and one lib give two UIDs in registration order.
		assertArrayEquals( new String[] { "app", "lib" }, registry.getAllSoftwareObjectUIDs() );
	}

	@Test
	public void newestAndNextNewest() throws Exception {
		LegacyRegistryService registry = open();
		// Registered out of order, so the expected sequence can only come from compare's ordering.
		registry.setSoftwareObject( so( "app", "1.9", 1 ) );
		registry.setSoftwareObject( so( "app", "1.10", 1 ) );
		registry.setSoftwareObject( so( "app", "1.0.0", 2 ) );
		registry.setSoftwareObject( so( "app", "1.0", 3 ) );
		registry.setSoftwareObject( so( "app", "1.9.b", 1 ) );
		registry.setSoftwareObject( so( "app", "1.9.a", 1 ) );

		LegacySoftwareObject newest = registry.getNewestSoftwareObject( "app" );
		assertEquals( key( "app", "1.10", 1 ), newest.getKey() );
		// 1.10 beats 1.9 as numbers; 1.9.b and 1.9.a beat 1.9 because b and a sort after the
		// padded 0; 1.0 and 1.0.0 tie on version, and #3 beats #2.
		SoftwareObjectKey[] expected = { key( "app", "1.10", 1 ), key( "app", "1.9.b", 1 ), key( "app", "1.9.a", 1 ),
			key( "app", "1.9", 1 ), key( "app", "1.0", 3 ), key( "app", "1.0.0", 2 ) };
		LegacySoftwareObject so = newest;
		for ( int i = 1; i < expected.length; i++ ) {
			so = registry.getNextNewestSoftwareObject( so );
			assertEquals( expected[i], so.getKey() );
		}
		// The oldest object has nothing older, so null.
		assertNull( registry.getNextNewestSoftwareObject( so ) );
		assertNull( registry.getNewestSoftwareObject( "none" ) );

		registry.setSoftwareObject( new LegacySoftwareObject( key( "app", "1.9", 2 ), "other", null ) );
		registry.setSoftwareObject( so( "app", "1.9", 4 ) );
		// Instance 0 only names app 1.9; its registered instances are now 1, 2 and 4.
		SoftwareObjectKey any = key( "app", "1.9", 0 );
		assertEquals( 4, registry.getNewestInstance( any ) );
		// Below 4 the next instance is 2; below 1 there is none, so 0.
		assertEquals( 2, registry.getNextNewestInstance( any, 4 ) );
		assertEquals( 0, registry.getNextNewestInstance( any, 1 ) );
		assertEquals( 0, registry.getNewestInstance( key( "app", "7", 0 ) ) );
		// Instances 1 and 4 both carry the name "app 1.9"; the newer, 4, is answered.
		assertEquals( 4, registry.getInstalledInstance( any, "app 1.9" ) );
		assertEquals( 2, registry.getInstalledInstance( any, "other" ) );
		assertEquals( 0, registry.getInstalledInstance( any, "none" ) );
	}

	@Test
	public void parents() throws Exception {
		LegacyRegistryService registry = open();
		SoftwareObjectKey a = registry.setSoftwareObject( so( "a", "1", 0 ) );
		SoftwareObjectKey b = registry.setSoftwareObject( so( "b", "1", 0 ) );
		SoftwareObjectKey c = registry.setSoftwareObject( so( "c", "1", 0 ) );
		// a gets parents b and c, and b gets c, so c has two children.
		registry.addParentSoftwareObjects( a, new SoftwareObjectKey[] { b, c } );
		registry.addParentSoftwareObjects( b, new SoftwareObjectKey[] { c } );
		assertArrayEquals( new SoftwareObjectKey[] { a }, registry.getSoftwareObjectKeysWithParent( b ) );
		assertArrayEquals( new SoftwareObjectKey[] { a, b }, registry.getSoftwareObjectKeysWithParent( c ) );

		// c2 is never registered; updateParentSoftwareObject only rewrites the sets holding c.
		SoftwareObjectKey c2 = key( "c", "2", 1 );
		registry.updateParentSoftwareObject( c2, c );
		assertArrayEquals( new SoftwareObjectKey[0], registry.getSoftwareObjectKeysWithParent( c ) );
		assertArrayEquals( new SoftwareObjectKey[] { a, b }, registry.getSoftwareObjectKeysWithParent( c2 ) );

		// Removing c2 from a's set leaves b's set and a's link to b untouched.
		registry.removeParentSoftwareObjects( a, new SoftwareObjectKey[] { c2 } );
		assertArrayEquals( new SoftwareObjectKey[] { b }, registry.getSoftwareObjectKeysWithParent( c2 ) );
		assertArrayEquals( new SoftwareObjectKey[] { a }, registry.getSoftwareObjectKeysWithParent( b ) );
	}

	@Test
	public void requiredObjects() throws Exception {
		LegacyRegistryService registry = open();
		SoftwareObjectKey app = registry.setSoftwareObject( so( "app", "1", 0 ) );
		registry.addRequiredSoftwareObjects( app, new SoftwareObjectReference[] { new SoftwareObjectReference( "lib", "1.0" ), new SoftwareObjectReference( "jre", "8" ) } );
		// Requirements carry no instance, so lib 1.0 at instance 7 still finds app.
		assertArrayEquals( new SoftwareObjectKey[] { app }, registry.getSoftwareObjectKeysWithRequired( key( "lib", "1.0", 7 ) ) );
		assertArrayEquals( new SoftwareObjectKey[0], registry.getSoftwareObjectKeysWithRequired( key( "lib", "2.0", 7 ) ) );

		// Moves every requirement on lib 1.0 to lib 2.0; the instances in both keys play no part.
		registry.updateRequiredSoftwareObject( key( "lib", "2.0", 1 ), key( "lib", "1.0", 1 ) );
		assertArrayEquals( new SoftwareObjectKey[0], registry.getSoftwareObjectKeysWithRequired( key( "lib", "1.0", 1 ) ) );
		assertArrayEquals( new SoftwareObjectKey[] { app }, registry.getSoftwareObjectKeysWithRequired( key( "lib", "2.0", 1 ) ) );

		registry.removeRequiredSoftwareObjects( app, new SoftwareObjectReference[] { new SoftwareObjectReference( "lib", "2.0" ) } );
		assertArrayEquals( new SoftwareObjectKey[0], registry.getSoftwareObjectKeysWithRequired( key( "lib", "2.0", 1 ) ) );
		assertArrayEquals( new SoftwareObjectKey[] { app }, registry.getSoftwareObjectKeysWithRequired( key( "jre", "8", 1 ) ) );
	}

	@Test
	public void updateAndRemove() throws Exception {
		LegacyRegistryService registry = open();
		LegacySoftwareObject old = so( "app", "1.0", 0 );
		SoftwareObjectKey oldKey = registry.setSoftwareObject( old );
		SoftwareObjectKey parent = registry.setSoftwareObject( so( "suite", "1", 0 ) );
		registry.addParentSoftwareObjects( oldKey, new SoftwareObjectKey[] { parent } );
		registry.addRequiredSoftwareObjects( oldKey, new SoftwareObjectReference[] { new SoftwareObjectReference( "lib", "1" ) } );

		LegacySoftwareObject updated = so( "app", "1.1", 0 );
		// The new object, still instance 0, gets app 1.1 #1, and the old key's parent and required
		// sets move to it.
		SoftwareObjectKey newKey = registry.updateSoftwareObject( old, updated );
		assertEquals( key( "app", "1.1", 1 ), newKey );
		assertNull( registry.getSoftwareObject( oldKey ) );
		assertEquals( updated, registry.getSoftwareObject( newKey ) );
		assertArrayEquals( new SoftwareObjectKey[] { newKey }, registry.getSoftwareObjectKeysWithParent( parent ) );
		assertArrayEquals( new SoftwareObjectKey[] { newKey }, registry.getSoftwareObjectKeysWithRequired( key( "lib", "1", 1 ) ) );

		SoftwareObjectKey moved = key( "app", "2.0", 3 );
		// The stored object's key changes with the map key, as the lookup after it checks.
		assertEquals( moved, registry.updateSoftwareObjectKeyVersion( newKey, moved ) );
		assertNull( registry.getSoftwareObject( newKey ) );
		assertEquals( moved, registry.getSoftwareObject( moved ).getKey() );
		assertArrayEquals( new SoftwareObjectKey[] { moved }, registry.getSoftwareObjectKeysWithParent( parent ) );
		assertArrayEquals( new SoftwareObjectKey[] { moved }, registry.getSoftwareObjectKeysWithRequired( key( "lib", "1", 1 ) ) );

		registry.removeSoftwareObject( moved );
		assertNull( registry.getSoftwareObject( moved ) );
		// The removed key's parent set goes with it, so suite has no children left.
		assertArrayEquals( new SoftwareObjectKey[0], registry.getSoftwareObjectKeysWithParent( parent ) );
		assertArrayEquals( new String[] { "suite" }, registry.getAllSoftwareObjectUIDs() );

		try {
			// A second removal fails, and the ServiceException comes through the service with the
			// key in its message.
			registry.removeSoftwareObject( moved );
			fail( "removed an unregistered key" );
		} catch ( ServiceException e ) {
			assertTrue( e.getMessage(), e.getMessage().contains( moved.toString() ) );
		}
	}

	@Test
	public void saveAndLoadThroughTheVPDFile() throws Exception {
		File vpd = new File( folder.getRoot(), "saved.ser" );
		LegacyRegistryService registry = open( vpd );
		SoftwareObjectKey app = registry.setSoftwareObject( so( "app", "1.0", 0 ) );
		SoftwareObjectKey suite = registry.setSoftwareObject( so( "suite", "1", 0 ) );
		registry.addParentSoftwareObjects( app, new SoftwareObjectKey[] { suite } );
		registry.addRequiredSoftwareObjects( app, new SoftwareObjectReference[] { new SoftwareObjectReference( "lib", "1" ) } );
		( ( LegacyGenericRegistryService )registry ).setNoopMode( true );
		registry.finalizeRegistry();
		assertFalse( vpd.exists() );
		( ( LegacyGenericRegistryService )registry ).setNoopMode( false );
		registry.finalizeRegistry();

		// A fresh service on the same file reads back names, parent links and requirements.
		LegacyRegistryService loaded = open( vpd );
		assertEquals( "app 1.0", loaded.getSoftwareObject( app ).getName() );
		assertArrayEquals( new SoftwareObjectKey[] { app }, loaded.getSoftwareObjectKeysWithParent( suite ) );
		assertArrayEquals( new SoftwareObjectKey[] { app }, loaded.getSoftwareObjectKeysWithRequired( key( "lib", "1", 1 ) ) );
		// The loaded app 1.0 #1 counts when numbering, so the next one is #2.
		assertEquals( key( "app", "1.0", 2 ), loaded.setSoftwareObject( so( "app", "1.0", 0 ) ) );

		// Plain text lacks the serialization stream header, so loading must end in a
		// ServiceException.
		Files.write( vpd.toPath(), "not a registry".getBytes( "UTF-8" ) );
		try {
			loaded.initializeRegistry();
			fail( "loaded a file that is not a registry" );
		} catch ( ServiceException e ) {
		}
		try {
			// Pointing the registry at a folder must end in a ServiceException rather than a
			// written file.
			open( folder.getRoot() ).finalizeRegistry();
			fail( "wrote the registry over a folder" );
		} catch ( ServiceException e ) {
		}
	}

	@Test
	public void uninstallArchiveLocation() throws Exception {
		LegacyRegistryService registry = open();
		SoftwareObjectKey app = registry.setSoftwareObject( so( "app", "1.0", 0 ) );
		// The registered location is answered, not the argument's elsewhere.jar, since only the
		// argument's key is used.
		assertEquals( "uninstall/app.jar", registry.getUninstallArchiveLocation( new LegacySoftwareObject( app, "app", "elsewhere.jar" ) ) );
		// Instance 9 is not registered, so null.
		assertNull( registry.getUninstallArchiveLocation( so( "app", "1.0", 9 ) ) );
	}
}
