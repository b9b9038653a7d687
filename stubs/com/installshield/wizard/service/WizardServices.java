// Stand-in for the installer framework's class: only the members this service uses.
package com.installshield.wizard.service;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's services by name.
 */
public class WizardServices {
	private final Map<String, Service> services = new HashMap<String, Service>();

	public void putService( Service service ) {
		services.put( service.getName(), service );
	}

	/**
	 * The service under name, or null when none.
	 */
	public Service getService( String name ) {
		return services.get( name );
	}
}
