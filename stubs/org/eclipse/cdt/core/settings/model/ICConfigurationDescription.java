/* Stand-in for CDT's settings model (not served): a build configuration of a project. */
package org.eclipse.cdt.core.settings.model;

public interface ICConfigurationDescription extends ICResourceDescription {
	String getName();
}
