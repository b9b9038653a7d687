/*
 * Checks what LegacyRegistryServiceBuilder records on an ArchiveBuilderSupport: its package and a
 * requirement on fileService when packing works, and, when packing throws, one err event carrying
 * the exception and no required service.
 */
package com.installshield.product.service.legacyregistry;

import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.wizard.service.ServiceDef;
import com.installshield.wizard.service.WizardServices;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class LegacyRegistryServiceBuilderTest {
	@Test
	public void buildPacksTheServiceAndRequiresFileService() {
		ArchiveBuilderSupport support = new ArchiveBuilderSupport();
		new LegacyRegistryServiceBuilder().build( new ServiceDef(), support, new WizardServices() );
		// putPackage only records a package the class path holds, so this also needs the package
		// present.
		assertEquals( Arrays.asList( "com.installshield.product.service.legacyregistry" ), support.getPackages() );
		assertEquals( Arrays.asList( "fileService" ), support.getRequiredServices() );
	}

	@Test
	public void failedPackagingIsLoggedAndRequiresNothing() {
		final IOException failure = new IOException( "disk full" );
		final List<Object> logged = new ArrayList<Object>();
		// The subclass makes every putPackage fail and captures logEvent's type and event instead
		// of printing them.
		ArchiveBuilderSupport support = new ArchiveBuilderSupport() {
			public void putPackage( String packageName ) throws IOException {
				throw failure;
			}

			public void logEvent( Object source, String type, Object event ) {
				logged.add( type );
				logged.add( event );
			}
		};
		new LegacyRegistryServiceBuilder().build( new ServiceDef(), support, new WizardServices() );
		assertEquals( Arrays.asList( "err", failure ), logged );
		// A requirement is expected only once the package was packed.
		assertEquals( Collections.emptyList(), support.getRequiredServices() );
	}
}
