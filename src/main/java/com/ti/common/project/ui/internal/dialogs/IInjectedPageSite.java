package com.ti.common.project.ui.internal.dialogs;

import com.ti.common.project.core.initializer.ProjectAttributes;

import org.eclipse.swt.widgets.Shell;

/**
 * Represents the site for all injected pages behavior. Notes that this currently only handles sequential
 * injections. Positional injections are not supported
 *
 */
public interface IInjectedPageSite {
	/**
	 * Inject a custom page into the site's UI. Note that the order of injection is the order they will
	 * show up in the page
	 * 
	 * @param page - the {@link IInjectedPage} page
	 * @return the injected page
	 */
	public IInjectedPage addInjectedPage(IInjectedPage page);
	
	/**
	 * Remove a previously added injected page
	 * @param page - the injected page to remove
	 */
	public void removeInjectedPage(IInjectedPage page);
		
	/**
	 * Get the parent Shell
	 * @return the parent shell
	 */
	public Shell getShell();
	
	/* merge of SWT controls based on new dynamic injected pages */
	public void refreshSite();
	
	/**
	 * Set the dirty state for this site to indicate that a change had occurred.
	 * 
	 * @param isDirty - set if the site (container) is dirty
	 */
	public void setIsDirty(boolean isDirty);

	/**
	 * Return the project attributes that represents the high-level project attributes such as
	 * name, location, kernel, endianess, etc. This is the model behind the injected pages controls.
	 *  
	 * @return - the project attributes
	 */
	public ProjectAttributes getProjectAttributes();
}
