// Stand-in for the installer framework's class: only the members this service uses.
package com.installshield.wizard.service;

import java.lang.reflect.InvocationTargetException;

/**
 * Forwards a service's calls to its implementor by method name and exact parameter types.
 */
public abstract class AbstractService implements Service {
	private ServiceImplementor implementor;
	private boolean noopMode;

	public void setServiceImplementor( ServiceImplementor implementor ) {
		this.implementor = implementor;
	}

	public boolean isNoopMode() {
		return noopMode;
	}

	public void setNoopMode( boolean noopMode ) {
		this.noopMode = noopMode;
	}

	/**
	 * Calls the implementor's method; a ServiceException it throws comes out as itself, any other
	 * failure wrapped in a ServiceException. returnType is not used.
	 */
	protected Object invokeImpl( String methodName, Class[] paramTypes, Object[] args, Class returnType ) throws ServiceException {
		try {
			return getServiceImplementorType().getMethod( methodName, paramTypes ).invoke( implementor, args );
		} catch ( InvocationTargetException e ) {
			if ( e.getCause() instanceof ServiceException )
				throw ( ServiceException )e.getCause();
			throw new ServiceException( e.getCause() );
		} catch ( Exception e ) {
			throw new ServiceException( e );
		}
	}
}
