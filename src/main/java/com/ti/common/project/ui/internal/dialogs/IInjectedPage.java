package com.ti.common.project.ui.internal.dialogs;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Represents an injected page that will be managed and controlled by the injected page site
 */
public interface IInjectedPage {
	/**
	 * Return the long human-friendly name identifying this injected page
	 * 
	 * @return - the long human-friendly name
	 */
	public String getName();
	
	/**
	 * Return the short-hand human-friendly string identifying this injected page. Wizard UIs that
	 * show this injected page in a condensed page or step list will show this name
	 * 
	 * @return - the short human-friendly name.
	 */
	public String getShortName();
	
	/**
	 * Return a general description about this injected page's system/logic.
	 * 
	 * @return - the description
	 */
	public String getDescription(); 
	
	/**
	 * Allow the injected page the opportunity to perform clean-up operations in preparation for
	 * the page to be disposed.
	 */
	public void dispose();
	
	/**
	 * Create an composite that represents the control UI for the injected page
	 * 
	 * @param parent - the parent
	 * @return the composite that represents the root for all the injected page's control ui  
	 */
	public Control createControls(Composite parent);
	
	/**
	 * Initialize the injected page controls. This method is called after all controls are contributed
	 * and recreated
	 */
	public void initializeControls();
	
	/**
	 * Set the visibility for this injected page
	 * 
	 * @param show - true to show, false to hide
	 */
	public void setVisible(boolean show);
	
	/**
	 * Determine if the injected page is complete
	 * 
	 * @return true if the injected page is complete, false if not
	 */
	public boolean isPageComplete();

	/**
	 * Get the error message for the injected page. Null if there is none
	 * 
	 * @return the error message, null if none
	 */
	public String getErrorMessage();
	
	/**
	 * Get the warning message for the injected page. Null if there is none
	 * 
	 * @return the warning message, null if none
	 */
	public String getWarningMessage();
}
