// Stand-in for the installer framework's class: only the members this service uses.
package com.installshield.wizard.service;

/**
 * Marks the object that does a service's work.
 */
public interface ServiceImplementor {
}
