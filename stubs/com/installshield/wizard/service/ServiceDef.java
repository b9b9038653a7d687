// Stand-in for the installer framework's class: only the members this service uses.
package com.installshield.wizard.service;

/**
 * The definition of a service in an installer.
 */
public class ServiceDef {
}
