/*
 * The example's calling plug-in: its configuration properties page. It reports the device family
 * that the page holds now, and replaces every configuration of the project when that changed.
 */
package example;

import com.ti.common.core.ICommonTypes;
import com.ti.common.project.core.initializer.ProjectAttributes;
import com.ti.common.project.core.internal.CommonProjectCorePlugin;
import com.ti.common.project.core.internal.initializer.CTIInitializerCommand;
import com.ti.common.project.core.util.CTIProjectCoreUtils;
import com.ti.common.project.ui.internal.CommonProjectUIPlugin;
import com.ti.common.project.ui.internal.properties.ConfigurationPropertiesPage;

import java.util.Map;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.ui.newui.CDTPropertyManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class ExampleConfigurationPropertiesPage extends ConfigurationPropertiesPage {

	public ExampleConfigurationPropertiesPage(IProject project) {
		super(project);
		setTitle("Build Configuration"); //$NON-NLS-1$
	}

	@Override
	public ProjectAttributes getProjectAttributes() {
		ProjectAttributes attributes = new ProjectAttributes();
		// The family comes from the viewer's user data, the value being edited on the page, not
		// the project's stored family; it is null when no contribution put one there.
		attributes.deviceFamily = (ICommonTypes.DeviceFamily) getViewer().getUserData().get(CTIInitializerCommand.DEVICE_FAMILY);
		return attributes;
	}

	@Override
	protected void createDuplicateProject(ICConfigurationDescription configurationDescription) {
		// The user data is read once and applied to every duplicate.
		Map<String, Object> userData = getViewer().getUserData();
		ICProjectDescription projectDescription = CDTPropertyManager.getProjectDescription(project);
		try {
			for (ICConfigurationDescription old : projectDescription.getConfigurations()) {
				IConfiguration configuration = ManagedBuildManager.getConfigurationForDescription(old);
				// A fresh child id of the root definition is needed because the duplicate and the
				// old configuration exist side by side until the removal below.
				String id = CTIProjectCoreUtils.generateChildId(CTIProjectCoreUtils.getRootSuperClass(configuration));
				// The duplicate keeps the old name and is created from the old description.
				ICConfigurationDescription duplicate = projectDescription.createConfiguration(id, configuration.getName(), old);
				// The duplicate is initialized with the page's tool chain and device family before
				// the old configuration is dropped.
				CommonProjectCorePlugin.getDefault().getConfigurationInitializer(duplicate).initialize(userData);
				projectDescription.removeConfiguration(old);
			}
		} catch (CoreException cx) {
			// A failure stops the loop: configurations replaced before it stay replaced, and the
			// rest keep their old form.
			CommonProjectUIPlugin.log(cx);
		}
	}
}
