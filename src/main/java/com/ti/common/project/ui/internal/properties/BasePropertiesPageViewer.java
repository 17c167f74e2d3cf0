package com.ti.common.project.ui.internal.properties;

import com.ti.common.project.core.internal.services.IProjectCreationCommand;
import com.ti.common.ui.util.CommonUIUtil;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The viewer for a properties page. It will contain all the controls that
 * will be displayed to the user.
 */
public abstract class BasePropertiesPageViewer {
	/**
	 * Stays false while initializeControls runs, so changes made during setup do not mark the page
	 * dirty.
	 */
	protected boolean isInitialized;
	protected boolean isDirty;
	private Set<IUpdateListener> updateListeners = new HashSet<IUpdateListener>();
	protected Composite content;
	protected Set<IPropertiesPageContribution> activeContributions = new LinkedHashSet<IPropertiesPageContribution>();
	protected boolean isBasicMode;
	/**
	 * Nesting depth of notifyChange; redraw is turned off on the outer entry and back on at the
	 * outer exit.
	 */
	protected int entryCount_notifyChange;
	
	public interface IUpdateListener {
		public void handleUpdate();
	}

	/** Releases any used resources */
	public void dispose() {
		// Iterates over a copy cleared first, so anything reached during dispose sees no active
		// contributions.
		final Set<IPropertiesPageContribution> contributions = new LinkedHashSet<IPropertiesPageContribution>(activeContributions);
		activeContributions.clear();
		for (IPropertiesPageContribution contribution : contributions) {
			contribution.dispose();
		}
	}
		
	/** Sets this page to be in basic or advance rendering mode */
	public void setIsBasicMode(boolean isBasicMode) {
		this.isBasicMode = isBasicMode;
	}
	
	/** Indicates if the page is in basic or advance rendering mode */
	public boolean isBasicMode() {
		return isBasicMode;
	}

	/**
	 * Create the content composite that holds the page contributions
	 * 
	 * @param parent - the parent composite
	 * @return the content composite
	 */
	public Composite createContents(Composite parent) {
		content = new Composite(parent, SWT.NONE);
		content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		content.setLayout(gl);
		return content;
	}

	/**
	 * Unlike the preference viewer, every contribution is initialised before any control is
	 * created, so each one sees the full set when contributing controls.
	 */
	protected void doReset(final IProjectCreationCommand cmd, final IConfiguration configuration, boolean setToDefaults) {
		List<? extends IPropertiesPageContribution> availableContributions = createContributions();
		// The old set is copied and cleared before dispose, so work triggered by dispose finds no
		// stale contributions.
		Set<IPropertiesPageContribution> oldContributions = new LinkedHashSet<IPropertiesPageContribution>(activeContributions);
		
		/* cleanup old registered contributions first */
		activeContributions.clear();
		for (IPropertiesPageContribution contribution : oldContributions) {
			contribution.dispose();
		}
		
		/* now add/handle new contributions */
		for (IPropertiesPageContribution contribution : availableContributions) {			
			initializeContribution(contribution, cmd, configuration, setToDefaults);
			activeContributions.add(contribution);
		}

		/* authorizing contributions to create their controls */
		for (IPropertiesPageContribution contribution : availableContributions) {
			contribution.contributeControls(content);
		}
		
		/* repack */
		CommonUIUtil.repack(content);
		
		// Values are filled in only after all controls exist and the content has been repacked.
		initializeControls();
	}
	
	/**
	 * Get the contributions for this properties page
	 * 
	 * @return the contributions
	 */
	protected abstract List<? extends IPropertiesPageContribution> createContributions();
	
	/**
	 * Initialize a contribution for this properties page
	 * 
	 * @param contribution - the contribution to initialize
	 * @param cmd - the project creation command
	 * @param configuration - the project configuration
	 * @param setToDefaults - true to initialize with default values
	 */
	protected abstract void initializeContribution(IPropertiesPageContribution contribution, final IProjectCreationCommand cmd, final IConfiguration configuration, boolean setToDefaults);
	
	/** Sets the visibility for this page */
	public void setVisible(boolean visible) {
		content.setVisible(visible);
	}
	
	/** Programmatically sets initial values once the contributions have loaded their controls */
	protected void initializeControls() {
		isInitialized = false;
		try {
			preSelectInitialValues();
			for (IPropertiesPageContribution contribution : activeContributions) {
				contribution.initializeControls();
			}
		} finally {
			// Set in finally so that a failing contribution does not leave the page unable to
			// become dirty.
			isInitialized = true;
		}
	}
	
	/** Enforces pre-selection initialization */
	protected abstract void preSelectInitialValues();
		
	/** Controls if the page is dirty */
	public void setIsDirty(boolean isDirty) {
		// Dirty changes are ignored, and listeners not told, until initialisation has finished.
		if (!isInitialized) {
			return;
		}
		
		this.isDirty = isDirty;
		notifyUpdateListeners();
	}
	
	/** Indicates if the page is dirty */
	public boolean isDirty() {
		return isDirty;
	}
	
	/** Returns an error message if there is an error, otherwise returns null */
	public String getErrorMessage() {
		// The first contribution with a message wins, following the insertion order of the active
		// set; the same rule applies to warnings and info below.
		for (IPropertiesPageContribution contribution : activeContributions) {
			String msg = contribution.getErrorMessage();
			if (msg != null) {
				return msg;
			}			
		}
		return null;
	}
	
	/** Returns a warning message if there is a warning, otherwise returns null */
	public String getWarningMessage() {
		for (IPropertiesPageContribution contribution : activeContributions) {
			String msg = contribution.getWarningMessage();
			if (msg != null) {
				return msg;
			}			
		}
		return null;
	}
	
	public String getInfoMessage() {
		for (IPropertiesPageContribution contribution : activeContributions) {
			String msg = contribution.getInfoMessage();
			if (msg != null) {
				return msg;
			}			
		}
		return null;
	}

	/** Notify what property changed */
	public final void notifyChange(String property) {
		notifyChange(property, false, false);
	}
	
	/** Notify what property changed */
	public final void notifyChange(String property, boolean deviceChanged, boolean toolChainChanged) {
		// Nested calls from handleChange only raise the depth; dirty marking and redraw happen
		// once, at the outermost exit.
		if (entryCount_notifyChange++ == 0) {
			content.setRedraw(false);	
		}		
		for (IPropertiesPageContribution contribution : activeContributions) {
			/* if the device has changed, now go out and forget other contributions for intial data upon property change */
			if (deviceChanged) {
				// Device and toolchain flags make each contribution drop its cached initial values
				// before handling the change.
				contribution.forgetInitialValues_deviceSpecific();
			}				
			
			if (toolChainChanged) {
				contribution.forgetInitialValues_toolChainSpecific();
			}
					
			contribution.handleChange(property);
		}
		// This is not in a finally block, so an exception in handleChange leaves the counter
		// raised and redraw off.
		if (--entryCount_notifyChange == 0) {		
			/* indicate the page is dirty */
			setIsDirty(true);
			content.setRedraw(true);
		}
	}
		
	/** Adds a dirty update listener on this page instance */
	public void addUpdateListener(IUpdateListener updateListener) {
		updateListeners.add(updateListener);
	}
	
	/** Removes a dirty update listener on this page instance */
	public void removeUpdateListener(IUpdateListener updateListener) {
		updateListeners.remove(updateListener);
	}
	
	protected void notifyUpdateListeners() {
		for (IUpdateListener updateListener : updateListeners) {
			updateListener.handleUpdate();
		}
	}
}
