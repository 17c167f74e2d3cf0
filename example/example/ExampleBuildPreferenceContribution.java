/*
 * The example's calling plug-in: a build preference page contribution keeping one check box's
 * value in the dialog settings. A click goes to every contribution through the viewer, and this
 * one takes the new value when the change reaches it.
 */
package example;

import com.ti.common.project.ui.internal.preferences.BuildPreferencePageViewer;
import com.ti.common.project.ui.internal.preferences.IBuildPreferencePageContribution;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * The calls follow an order: init or initWithDefaults sets settings and keepGoing,
 * contributeControls creates checkBox, and only then can initializeControls and persistUserData
 * run.
 */
public class ExampleBuildPreferenceContribution implements IBuildPreferencePageContribution {

	/**
	 * One key serves two roles: the entry in the dialog settings, and the data id that is sent
	 * through the viewer and matched in onDataChanged.
	 */
	public static final String KEEP_GOING = "keepGoing"; //$NON-NLS-1$

	private BuildPreferencePageViewer viewer;
	private IDialogSettings settings;
	/**
	 * The pending value; the dialog settings keep the old one until persistUserData.
	 */
	private boolean keepGoing;
	private Button checkBox;

	@Override
	public void init(BuildPreferencePageViewer viewer, IDialogSettings dialogSettings) {
		this.viewer = viewer;
		this.settings = dialogSettings;
		// JFace returns false for a key that was never stored, so the box starts cleared on first
		// use.
		keepGoing = dialogSettings.getBoolean(KEEP_GOING);
	}

	@Override
	public void initWithDefaults(BuildPreferencePageViewer viewer, IDialogSettings dialogSettings) {
		init(viewer, dialogSettings);
		// The default is false, but only in memory: the settings change only if persistUserData
		// runs later.
		keepGoing = false;
	}

	@Override
	public void dispose() {
		// The null check covers a dispose before contributeControls or a second dispose.
		if (checkBox != null)
			checkBox.dispose();
		checkBox = null;
	}

	@Override
	public void contributeControls(Composite parent) {
		checkBox = new Button(parent, SWT.CHECK);
		checkBox.setText("Keep going after build errors"); //$NON-NLS-1$
		checkBox.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		checkBox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The boolean is autoboxed, and keepGoing is left untouched here, so the click
				// counts only once the change comes back through onDataChanged.
				viewer.handleDataChanged(KEEP_GOING, checkBox.getSelection());
			}
		});
	}

	@Override
	public void initializeControls() {
		checkBox.setSelection(keepGoing);
	}

	@Override
	public void onDataChanged(Object data, Object newValue) {
		// Keys of other contributions are ignored; for this key the cast expects the Boolean sent
		// by the listener above.
		if (KEEP_GOING.equals(data))
			keepGoing = (Boolean) newValue;
	}

	@Override
	public void persistUserData() {
		settings.put(KEEP_GOING, keepGoing);
	}
}
