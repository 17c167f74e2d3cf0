/* Stand-in for CDT's property manager (not served): each project's description, kept in memory. */
package org.eclipse.cdt.ui.newui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;

public final class CDTPropertyManager {

	private static final Map<IProject, ICProjectDescription> DESCRIPTIONS = new ConcurrentHashMap<>();

	private CDTPropertyManager() {
	}

	/**
	 * Unlike CDT, which reads the description from the project's stored settings, this stub hands
	 * out one in-memory description per project that starts with no configurations and is never
	 * saved.
	 */
	public static ICProjectDescription getProjectDescription(IProject project) {
		return DESCRIPTIONS.computeIfAbsent(project, p -> new ICProjectDescription() {
			private final List<ICConfigurationDescription> configurations = new ArrayList<>();

			@Override
			public synchronized ICConfigurationDescription[] getConfigurations() {
				return configurations.toArray(new ICConfigurationDescription[0]);
			}

			@Override
			public synchronized ICConfigurationDescription createConfiguration(String id, String name, ICConfigurationDescription base) throws CoreException {
				for (ICConfigurationDescription configuration : configurations) {
					if (((Configuration) configuration).getId().equals(id))
						throw new CoreException(Status.error("Configuration id already used: " + id)); //$NON-NLS-1$
				}
				Configuration configuration = new Configuration(id, name, (Configuration) base);
				configurations.add(configuration);
				return configuration;
			}

			@Override
			public synchronized void removeConfiguration(ICConfigurationDescription configuration) {
				configurations.remove(configuration);
			}
		});
	}
}
