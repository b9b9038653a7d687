/*
 * Implements the legacy registry service as a thin forwarding layer: every public operation except
 * getName and getServiceImplementorType hands its work to the inherited invokeImpl. It passes the
 * operation's name, an array of parameter types, the argument values and the expected result type,
 * then casts or unboxes what comes back. Most of these types are resolved by classOrThrow and
 * cached in static fields shared by all instances, each filled on first use. finalizeRegistry
 * alone consults isNoopMode and may return without forwarding.
 */
package com.installshield.product.service.legacyregistry;

import com.installshield.product.LegacySoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareObjectReference;
import com.installshield.wizard.service.AbstractService;
import com.installshield.wizard.service.ServiceException;

public class LegacyGenericRegistryService
    extends AbstractService
    implements LegacyRegistryService
{
    /**
     * The parameter type for parents comes from parents.getClass(). A null array therefore
     * throws NullPointerException before anything is forwarded, and an array of a subtype sends
     * its own runtime class rather than SoftwareObjectKey[].
     */
    public void addParentSoftwareObjects( SoftwareObjectKey key, SoftwareObjectKey[] parents ) throws ServiceException
{
    // The key's type is fixed to SoftwareObjectKey rather than read from the key, so a null key is
    // passed along here. Every void operation names java.lang.Void as its result type.
    invokeImpl("addParentSoftwareObjects",new Class[] { (softwareObjectKeyClass!=null) ? softwareObjectKeyClass : (softwareObjectKeyClass=classOrThrow("com.installshield.product.SoftwareObjectKey")),parents.getClass()},new Object[] { key,parents},(voidClass!=null)?voidClass:(voidClass=classOrThrow("java.lang.Void")));
}
    
    /**
     * Same pattern as addParentSoftwareObjects: the array's runtime class becomes the second
     * parameter type, so a null requires array throws NullPointerException here.
     */
    public void addRequiredSoftwareObjects( SoftwareObjectKey key, SoftwareObjectReference[] requires ) throws ServiceException
{
    invokeImpl("addRequiredSoftwareObjects",new Class[] { (softwareObjectKeyClass!=null) ? softwareObjectKeyClass : (softwareObjectKeyClass=classOrThrow("com.installshield.product.SoftwareObjectKey")),requires.getClass()},new Object[] { key,requires},(voidClass!=null)?voidClass:(voidClass=classOrThrow("java.lang.Void")));
}
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the inline
     * caching expressions can call it without a try block; Class.forName also initializes the
     * class when it first loads it.
     */
    static Class classOrThrow( String classname ) {
        try {
            return java.lang.Class.forName(classname);
        } catch( ClassNotFoundException cnfe ) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Cache for the implementor type returned by getServiceImplementorType.
     */
    static Class legacyRegistryServiceImplementorClass;
    /**
     * These static caches start null and are each filled by the pattern field != null ? field :
     * (field = classOrThrow(name)), so a class is looked up once and then reused by every method
     * and instance.
     */
    static Class voidClass;
    static Class legacySoftwareObjectClass;
    static Class stringClass;
    /**
     * Array caches are loaded by their JVM names, such as [Ljava.lang.String; for String[],
     * because Class.forName takes that form for array types.
     */
    static Class stringArrayClass;
    static Class softwareObjectKeyClass;
	/**
	 * Holds SoftwareObjectKey[], the result type shared by getSoftwareObjectKeysWithParent and
	 * getSoftwareObjectKeysWithRequired.
	 */
	static Class softwareObjectKeyArrayClass;
	/**
	 * Holds SoftwareObject[], used only as the result type named by getSoftwareObjects.
	 */
	static Class softwareObjectArrayClass;
    static Class softwareObjectClass;
    static Class integerClass;
    public void finalizeRegistry() throws ServiceException
{
    // Only this method checks no-op mode; in that mode nothing is forwarded and the call returns
    // normally.
    if ( isNoopMode() )
        return;
    invokeImpl("finalizeRegistry",new Class[] {},new Object[] {},(voidClass!=null)?voidClass:(voidClass=classOrThrow("java.lang.Void")));
}
    
    public String[] getAllSoftwareObjectUIDs() throws ServiceException
{
    // The expected result type is String[], matching the cast applied to the result.
    return (String[])invokeImpl("getAllSoftwareObjectUIDs",new Class[] {},new Object[] {},(stringArrayClass!=null)?stringArrayClass:(stringArrayClass=classOrThrow("[Ljava.lang.String;")));
}
    
    public int getInstalledInstance( SoftwareObjectKey key, String objectName ) throws ServiceException {
        // The Integer result is unboxed with intValue, so a null result throws
        // NullPointerException. The trailing comma after the second type entry is legal Java and
        // still leaves two parameter types.
        return ( (Integer)invokeImpl( "getInstalledInstance",
            new Class[] { 
                (softwareObjectKeyClass!=null) ? softwareObjectKeyClass : (softwareObjectKeyClass=classOrThrow("com.installshield.product.SoftwareObjectKey")),
                (stringClass!=null) ? stringClass : (stringClass=classOrThrow("java.lang.String")),
            },
            new Object[] { key, objectName },
            (integerClass!=null)?integerClass:(integerClass=classOrThrow("java.lang.Integer")) 
        ) ).intValue(); 
    }

    public String getName()
{
    // Returns the constant NAME inherited from LegacyRegistryService.
    return NAME;
}
    
    public int getNewestInstance( SoftwareObjectKey key ) throws ServiceException {
        return ( (Integer)invokeImpl( "getNewestInstance",
            new Class[] { (softwareObjectKeyClass!=null) ? softwareObjectKeyClass : (softwareObjectKeyClass=classOrThrow("com.installshield.product.SoftwareObjectKey")) },
            new Object[] { key },
            (integerClass!=null)?integerClass:(integerClass=classOrThrow("java.lang.Integer")) 
        ) ).intValue();
    }
    
    public LegacySoftwareObject getNewestSoftwareObject( String objectUID ) throws ServiceException {
        return (LegacySoftwareObject)invokeImpl(
            "getNewestSoftwareObject",
            new Class[] { (stringClass!=null) ? stringClass : (stringClass=classOrThrow("java.lang.String")) },
            new Object[] { objectUID },
            (legacySoftwareObjectClass!=null) ? legacySoftwareObjectClass : (legacySoftwareObjectClass=classOrThrow("com.installshield.product.LegacySoftwareObject")) );
    }

    /**
     * The primitive parameter is described as int.class while its value travels boxed: for
     * baseInstance 3 the call sends type int with the object Integer 3. The Integer result is
     * unboxed as in getNewestInstance.
     */
    public int getNextNewestInstance( SoftwareObjectKey key, int baseInstance ) throws ServiceException {
        return ( (Integer)invokeImpl( "getNextNewestInstance",
            new Class[] { (softwareObjectKeyClass!=null) ? softwareObjectKeyClass : (softwareObjectKeyClass=classOrThrow("com.installshield.product.SoftwareObjectKey")),int.class },
            new Object[] { key, new Integer( baseInstance ) },
            (integerClass!=null) ? integerClass : (integerClass=classOrThrow("java.lang.Integer"))
        ) ).intValue();
    }

    /**
     * The parameter type is declared as LegacySoftwareObject, the return type as SoftwareObject.
     * The result is still cast to LegacySoftwareObject, so any other kind of SoftwareObject coming
     * back throws ClassCastException.
     */
    public LegacySoftwareObject getNextNewestSoftwareObject( LegacySoftwareObject soNewest ) throws ServiceException {
        return (LegacySoftwareObject)invokeImpl(
            "getNextNewestSoftwareObject",
            new Class[] { (legacySoftwareObjectClass!=null) ? legacySoftwareObjectClass : (legacySoftwareObjectClass=classOrThrow("com.installshield.product.LegacySoftwareObject")) },
            new Object[] { soNewest },
            (softwareObjectClass!=null) ? softwareObjectClass : (softwareObjectClass=classOrThrow("com.installshield.product.SoftwareObject")) );
    }
    
    public Class getServiceImplementorType()
{
    // Resolves the LegacyRegistryServiceImplementor type once and caches it; if that class is
    // absent, the call fails with NoClassDefFoundError rather than ServiceException.
    return (legacyRegistryServiceImplementorClass!=null) ? legacyRegistryServiceImplementorClass : (legacyRegistryServiceImplementorClass=classOrThrow("com.installshield.product.service.legacyregistry.LegacyRegistryServiceImplementor"));
}
    
    /**
     * Both getSoftwareObject overloads forward the same name, so only the parameter type array
     * tells them apart: one SoftwareObjectKey here, two Strings in the other.
     */
    public LegacySoftwareObject getSoftwareObject( SoftwareObjectKey objectKey ) throws ServiceException {
        return (LegacySoftwareObject)invokeImpl(
            "getSoftwareObject",
            new Class[] { (softwareObjectKeyClass!=null) ? softwareObjectKeyClass : (softwareObjectKeyClass=classOrThrow("com.installshield.product.SoftwareObjectKey")) },
            new Object[] { objectKey },
            (legacySoftwareObjectClass!=null) ? legacySoftwareObjectClass : (legacySoftwareObjectClass=classOrThrow("com.installshield.product.LegacySoftwareObject")) );
    }
    
    /**
     * Names SoftwareObject as its result type but casts to LegacySoftwareObject, so a result of
     * any other SoftwareObject kind throws ClassCastException, as in getNextNewestSoftwareObject.
     */
    public LegacySoftwareObject getSoftwareObject( String objectUID, String objectVersion ) throws ServiceException {
        return (LegacySoftwareObject)invokeImpl(
            "getSoftwareObject",
            new Class[] { 
                (stringClass!=null) ? stringClass : (stringClass=classOrThrow("java.lang.String")),
                (stringClass!=null) ? stringClass : (stringClass=classOrThrow("java.lang.String"))
                },
            new Object[] { objectUID,objectVersion },
            (softwareObjectClass!=null) ? softwareObjectClass : (softwareObjectClass=classOrThrow("com.installshield.product.SoftwareObject")) );
    }
    
    /**
     * The result type comes from softwareObjectKeyArrayClass, which
     * getSoftwareObjectKeysWithRequired shares.
     */
    public SoftwareObjectKey[] getSoftwareObjectKeysWithParent( SoftwareObjectKey searchKey ) throws ServiceException {
        return (SoftwareObjectKey[])invokeImpl(
            "getSoftwareObjectKeysWithParent",
            new Class[] { (softwareObjectKeyClass!=null) ? softwareObjectKeyClass : (softwareObjectKeyClass=classOrThrow("com.installshield.product.SoftwareObjectKey")) },
            new Object[] { searchKey },
            (softwareObjectKeyArrayClass!=null) ? softwareObjectKeyArrayClass : (softwareObjectKeyArrayClass=classOrThrow("[Lcom.installshield.product.SoftwareObjectKey;")) );
    }
    
    public SoftwareObjectKey[] getSoftwareObjectKeysWithRequired( SoftwareObjectKey searchKey ) throws ServiceException {
        return (SoftwareObjectKey[])invokeImpl(
            "getSoftwareObjectKeysWithRequired",
            new Class[] { (softwareObjectKeyClass!=null) ? softwareObjectKeyClass : (softwareObjectKeyClass=classOrThrow("com.installshield.product.SoftwareObjectKey")) },
            new Object[] { searchKey },
            (softwareObjectKeyArrayClass!=null) ? softwareObjectKeyArrayClass : (softwareObjectKeyArrayClass=classOrThrow("[Lcom.installshield.product.SoftwareObjectKey;")) );
    }
	
	/**
	 * The named result type is SoftwareObject[] while the cast is to LegacySoftwareObject[]. By
	 * Java's array rules the cast holds only when the returned array's runtime type is
	 * LegacySoftwareObject[] or an array of a subtype.
	 */
	public LegacySoftwareObject[] getSoftwareObjects( String uniqueName ) throws ServiceException {
		return (LegacySoftwareObject[])invokeImpl(
				"getSoftwareObjects",
				new Class[] { (stringClass!=null) ? stringClass : (stringClass=classOrThrow("java.lang.String")) },
				new Object[] { uniqueName },
				(softwareObjectArrayClass!=null) ? softwareObjectArrayClass : (softwareObjectArrayClass=classOrThrow("[Lcom.installshield.product.SoftwareObject;")) );
	}
	
	/**
	 * Sends the object under the LegacySoftwareObject parameter type and expects a String back.
	 */
	public String getUninstallArchiveLocation( LegacySoftwareObject so ) throws ServiceException {
		return (String)invokeImpl(
				"getUninstallArchiveLocation",
				new Class[] { (legacySoftwareObjectClass!=null) ? legacySoftwareObjectClass : (legacySoftwareObjectClass=classOrThrow("com.installshield.product.LegacySoftwareObject")) },
				new Object[] { so },
				(stringClass!=null) ? stringClass : (stringClass=classOrThrow("java.lang.String"))
				);
	}
	
    public String getVPDFileName() throws ServiceException
{
    // Takes no arguments, so empty type and argument arrays are sent; the result is cast to
    // String.
    return (String)invokeImpl("getVPDFileName",new Class[] {},new Object[] {},(stringClass!=null)?stringClass:(stringClass=classOrThrow("java.lang.String")));
}
    
    
    public void initializeRegistry() throws ServiceException
{
    // Not guarded by isNoopMode, so it forwards even in the mode where finalizeRegistry returns
    // early.
    invokeImpl("initializeRegistry",new Class[] {},new Object[] {},(voidClass!=null)?voidClass:(voidClass=classOrThrow("java.lang.Void")));
}
    
    public void removeParentSoftwareObjects( SoftwareObjectKey key, SoftwareObjectKey[] parents ) throws ServiceException
{
    // Mirror of addParentSoftwareObjects, with the same runtime-class parameter type and the same
    // NullPointerException for a null parents array.
    invokeImpl("removeParentSoftwareObjects",new Class[] { (softwareObjectKeyClass!=null) ? softwareObjectKeyClass : (softwareObjectKeyClass=classOrThrow("com.installshield.product.SoftwareObjectKey")),parents.getClass()},new Object[] { key,parents},(voidClass!=null)?voidClass:(voidClass=classOrThrow("java.lang.Void")));
}
    
    public void removeRequiredSoftwareObjects( SoftwareObjectKey key, SoftwareObjectReference[] requires ) throws ServiceException
{
    // Mirror of addRequiredSoftwareObjects, so a null requires array also throws
    // NullPointerException before forwarding.
    invokeImpl("removeRequiredSoftwareObjects",new Class[] { (softwareObjectKeyClass!=null) ? softwareObjectKeyClass : (softwareObjectKeyClass=classOrThrow("com.installshield.product.SoftwareObjectKey")),requires.getClass()},new Object[] { key,requires},(voidClass!=null)?voidClass:(voidClass=classOrThrow("java.lang.Void")));
}
    
    public void removeSoftwareObject( SoftwareObjectKey key ) throws ServiceException {
        invokeImpl(
            "removeSoftwareObject",
            new Class[] { (softwareObjectKeyClass!=null) ? softwareObjectKeyClass : (softwareObjectKeyClass=classOrThrow("com.installshield.product.SoftwareObjectKey")) },
            new Object[] { key },
            (voidClass!=null)?voidClass:(voidClass=classOrThrow("java.lang.Void")));
    }
    
    /**
     * A null result passes the cast to SoftwareObjectKey and reaches the caller as null.
     */
    public SoftwareObjectKey setSoftwareObject( LegacySoftwareObject so ) throws ServiceException {
        return (SoftwareObjectKey) invokeImpl(
            "setSoftwareObject",
            new Class[] { (legacySoftwareObjectClass!=null) ? legacySoftwareObjectClass : (legacySoftwareObjectClass=classOrThrow("com.installshield.product.LegacySoftwareObject")) },
            new Object[] { so },
            (softwareObjectKeyClass!=null) ? softwareObjectKeyClass : (softwareObjectKeyClass=classOrThrow("com.installshield.product.SoftwareObjectKey")) );
    }
    
    
    public void updateParentSoftwareObject( SoftwareObjectKey key, SoftwareObjectKey oldParentKey ) throws ServiceException
{
    // The second type entry tests the cache the other way round but yields the same class: the
    // first entry is evaluated first and has already filled softwareObjectKeyClass, so the second
    // takes the cached branch.
    invokeImpl("updateParentSoftwareObject",new Class[] { (softwareObjectKeyClass!=null) ? softwareObjectKeyClass : (softwareObjectKeyClass=classOrThrow("com.installshield.product.SoftwareObjectKey")),( softwareObjectKeyClass == null ) ? ( softwareObjectKeyClass=classOrThrow("com.installshield.product.SoftwareObjectKey") ) : softwareObjectKeyClass},new Object[] { key,oldParentKey},(voidClass!=null)?voidClass:(voidClass=classOrThrow("java.lang.Void")));
}
    
    public void updateRequiredSoftwareObject( SoftwareObjectKey key, SoftwareObjectKey oldReqKey ) throws ServiceException
{
    // Same two-SoftwareObjectKey signature and cache order as updateParentSoftwareObject.
    invokeImpl("updateRequiredSoftwareObject",new Class[] { (softwareObjectKeyClass!=null) ? softwareObjectKeyClass : (softwareObjectKeyClass=classOrThrow("com.installshield.product.SoftwareObjectKey")),( softwareObjectKeyClass == null ) ? ( softwareObjectKeyClass=classOrThrow("com.installshield.product.SoftwareObjectKey") ) : softwareObjectKeyClass},new Object[] { key,oldReqKey},(voidClass!=null)?voidClass:(voidClass=classOrThrow("java.lang.Void")));
}
    
    /**
     * Both old and new objects are declared as LegacySoftwareObject, while the result is declared
     * and cast as SoftwareObjectKey.
     */
    public SoftwareObjectKey updateSoftwareObject( LegacySoftwareObject soOld, LegacySoftwareObject soNew ) throws ServiceException {
        return (SoftwareObjectKey) invokeImpl(
            "updateSoftwareObject",
            new Class[] { (legacySoftwareObjectClass!=null) ? legacySoftwareObjectClass : (legacySoftwareObjectClass=classOrThrow("com.installshield.product.LegacySoftwareObject")), (legacySoftwareObjectClass!=null) ? legacySoftwareObjectClass : (legacySoftwareObjectClass=classOrThrow("com.installshield.product.LegacySoftwareObject")) },
            new Object[] { soOld, soNew },
            (softwareObjectKeyClass!=null) ? softwareObjectKeyClass : (softwareObjectKeyClass=classOrThrow("com.installshield.product.SoftwareObjectKey")) );
    }
    
    public SoftwareObjectKey updateSoftwareObjectKeyVersion( SoftwareObjectKey oldKey, SoftwareObjectKey newKey ) throws ServiceException {
        // softwareObjectKeyClass serves all three type slots; only the first expression can
        // trigger a lookup, and the rest reuse it.
        return (SoftwareObjectKey) invokeImpl(
            "updateSoftwareObjectKeyVersion",
            new Class[] { (softwareObjectKeyClass!=null) ? softwareObjectKeyClass : (softwareObjectKeyClass=classOrThrow("com.installshield.product.SoftwareObjectKey")),
                          (softwareObjectKeyClass!=null) ? softwareObjectKeyClass : (softwareObjectKeyClass=classOrThrow("com.installshield.product.SoftwareObjectKey"))},
            new Object[] { oldKey, newKey },
            (softwareObjectKeyClass!=null) ? softwareObjectKeyClass : (softwareObjectKeyClass=classOrThrow("com.installshield.product.SoftwareObjectKey")) );
    }
    
}
