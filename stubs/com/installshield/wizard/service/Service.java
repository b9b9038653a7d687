// Stand-in for the installer framework's class: only the members this service uses.
package com.installshield.wizard.service;

/**
 * A service the host looks up by name.
 */
public interface Service {
	public String getName();

	/**
	 * The interface an implementor of this service supplies.
	 */
	public Class getServiceImplementorType();
}
