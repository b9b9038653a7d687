/*
 * Keeps an in-memory registry of legacy software objects keyed by UID, version and instance, with
 * parallel maps of each key's parent keys and required references, all in registration order.
 * initializeRegistry replaces the maps with what Java serialization reads from the VPD file, and
 * finalizeRegistry writes them back in the same order. setSoftwareObject gives each newly
 * registered key empty parent and required sets, which the add and remove methods rely on through
 * setOf. Lookups by UID sort with compare, so index 0 of a result is the newest.
 */
package com.installshield.product.service.legacyregistry;

import com.installshield.product.LegacySoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareObjectReference;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The registry: the registered LegacySoftwareObjects by key, in the order registered, and for
 * each key the set of its parent keys and the set of references it requires. initializeRegistry
 * loads them from the VPD file and finalizeRegistry saves them there, with Java serialization.
 */
public class LegacyRegistryServiceImpl implements LegacyRegistryServiceImplementor {
	private final String vpdFileName;
	private final Map<SoftwareObjectKey, LegacySoftwareObject> objects = new LinkedHashMap<SoftwareObjectKey, LegacySoftwareObject>();
	/**
	 * getSoftwareObjectKeysWithParent searches these sets from the parent side, by scanning all of
	 * them.
	 */
	private final Map<SoftwareObjectKey, Set<SoftwareObjectKey>> parents = new LinkedHashMap<SoftwareObjectKey, Set<SoftwareObjectKey>>();
	/**
	 * Held as references with UID and version only, so a requirement matches any instance.
	 */
	private final Map<SoftwareObjectKey, Set<SoftwareObjectReference>> required = new LinkedHashMap<SoftwareObjectKey, Set<SoftwareObjectReference>>();

	public LegacyRegistryServiceImpl( String vpdFileName ) {
		this.vpdFileName = vpdFileName;
	}

	/**
	 * Above zero when a is newer than b: versions part by part on '.', numeric parts as numbers
	 * and a missing part as 0, other parts as text; then the instance.
	 */
	static int compare( SoftwareObjectKey a, SoftwareObjectKey b ) {
		// Example: 1.10 against 1.9 compares 10 with 9 as numbers and comes out newer, where text
		// order would put it older; 1.9.b against 1.9 compares b with the padded 0 as text, and b
		// sorts after 0. BigInteger keeps long numeric parts from overflowing.
		String[] va = a.getVersion().split( "\\." ), vb = b.getVersion().split( "\\." );
		for ( int i = 0; i < Math.max( va.length, vb.length ); i++ ) {
			String pa = i < va.length ? va[i] : "0", pb = i < vb.length ? vb[i] : "0";
			int c = pa.matches( "\\d+" ) && pb.matches( "\\d+" ) ? new BigInteger( pa ).compareTo( new BigInteger( pb ) ) : pa.compareTo( pb );
			if ( c != 0 )
				return c;
		}
		// Versions equal part by part, such as 1.0 and 1.0.0, fall back to the instance, so 1.0 #3
		// is newer than 1.0.0 #2.
		return Integer.compare( a.getInstance(), b.getInstance() );
	}

	private LegacySoftwareObject registered( SoftwareObjectKey key ) throws ServiceException {
		// Shared by the methods that must reject an unknown key; the key's toString goes into the
		// message.
		LegacySoftwareObject so = objects.get( key );
		if ( so == null )
			throw new ServiceException( "software object not registered: " + key );
		return so;
	}

	/**
	 * key's set in sets; key must be registered.
	 */
	private <T> Set<T> setOf( Map<SoftwareObjectKey, Set<T>> sets, SoftwareObjectKey key ) throws ServiceException {
		// Checked first so an unknown key gives a ServiceException instead of a null set.
		registered( key );
		return sets.get( key );
	}

	private static <T> SoftwareObjectKey[] keysHolding( Map<SoftwareObjectKey, Set<T>> sets, T item ) {
		List<SoftwareObjectKey> keys = new ArrayList<SoftwareObjectKey>();
		for ( Map.Entry<SoftwareObjectKey, Set<T>> entry : sets.entrySet() )
			if ( entry.getValue().contains( item ) )
				keys.add( entry.getKey() );
		return keys.toArray( new SoftwareObjectKey[0] );
	}

	/**
	 * Removing before adding means a set already holding newItem keeps one copy, and a replaced
	 * item moves to the end of its set's order.
	 */
	private static <T> void replaceInAll( Map<SoftwareObjectKey, Set<T>> sets, T oldItem, T newItem ) {
		for ( Set<T> set : sets.values() )
			if ( set.remove( oldItem ) )
				set.add( newItem );
	}

	/**
	 * Drops the instance, so requirements match by UID and version alone.
	 */
	private static SoftwareObjectReference reference( SoftwareObjectKey key ) {
		return new SoftwareObjectReference( key.getUID(), key.getVersion() );
	}

