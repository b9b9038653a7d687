// Stand-in for the installer framework's class: only the members this service uses.
package com.installshield.wizard.service;

/**
 * A service call that failed.
 */
public class ServiceException extends Exception {
	public ServiceException( String message ) {
		super( message );
	}

	public ServiceException( Throwable cause ) {
		super( cause );
	}
}
