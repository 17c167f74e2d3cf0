/* Replacement for the maker's project core plug-in (not served): its activator's one called service. */
package com.ti.common.project.core.internal;

import com.ti.common.project.core.internal.initializer.AConfigurationInitializer;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;

public class CommonProjectCorePlugin {

	private static final CommonProjectCorePlugin PLUGIN = new CommonProjectCorePlugin();

	public static CommonProjectCorePlugin getDefault() {
		return PLUGIN;
	}

	/** An initializer for the managed build configuration of the description. */
	public AConfigurationInitializer getConfigurationInitializer(ICConfigurationDescription configurationDescription) {
		return new AConfigurationInitializer(ManagedBuildManager.getConfigurationForDescription(configurationDescription));
	}
}