	/**
	 * Moves from's parent and required sets to to.
	 */
	private void moveSets( SoftwareObjectKey from, SoftwareObjectKey to ) {
		// Any sets already under to are replaced by from's.
		parents.put( to, parents.remove( from ) );
		required.put( to, required.remove( from ) );
	}

	/**
	 * The objects with key's UID and version, newest instance first.
	 */
	private List<LegacySoftwareObject> instancesOf( SoftwareObjectKey key ) {
		// Goes through getSoftwareObjects, so within one UID and version the highest instance
		// comes first.
		List<LegacySoftwareObject> found = new ArrayList<LegacySoftwareObject>();
		for ( LegacySoftwareObject so : getSoftwareObjects( key.getUID() ) )
			if ( so.getKey().getVersion().equals( key.getVersion() ) )
				found.add( so );
		return found;
	}

	/**
	 * Only key must be registered; the parent keys need not be, and repeats are dropped by the
	 * set.
	 */
	public void addParentSoftwareObjects( SoftwareObjectKey key, SoftwareObjectKey[] parentKeys ) throws ServiceException {
		setOf( parents, key ).addAll( Arrays.asList( parentKeys ) );
	}

	public void addRequiredSoftwareObjects( SoftwareObjectKey key, SoftwareObjectReference[] requiredSoftwareObjectReferences ) throws ServiceException {
		setOf( required, key ).addAll( Arrays.asList( requiredSoftwareObjectReferences ) );
	}

	public void finalizeRegistry() throws ServiceException {
		// FileOutputStream creates or truncates the file; the three maps go out in the order
		// initializeRegistry reads them.
		try ( ObjectOutputStream out = new ObjectOutputStream( new FileOutputStream( vpdFileName ) ) ) {
			out.writeObject( objects );
			out.writeObject( parents );
			out.writeObject( required );
		} catch ( IOException e ) {
			throw new ServiceException( e );
		}
	}

	public String[] getAllSoftwareObjectUIDs() {
		// Drops repeated UIDs while keeping first-registered order: app, app, lib gives app, lib.
		Set<String> UIDs = new LinkedHashSet<String>();
		for ( SoftwareObjectKey key : objects.keySet() )
			UIDs.add( key.getUID() );
		return UIDs.toArray( new String[0] );
	}

	public int getInstalledInstance( SoftwareObjectKey key, String objectName ) {
		// key's own instance is ignored; the highest instance whose name equals objectName wins,
		// and 0 means none matched.
		for ( LegacySoftwareObject so : instancesOf( key ) )
			if ( objectName.equals( so.getName() ) )
				return so.getKey().getInstance();
		return 0;
	}

	public LegacySoftwareObject getNewestSoftwareObject( String UID ) {
		LegacySoftwareObject[] found = getSoftwareObjects( UID );
		return found.length == 0 ? null : found[0];
	}

	public int getNewestInstance( SoftwareObjectKey key ) {
		// Integer.MAX_VALUE is above every instance, so this is the highest instance of that UID
		// and version, or 0 if none.
		return getNextNewestInstance( key, Integer.MAX_VALUE );
	}

	public LegacySoftwareObject getNextNewestSoftwareObject( LegacySoftwareObject softwareObject ) {
		// Returns the first object older by compare, whether or not softwareObject is registered;
		// null when nothing is older.
		for ( LegacySoftwareObject so : getSoftwareObjects( softwareObject.getKey().getUID() ) )
			if ( compare( so.getKey(), softwareObject.getKey() ) < 0 )
				return so;
		return null;
	}

	public int getNextNewestInstance( SoftwareObjectKey key, int instance ) {
		// Example: instances 4, 2 and 1 with instance 4 give 2; 0 when none is lower.
		for ( LegacySoftwareObject so : instancesOf( key ) )
			if ( so.getKey().getInstance() < instance )
				return so.getKey().getInstance();
		return 0;
	}

	public LegacySoftwareObject getSoftwareObject( SoftwareObjectKey softwareObjectKey ) {
		return objects.get( softwareObjectKey );
	}

	public LegacySoftwareObject getSoftwareObject( String UID, String version ) {
		// Instance 0 only carries UID and version; the highest instance of that version is
		// returned.
		List<LegacySoftwareObject> found = instancesOf( new SoftwareObjectKey( UID, version, 0 ) );
		return found.isEmpty() ? null : found.get( 0 );
	}

	/**
	 * Every object with UID, newest first.
	 */
	public LegacySoftwareObject[] getSoftwareObjects( String UID ) {
		List<LegacySoftwareObject> found = new ArrayList<LegacySoftwareObject>();
		for ( LegacySoftwareObject so : objects.values() )
			if ( so.getKey().getUID().equals( UID ) )
				found.add( so );
		// Arguments swapped for newest first; the sort is stable, so keys that compare equal keep
		// registration order.
		found.sort( ( x, y ) -> compare( y.getKey(), x.getKey() ) );
		return found.toArray( new LegacySoftwareObject[0] );
	}

