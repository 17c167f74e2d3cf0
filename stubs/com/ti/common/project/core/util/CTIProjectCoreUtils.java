/* Replacement for the maker's project core plug-in (not served): lookups on a project's build configurations. */
package com.ti.common.project.core.util;

import com.ti.common.core.ICommonTypes;

import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.ui.newui.CDTPropertyManager;
import org.eclipse.core.resources.IProject;

public final class CTIProjectCoreUtils {

	public interface IToolChainPropertyProvider {
		ICommonTypes.DeviceFamily getDeviceFamily();
	}

	private static final AtomicInteger lastChildId = new AtomicInteger();

	private CTIProjectCoreUtils() {
	}

	/** The properties of the project's tool chain, read from its first configuration when asked. */
	public static IToolChainPropertyProvider getToolChainPropertyProvider(IProject project) {
		return () -> ICommonTypes.DeviceFamily.valueOf(((Configuration) CDTPropertyManager.getProjectDescription(project)
				.getConfigurations()[0]).getToolChain().deviceFamily);
	}

	/** The build definition that the configuration derives from. */
	public static IConfiguration getRootSuperClass(IConfiguration configuration) {
		while (configuration.getParent() != null)
			configuration = configuration.getParent();
		return configuration;
	}

	/** A new id for a configuration deriving from the given one, unique in this run. */
	public static String generateChildId(IConfiguration configuration) {
		return configuration.getId() + '.' + lastChildId.incrementAndGet();
	}

	public static ICommonTypes.ToolChain getToolChain(IConfiguration configuration) {
		return ICommonTypes.ToolChain.valueOf(((Configuration) configuration).getToolChain().name);
	}

	/** The project's configuration of that name; null when none. */
	public static IConfiguration findBuildConfigurationByName(String name, IProject project) {
		for (ICConfigurationDescription description : CDTPropertyManager.getProjectDescription(project).getConfigurations()) {
			if (description.getName().equals(name))
				return ManagedBuildManager.getConfigurationForDescription(description);
		}
		return null;
	}
}
