/* Stand-in for CDT's managed build manager (not served). */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;

public final class ManagedBuildManager {

	private ManagedBuildManager() {
	}

	/** The managed build configuration of a description; null when it has none, as for several at once. */
	public static IConfiguration getConfigurationForDescription(ICConfigurationDescription description) {
		return description instanceof IConfiguration ? (IConfiguration) description : null;
	}
}
