// Stand-in for the installer framework's class: only the members this service uses.
package com.installshield.product;

/**
 * A software object installed by an older installer, with the archive that uninstalls it.
 */
public class LegacySoftwareObject extends SoftwareObject {
	private final String uninstallArchiveLocation;

	public LegacySoftwareObject( SoftwareObjectKey key, String name, String uninstallArchiveLocation ) {
		super( key, name );
		this.uninstallArchiveLocation = uninstallArchiveLocation;
	}

	public String getUninstallArchiveLocation() {
		return uninstallArchiveLocation;
	}
}
