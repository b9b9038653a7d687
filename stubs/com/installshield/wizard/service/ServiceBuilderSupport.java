// Stand-in for the installer framework's class: only the members this service uses.
package com.installshield.wizard.service;

/**
 * What the host offers a ServiceBuilder.
 */
public interface ServiceBuilderSupport {
	public void putRequiredService( String name );
}