	public SoftwareObjectKey[] getSoftwareObjectKeysWithParent( SoftwareObjectKey parentKey ) {
		return keysHolding( parents, parentKey );
	}

	public SoftwareObjectKey[] getSoftwareObjectKeysWithRequired( SoftwareObjectKey requiredKey ) {
		// requiredKey's instance is dropped, so any instance finds the references to its UID and
		// version.
		return keysHolding( required, reference( requiredKey ) );
	}

	public String getUninstallArchiveLocation( LegacySoftwareObject softwareObject ) {
		// Answers with the registered object's location, not the argument's; null when its key is
		// not registered.
		LegacySoftwareObject so = objects.get( softwareObject.getKey() );
		return so == null ? null : so.getUninstallArchiveLocation();
	}

	public String getVPDFileName() {
		return vpdFileName;
	}

	/**
	 * Starts empty when the VPD file does not exist.
	 */
	public void initializeRegistry() throws ServiceException {
		// Cleared first so a reload replaces rather than merges, and a missing file leaves an
		// empty registry.
		objects.clear();
		parents.clear();
		required.clear();
		File file = new File( vpdFileName );
		if ( !file.exists() )
			return;
		// A file that is not such a stream fails with an IOException, passed on as a
		// ServiceException.
		try ( ObjectInputStream in = new ObjectInputStream( new FileInputStream( file ) ) ) {
			objects.putAll( ( Map )in.readObject() );
			parents.putAll( ( Map )in.readObject() );
			required.putAll( ( Map )in.readObject() );
		} catch ( IOException | ClassNotFoundException e ) {
			throw new ServiceException( e );
		}
	}

	public void removeParentSoftwareObjects( SoftwareObjectKey key, SoftwareObjectKey[] parentKeys ) throws ServiceException {
		setOf( parents, key ).removeAll( Arrays.asList( parentKeys ) );
	}

	public void removeRequiredSoftwareObjects( SoftwareObjectKey key, SoftwareObjectReference[] requiredSoftwareObjectReferences ) throws ServiceException {
		setOf( required, key ).removeAll( Arrays.asList( requiredSoftwareObjectReferences ) );
	}

	public void removeSoftwareObject( SoftwareObjectKey key ) throws ServiceException {
		registered( key );
		objects.remove( key );
		parents.remove( key );
		required.remove( key );
	}

	/**
	 * An instance of 0 becomes the newest instance of that UID and version plus one.
	 */
	public SoftwareObjectKey setSoftwareObject( LegacySoftwareObject softwareObject ) {
		SoftwareObjectKey key = softwareObject.getKey();
		// Example: with app 1.0 instances 1 and 2 registered, instance 0 becomes 3; a nonzero
		// instance is kept, replacing any object already under it.
		if ( key.getInstance() == 0 ) {
			key = new SoftwareObjectKey( key.getUID(), key.getVersion(), getNewestInstance( key ) + 1 );
			softwareObject.setKey( key );
		}
		objects.put( key, softwareObject );
		// putIfAbsent keeps the sets of a key registered again, so its parents and requirements
		// survive.
		parents.putIfAbsent( key, new LinkedHashSet<SoftwareObjectKey>() );
		required.putIfAbsent( key, new LinkedHashSet<SoftwareObjectReference>() );
		return key;
	}

	/**
	 * Every parent set that holds oldParentKey holds key instead.
	 */
	public void updateParentSoftwareObject( SoftwareObjectKey key, SoftwareObjectKey oldParentKey ) {
		// Neither key has to be registered; only parent sets change.
		replaceInAll( parents, oldParentKey, key );
	}

	/**
	 * Every reference to oldReqKey's UID and version refers to key's instead.
	 */
	public void updateRequiredSoftwareObject( SoftwareObjectKey key, SoftwareObjectKey oldReqKey ) {
		replaceInAll( required, reference( oldReqKey ), reference( key ) );
	}

	public SoftwareObjectKey updateSoftwareObject( LegacySoftwareObject oldSoftwareObject, LegacySoftwareObject softwareObject ) throws ServiceException {
		SoftwareObjectKey oldKey = oldSoftwareObject.getKey();
		// The old object leaves the map before numbering, so it is not counted: replacing app 1.0
		// #1 with app 1.0 #0 yields #1 again.
		registered( oldKey );
		objects.remove( oldKey );
		SoftwareObjectKey key = setSoftwareObject( softwareObject );
		// The old key's sets replace the empty ones the new key just got.
		moveSets( oldKey, key );
		return key;
	}

	public SoftwareObjectKey updateSoftwareObjectKeyVersion( SoftwareObjectKey key, SoftwareObjectKey newKey ) throws ServiceException {
		LegacySoftwareObject so = registered( key );
		objects.remove( key );
		// The object's key changes too, so it agrees with the map key it is stored under.
		so.setKey( newKey );
		objects.put( newKey, so );
		moveSets( key, newKey );
		return newKey;
	}
}
