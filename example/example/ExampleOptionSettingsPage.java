/*
 * The example's host part, as CDT's build settings page: shows each option of the project's first
 * configuration that names a custom field editor, with the editor registered under that id,
 * made through its registration and given the option's value through a preference store.
 */
package example;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.ui.properties.ICustomBuildOptionEditor;
import org.eclipse.cdt.ui.newui.CDTPropertyManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ExampleOptionSettingsPage extends PreferencePage {

	private final IProject project;

	public ExampleOptionSettingsPage(IProject project) {
		this.project = project;
		setTitle("Settings"); //$NON-NLS-1$
		noDefaultAndApplyButton();
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite content = new Composite(parent, SWT.NONE);
		content.setLayout(new GridLayout());
		// One store for all editors, keyed by option id. It has no file, so edited values last
		// only as long as the page.
		PreferenceStore store = new PreferenceStore();
		IConfiguration configuration = ManagedBuildManager.getConfigurationForDescription(
				CDTPropertyManager.getProjectDescription(project).getConfigurations()[0]);
		for (ITool tool : configuration.getTools()) {
			for (IOption option : tool.getOptions()) {
				ICustomBuildOptionEditor editor = createEditor(option.getFieldEditorId());
				// Options with no registered editor, including those with a null editor id, get no
				// row.
				if (editor == null)
					continue;
				// The value must be in the store before load, which reads it from there.
				store.setValue(option.getId(), option.getStringValue());
				Composite row = new Composite(content, SWT.NONE);
				row.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
				editor.init(option, null, option.getId(), row);
				((FieldEditor) editor).setPreferenceStore(store);
				((FieldEditor) editor).load();
			}
		}
		return content;
	}

	/** The field editor that CDT's build definitions UI point registers under the id; null when none. */
	public static ICustomBuildOptionEditor createEditor(String id) {
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.cdt.managedbuilder.ui.buildDefinitionsUI")) { //$NON-NLS-1$
			// The first fieldEditor element with a matching id wins.
			if ("fieldEditor".equals(element.getName()) && element.getAttribute("id").equals(id)) { //$NON-NLS-1$ //$NON-NLS-2$
				try {
					// A new instance on every call.
					return (ICustomBuildOptionEditor) element.createExecutableExtension("class"); //$NON-NLS-1$
				} catch (CoreException cx) {
					// A failed creation is thrown on, not treated as no editor.
					throw new IllegalStateException(cx);
				}
			}
		}
		return null;
	}
}
