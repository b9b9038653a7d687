// Stand-in for the installer framework's class: only the members this service uses.
package com.installshield.product;

import java.io.Serializable;
import java.util.Objects;

/**
 * Refers to a software object by UID and version, whatever its instance.
 */
public class SoftwareObjectReference implements Serializable {
	private final String UID;
	private final String version;

	public SoftwareObjectReference( String UID, String version ) {
		this.UID = UID;
		this.version = version;
	}

	public String getUID() {
		return UID;
	}

	public String getVersion() {
		return version;
	}

	public boolean equals( Object o ) {
		if ( !( o instanceof SoftwareObjectReference ) )
			return false;
		SoftwareObjectReference r = ( SoftwareObjectReference )o;
		return Objects.equals( UID, r.UID ) && Objects.equals( version, r.version );
	}

	public int hashCode() {
		return Objects.hash( UID, version );
	}
}
