/* Replacement for the maker's project core plug-in (not served): sets up one configuration from the user's data. */
package com.ti.common.project.core.internal.initializer;

import com.ti.common.core.ICommonTypes;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;

public class AConfigurationInitializer {

	private final Configuration configuration;

	public AConfigurationInitializer(IConfiguration configuration) {
		this.configuration = (Configuration) configuration;
	}

	/** Applies the tool chain and device family that the user data names to this initializer's configuration. */
	public void initialize(Map<String, Object> userData) {
		ICommonTypes.ToolChain toolChain = CTIInitializerCommand.getToolChain(userData);
		if (toolChain != null)
			configuration.getToolChain().name = toolChain.name();
		Object deviceFamily = userData.get(CTIInitializerCommand.DEVICE_FAMILY);
		if (deviceFamily != null)
			configuration.getToolChain().deviceFamily = ((ICommonTypes.DeviceFamily) deviceFamily).name();
	}

	/**
	 * Takes the settings of an existing configuration, then the user data when applyUserData is
	 * set; false when the existing one derives from another build definition.
	 */
	public boolean initializeFromExisting(IConfiguration existing, boolean applyUserData, Map<String, Object> userData) {
		if (CTIProjectCoreUtils.getRootSuperClass(existing) != CTIProjectCoreUtils.getRootSuperClass(configuration))
			return false;
		Configuration.ToolChain from = ((Configuration) existing).getToolChain();
		configuration.getToolChain().name = from.name;
		configuration.getToolChain().deviceFamily = from.deviceFamily;
		if (applyUserData)
			initialize(userData);
		return true;
	}
}
