/*
 * Declares the legacy registry operations: storing, looking up, updating and removing
 * LegacySoftwareObject entries by key or UID, adding and removing parent and required links
 * between keys, querying instance numbers, and initializing and finalizing the registry.
 * LegacyGenericRegistryService implements each method by forwarding it under the same method name.
 */
package com.installshield.product.service.legacyregistry;

import com.installshield.product.LegacySoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareObjectReference;
import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

public interface LegacyRegistryService extends Service {
	/**
	 * Service name; LegacyGenericRegistryService returns it from getName.
	 */
	public static final String NAME = "legacyregistryService";

	public void addParentSoftwareObjects( SoftwareObjectKey key, SoftwareObjectKey[] parents ) throws ServiceException;

	/**
	 * Required links are added and removed as SoftwareObjectReference arrays but updated one
	 * SoftwareObjectKey at a time through updateRequiredSoftwareObject.
	 */
	public void addRequiredSoftwareObjects( SoftwareObjectKey key, SoftwareObjectReference[] refs ) throws ServiceException;

	public void finalizeRegistry() throws ServiceException;

	public String[] getAllSoftwareObjectUIDs() throws ServiceException;

	/**
	 * The instance queries return plain ints; the generic implementation unboxes an Integer
	 * result, so a null result there surfaces as NullPointerException.
	 */
	public int getInstalledInstance( SoftwareObjectKey key, String objectName ) throws ServiceException;

	public int getNewestInstance( SoftwareObjectKey key ) throws ServiceException;

	// searches for the "newest" installed software object
	public LegacySoftwareObject getNewestSoftwareObject( String objectUID ) throws ServiceException;
	
	/**
	 * Takes a starting instance number, which the generic implementation sends under the primitive
	 * int parameter type.
	 */
	public int getNextNewestInstance( SoftwareObjectKey key, int instance ) throws ServiceException;

	// returns the next newest software object to the one given
	public LegacySoftwareObject getNextNewestSoftwareObject( LegacySoftwareObject so ) throws ServiceException;
    
    public LegacySoftwareObject getSoftwareObject( SoftwareObjectKey objectKey ) throws ServiceException;
    /**
     * Overload chosen by UID and version strings instead of by key.
     */
    public LegacySoftwareObject getSoftwareObject( String objectUID, String objectVersion ) throws ServiceException;
    
    public SoftwareObjectKey[] getSoftwareObjectKeysWithParent( SoftwareObjectKey searchKey ) throws ServiceException;
    public SoftwareObjectKey[] getSoftwareObjectKeysWithRequired( SoftwareObjectKey searchKey ) throws ServiceException;
	
	/**
	 * Looks up by a single string and returns an array rather than one object.
	 */
	public LegacySoftwareObject[] getSoftwareObjects( String uniqueName ) throws ServiceException;
	
	public String getUninstallArchiveLocation( LegacySoftwareObject so ) throws ServiceException;
	
    public String getVPDFileName() throws ServiceException;
    
    /**
     * initializeRegistry and finalizeRegistry take no arguments and return nothing; in the generic
     * implementation only finalizeRegistry is skipped in no-op mode.
     */
    public void initializeRegistry() throws ServiceException;
    
    public void removeParentSoftwareObjects( SoftwareObjectKey key, SoftwareObjectKey[] parents ) throws ServiceException;
    
    public void removeRequiredSoftwareObjects( SoftwareObjectKey key, SoftwareObjectReference[] refs ) throws ServiceException;
    
    public void removeSoftwareObject( SoftwareObjectKey key ) throws ServiceException;
    
    /**
     * setSoftwareObject, updateSoftwareObject and updateSoftwareObjectKeyVersion return a
     * SoftwareObjectKey, while the parent and required updates return nothing.
     */
    public SoftwareObjectKey setSoftwareObject( LegacySoftwareObject so ) throws ServiceException;
    
    public void updateParentSoftwareObject( SoftwareObjectKey key, SoftwareObjectKey oldParentKey ) throws ServiceException;
    
    public void updateRequiredSoftwareObject( SoftwareObjectKey key, SoftwareObjectKey oldReqKey ) throws ServiceException;
    
    public SoftwareObjectKey updateSoftwareObject( LegacySoftwareObject soOld, LegacySoftwareObject soNew ) throws ServiceException;
    
    public SoftwareObjectKey updateSoftwareObjectKeyVersion( SoftwareObjectKey oldKey, SoftwareObjectKey newKey ) throws ServiceException;
}
