package com.ti.common.project.ui.internal.preferences;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Composite;

/**
 * Interface representing a build preferences page contribution. It will be provided with access
 * to viewers control instance and initialize with its dialog settings.
 */
public interface IBuildPreferencePageContribution {	
	/**
	 * Called on every reset before contributeControls; it takes its values from the dialog
	 * settings.
	 */
	public void init(BuildPreferencePageViewer viewer, IDialogSettings dialogSettings);
	
	/**
	 * Used in place of init when restoring defaults; it gets the same viewer and settings.
	 */
	public void initWithDefaults(BuildPreferencePageViewer viewer, IDialogSettings dialogSettings);
	
	public void dispose();

	public void contributeControls(Composite parent);
	
	public void initializeControls();

	public void onDataChanged(Object data, Object newValue);
	
	public void persistUserData();
}
