/* Replacement for the maker's project core plug-in (not served): the keys of the user data that initialize a configuration. */
package com.ti.common.project.core.internal.initializer;

import com.ti.common.core.ICommonTypes;

import java.util.Map;

public class CTIInitializerCommand {
	/** User data key of the configuration's {@link ICommonTypes.ToolChain}. */
	public static final String TOOL_CHAIN = "toolChain"; //$NON-NLS-1$
	/** User data key of the project's {@link ICommonTypes.DeviceFamily}. */
	public static final String DEVICE_FAMILY = "deviceFamily"; //$NON-NLS-1$

	/** The tool chain that the user data names; null when it names none. */
	public static ICommonTypes.ToolChain getToolChain(Map<String, Object> userData) {
		return (ICommonTypes.ToolChain) userData.get(TOOL_CHAIN);
	}
}
