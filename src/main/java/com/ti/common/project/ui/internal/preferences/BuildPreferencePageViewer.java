package com.ti.common.project.ui.internal.preferences;

import com.ti.common.project.ui.internal.CommonProjectUIPlugin;
import com.ti.common.ui.util.CommonUIUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Represents the viewer for the build properties page contributions. The content
 * (composite) (created by createContents) represents the UI for all contributions.
 */
public class BuildPreferencePageViewer {
	
	/**
	 * Kept in insertion order so init, initializeControls, persist and change events reach
	 * contributions in plugin order.
	 */
	private Set<IBuildPreferencePageContribution> activeContributions = new LinkedHashSet<IBuildPreferencePageContribution>();
	
	private Composite content;
	private IDialogSettings dialogSettings;

	/** Construct a build preference page viewer with the given dialog settings */
	public BuildPreferencePageViewer(IDialogSettings dialogSettings) {
		this.dialogSettings = dialogSettings;
	}
	
	public void dispose() {
		for (IBuildPreferencePageContribution contribution : activeContributions) {
			contribution.dispose();
		}
	}

	public Composite createContents(Composite parent) {
		content = new Composite(parent, SWT.NONE);
		// Three columns, no margins; the contributions supply the rows.
		GridLayout gl = new GridLayout(3, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		content.setLayout(gl);
		content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		return content;
	}

	/**
	 * Reinitialize the content area with the available contributions and have them retrieve
	 * the initial values from this viewer's dialog settings
	 */
	public void reset() {
		doReset(false);
	}

	/**
	 * Reinitialize the content area with the available contributions and have them use the
	 * default initial values
	 */
	public void resetToDefaults() {
		doReset(true);
	}
		
	private void doReset(boolean setToDefaults) {
		// The same contribution instances from the plugin are reused on every reset, so dispose
		// must leave each one ready for init to be called again.
		List<IBuildPreferencePageContribution> availableContributions = CommonProjectUIPlugin.getDefault().getBuildPreferencesPageContributions();

		/* cleanup old registered contributions first */
		for (IBuildPreferencePageContribution contribution : activeContributions) {
			// Old contributions are disposed before new controls are added, so they can release
			// their widgets first.
			contribution.dispose();
		}
		activeContributions.clear();

		/* now add/handle new contributions */
		for (IBuildPreferencePageContribution contribution : availableContributions) {			
			// Each contribution is initialised before it creates controls, and all controls are
			// created before initializeControls fills them in.
			if (!setToDefaults) {
				contribution.init(this, dialogSettings);
			} else {
				contribution.initWithDefaults(this, dialogSettings);
			}
			contribution.contributeControls(content);
			activeContributions.add(contribution);
		}
				
		// Repacks the parent so the newly contributed rows are laid out and sized.
		CommonUIUtil.repack(content.getParent());		
		
		initializeControls();
	}
	
	/** Set the visibility for this page */
	public void setVisible(boolean visible) {
		content.setVisible(visible);
		// Checks isVisible rather than the argument, since a hidden ancestor keeps the content
		// invisible and then no repack is done.
		if (content.isVisible()) {
			CommonUIUtil.repack(content.getParent());
		}
	}


	private void initializeControls() {
		for (IBuildPreferencePageContribution contribution : activeContributions) {
			contribution.initializeControls();
		}
	}
	
	public void persistUserData() {
		for (IBuildPreferencePageContribution contribution : activeContributions) {
			contribution.persistUserData();
		}
	}
	
	/**
	 * Passes one change to every active contribution, so contributions can react to values changed
	 * by the others.
	 */
	public void handleDataChanged(Object data, Object newValue) {
		for (IBuildPreferencePageContribution contribution : activeContributions) {
			contribution.onDataChanged(data, newValue);
		}
	}

}
