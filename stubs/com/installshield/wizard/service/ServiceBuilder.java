// Stand-in for the installer framework's class: only the members this service uses.
package com.installshield.wizard.service;

/**
 * Packs a service into an installer at build time.
 */
public interface ServiceBuilder {
	public void build( ServiceDef def, ServiceBuilderSupport support, WizardServices services );
}
