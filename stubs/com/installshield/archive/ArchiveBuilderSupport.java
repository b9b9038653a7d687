// Stand-in for the installer framework's class: only the members this service uses.
package com.installshield.archive;

import com.installshield.wizard.service.ServiceBuilderSupport;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Records what a ServiceBuilder packs into the installer archive and which services it requires.
 */
public class ArchiveBuilderSupport implements ServiceBuilderSupport {
	private final List<String> packages = new ArrayList<String>();
	private final List<String> requiredServices = new ArrayList<String>();

	/**
	 * Records the package once the class path is seen to hold it.
	 */
	public void putPackage( String packageName ) throws IOException {
		String folder = packageName.replace( '.', '/' );
		if ( ArchiveBuilderSupport.class.getClassLoader().getResource( folder ) == null )
			throw new FileNotFoundException( "package not on the class path: " + packageName );
		packages.add( packageName );
	}

	public void putRequiredService( String name ) {
		requiredServices.add( name );
	}

	public void logEvent( Object source, String type, Object event ) {
		System.err.println( source + " " + type + " " + event );
	}

	public List<String> getPackages() {
		return packages;
	}

	public List<String> getRequiredServices() {
		return requiredServices;
	}
}
