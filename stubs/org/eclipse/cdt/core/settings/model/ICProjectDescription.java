/* Stand-in for CDT's settings model (not served): a project's build configurations. */
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.runtime.CoreException;

public interface ICProjectDescription {
	ICConfigurationDescription[] getConfigurations();

	/** Adds a copy of base under the given id and name. */
	ICConfigurationDescription createConfiguration(String id, String name, ICConfigurationDescription base) throws CoreException;

	void removeConfiguration(ICConfigurationDescription configuration);
}
