/*
 * Builds the registry service, wires a LegacyRegistryServiceImpl on the given VPD file in as the
 * service, then loads that file, registers one object, prints what it finds and saves the file
 * again. initializeRegistry has to run first and finalizeRegistry last, since only
 * finalizeRegistry writes changes back.
 */
import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.product.LegacySoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.legacyregistry.LegacyGenericRegistryService;
import com.installshield.product.service.legacyregistry.LegacyRegistryService;
import com.installshield.product.service.legacyregistry.LegacyRegistryServiceBuilder;
import com.installshield.product.service.legacyregistry.LegacyRegistryServiceImpl;
import com.installshield.wizard.service.ServiceDef;
import com.installshield.wizard.service.WizardServices;

import java.util.Arrays;

/**
 * Plays the installer's part: builds the service, wires it to a registry on a VPD file and
 * registers one software object there.
 */
public class LegacyRegistryExample {
	public static void main( String[] args ) throws Exception {
		// All five arguments are read by index below, so with fewer the run ends before any
		// service is built.
		if ( args.length < 5 ) {
			System.err.println( "usage: LegacyRegistryExample <VPD file> <UID> <version> <name> <uninstall archive location>" );
			return;
		}
		WizardServices services = new WizardServices();
		ArchiveBuilderSupport support = new ArchiveBuilderSupport();
		new LegacyRegistryServiceBuilder().build( new ServiceDef(), support, services );
		System.out.println( "packed: " + support.getPackages() + ", required: " + support.getRequiredServices() );

		LegacyGenericRegistryService service = new LegacyGenericRegistryService();
		service.setServiceImplementor( new LegacyRegistryServiceImpl( args[0] ) );
		services.putService( service );
		// The lookup by name returns the service just put, cast to its interface.
		LegacyRegistryService registry = ( LegacyRegistryService )services.getService( LegacyRegistryService.NAME );

		registry.initializeRegistry();
		// Instance 0 lets the registry pick the next instance, so a second run on the same file
		// registers instance 2.
		SoftwareObjectKey key = registry.setSoftwareObject( new LegacySoftwareObject( new SoftwareObjectKey( args[1], args[2], 0 ), args[3], args[4] ) );
		System.out.println( "registered: " + key );
		System.out.println( "newest: " + registry.getNewestSoftwareObject( args[1] ).getKey() );
		System.out.println( "UIDs: " + Arrays.asList( registry.getAllSoftwareObjectUIDs() ) );
		registry.finalizeRegistry();
	}
}
