/*
 * Declares the operations a service implementation must supply for a registry of legacy software
 * objects: initializing and finalizing it, storing, updating, looking up and removing objects, and
 * recording parent and required relations between them. Objects are addressed either by a
 * SoftwareObjectKey or by a UID, optionally with a version string. All methods but two declare
 * ServiceException, so callers must handle it.
 */
package com.installshield.product.service.legacyregistry;

import com.installshield.product.LegacySoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareObjectReference;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.ServiceImplementor;

/**
 * Every member is abstract, so an implementing class has to provide all of them.
 */
public interface LegacyRegistryServiceImplementor extends ServiceImplementor
{
	public abstract void addParentSoftwareObjects( SoftwareObjectKey key, SoftwareObjectKey[] parentKeys )
		throws ServiceException;
	/**
	 * Unlike the parent methods, required objects are passed as SoftwareObjectReference values
	 * rather than keys.
	 */
	public abstract void addRequiredSoftwareObjects( SoftwareObjectKey key, SoftwareObjectReference[] requiredSoftwareObjectReferences )
		throws ServiceException;
	public abstract void finalizeRegistry()
		throws ServiceException;
	public abstract String[] getAllSoftwareObjectUIDs()
		throws ServiceException;
	public abstract int getInstalledInstance( SoftwareObjectKey key, String objectName )
		throws ServiceException;
	public abstract LegacySoftwareObject getNewestSoftwareObject( String UID )
		throws ServiceException;
	public abstract int getNewestInstance( SoftwareObjectKey key )
		throws ServiceException;
	/**
	 * Takes an object of the kind getNewestSoftwareObject returns, so the two calls can be chained
	 * in sequence.
	 */
	public abstract LegacySoftwareObject getNextNewestSoftwareObject( LegacySoftwareObject softwareObject )
		throws ServiceException;
	/**
	 * Takes and returns an int instance number of the same kind getNewestInstance yields, so a
	 * caller can pass one result into the next call.
	 */
	public abstract int getNextNewestInstance( SoftwareObjectKey key, int instance )
		throws ServiceException;
	public abstract LegacySoftwareObject getSoftwareObject( SoftwareObjectKey softwareObjectKey )
		throws ServiceException;
	public abstract LegacySoftwareObject getSoftwareObject( String UID, String version )
		throws ServiceException;
	public abstract LegacySoftwareObject[] getSoftwareObjects( String UID )
		throws ServiceException;
	public abstract SoftwareObjectKey[] getSoftwareObjectKeysWithParent( SoftwareObjectKey parentKey )
		throws ServiceException;
	public abstract SoftwareObjectKey[] getSoftwareObjectKeysWithRequired( SoftwareObjectKey requiredKey )
		throws ServiceException;
	/**
	 * Declares no checked exception, so an implementation cannot throw ServiceException here.
	 */
	public abstract String getUninstallArchiveLocation( LegacySoftwareObject softwareObject );
	public abstract String getVPDFileName() throws ServiceException;
	public abstract void initializeRegistry()
		throws ServiceException;
	public abstract void removeParentSoftwareObjects( SoftwareObjectKey key, SoftwareObjectKey[] parentKeys )
		throws ServiceException;
	public abstract void removeRequiredSoftwareObjects( SoftwareObjectKey key, SoftwareObjectReference[] requiredSoftwareObjectReferences )
		throws ServiceException;
	public abstract void removeSoftwareObject( SoftwareObjectKey key )
		throws ServiceException;
	/**
	 * Returns the key under which the given object is stored.
	 */
	public abstract SoftwareObjectKey setSoftwareObject( LegacySoftwareObject softwareObject )
		throws ServiceException;
	/**
	 * Like getUninstallArchiveLocation, declares no ServiceException.
	 */
	public abstract void updateParentSoftwareObject( SoftwareObjectKey key, SoftwareObjectKey oldParentKey );
	public abstract void updateRequiredSoftwareObject( SoftwareObjectKey key, SoftwareObjectKey oldReqKey )
		throws ServiceException;
	public abstract SoftwareObjectKey updateSoftwareObject( LegacySoftwareObject oldSoftwareObject, LegacySoftwareObject softwareObject )
		throws ServiceException;
	public abstract SoftwareObjectKey updateSoftwareObjectKeyVersion( SoftwareObjectKey key, SoftwareObjectKey newKey )
		throws ServiceException;
}
