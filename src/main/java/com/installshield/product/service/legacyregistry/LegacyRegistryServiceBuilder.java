/*
 * Builds the legacy registry service into an archive by adding this package and naming the file
 * service as required.
 */
package com.installshield.product.service.legacyregistry;

import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.wizard.service.ServiceBuilder;
import com.installshield.wizard.service.ServiceBuilderSupport;
import com.installshield.wizard.service.ServiceDef;
import com.installshield.wizard.service.WizardServices;

import java.io.IOException;

public class LegacyRegistryServiceBuilder implements ServiceBuilder {
	/**
	 * The cast to ArchiveBuilderSupport is unchecked, so other support types throw an uncaught
	 * ClassCastException. An IOException is only logged, and if putPackage fails,
	 * putRequiredService is skipped.
	 */
	public void build( final ServiceDef def, final ServiceBuilderSupport support, final WizardServices services ) {
		try {
			final ArchiveBuilderSupport archive = ( ArchiveBuilderSupport )support;

			archive.putPackage( "com.installshield.product.service.legacyregistry" );
			support.putRequiredService( "fileService" );
		} catch ( IOException e ) {
			( ( ArchiveBuilderSupport )support ).logEvent( this, "err", e );
		}
	}
}
