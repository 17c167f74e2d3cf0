/* Stand-in for CDT's settings model (not served): the configuration a description belongs to. */
package org.eclipse.cdt.core.settings.model;

public interface ICResourceDescription {
	ICConfigurationDescription getConfiguration();
}
