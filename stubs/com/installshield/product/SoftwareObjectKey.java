// Stand-in for the installer framework's class: only the members this service uses.
package com.installshield.product;

import java.io.Serializable;
import java.util.Objects;

/**
 * Names one installed software object: UID, version and instance.
 */
public final class SoftwareObjectKey implements Serializable {
	private final String UID;
	private final String version;
	private final int instance;

	public SoftwareObjectKey( String UID, String version, int instance ) {
		this.UID = UID;
		this.version = version;
		this.instance = instance;
	}

	public String getUID() {
		return UID;
	}

	public String getVersion() {
		return version;
	}

	public int getInstance() {
		return instance;
	}

	public boolean equals( Object o ) {
		if ( !( o instanceof SoftwareObjectKey ) )
			return false;
		SoftwareObjectKey k = ( SoftwareObjectKey )o;
		return Objects.equals( UID, k.UID ) && Objects.equals( version, k.version ) && instance == k.instance;
	}

	public int hashCode() {
		return Objects.hash( UID, version, instance );
	}

	public String toString() {
		return UID + " " + version + " #" + instance;
	}
}
