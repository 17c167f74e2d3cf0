/* The example's calling plug-in: its build preference page, which hosts the contributions through the viewer. */
package example;

import com.ti.common.project.ui.internal.CommonProjectUIPlugin;
import com.ti.common.project.ui.internal.preferences.BuildPreferencePageViewer;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ExampleBuildPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	private BuildPreferencePageViewer viewer;

	public ExampleBuildPreferencePage() {
		setTitle("Build"); //$NON-NLS-1$
	}

	@Override
	public void init(IWorkbench workbench) {
		// The section is named by this class's full name inside the plug-in's dialog settings, and
		// is created when it is missing, so the values outlive the dialog.
		IDialogSettings settings = DialogSettings.getOrCreateSection(CommonProjectUIPlugin.getDefault().getDialogSettings(), getClass().getName());
		// The viewer is built here because createContents, performOk and dispose all use it
		// without a null check.
		viewer = new BuildPreferencePageViewer(settings);
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite content = viewer.createContents(parent);
		// reset comes after createContents, so it finds the viewer's controls already built.
		viewer.reset();
		return content;
	}

	@Override
	public boolean performOk() {
		viewer.persistUserData();
		// Returning true lets the dialog close once the values are written.
		return true;
	}

	@Override
	protected void performDefaults() {
		// The viewer restores its contributions first, then the base class does its own default
		// handling.
		viewer.resetToDefaults();
		super.performDefaults();
	}

	@Override
	public void dispose() {
		// The viewer is released before super.dispose takes down the page.
		viewer.dispose();
		super.dispose();
	}
}
