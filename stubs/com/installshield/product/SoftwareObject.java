// Stand-in for the installer framework's class: only the members this service uses.
package com.installshield.product;

import java.io.Serializable;

/**
 * A piece of installed software under its key.
 */
public class SoftwareObject implements Serializable {
	private SoftwareObjectKey key;
	private final String name;

	public SoftwareObject( SoftwareObjectKey key, String name ) {
		this.key = key;
		this.name = name;
	}

	public SoftwareObjectKey getKey() {
		return key;
	}

	public void setKey( SoftwareObjectKey key ) {
		this.key = key;
	}

	public String getName() {
		return name;
	}
}
