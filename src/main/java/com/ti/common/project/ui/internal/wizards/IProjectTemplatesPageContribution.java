package com.ti.common.project.ui.internal.wizards;

import com.ti.common.project.core.internal.services.IProjectModificationCommand;
import com.ti.common.project.core.templates.ProjectTemplateReference;
import com.ti.common.project.ui.internal.dialogs.IInjectedPageSite;

/**
 * The contract a wizard page extension implements to add its own controls and data to project
 * creation from a template.
 */
public interface IProjectTemplatesPageContribution {
	/**
	 * Called once during the project creation wizard to allow the Project Templates Contribution to store any necessary
	 * data from the extension point contribution element.
	 *
	 * @param page interface that defines a mechanism to communicate and exchange data with the host page; it is guaranteed this
	 * instance will be valid during the entirety of the containing wizard page.
	 */
	public void init(IInjectedPageSite page);

	/**
	 * Called when the containing wizard is canceled or finished. Implementers of this method should clean up any remaining information.
	 */
	public void dispose();

	/**
	 * Called when the selected project type changes and the wizard is awakened. May be called even if the wizard was already activated.
	 *
	 * @param isActive indicates whether this wizard page is active and the user can interact with its controls. This method can be
	 * used when controls from the contribution are within a tabbed folder and are hidden/shown based on which page is active.
	 */
	public void setVisible(boolean isActive);

	/**
	 * Called when a project template is selected. This method is always called one time prior to the <code>setVisible()</code> method.
	 */
	public void handleTemplateSelection(ProjectTemplateReference selection);

	/**
	 * Called when the UI determines if the page has been filled out and can be completed. Implementers
	 * should return true if the data is complete, false otherwise..
	 */
	public boolean isDataComplete();

	/**
	 * Called when <code>isDataComplete()</code> returns false. Return contribution specific error messages here that would assist the
	 * user to complete the page.
	 */
	public String getErrorMessage();

	/**
	 * Called when <code>isDataComplete()</code> returns false. Return contribution specific warning messages here that would assist the
	 * user to complete the page.
	 */
	public String getWarningMessage();

	/**
	 * Called when <code>isDataComplete()</code> returns false. Return contribution specific information messages here that would assist the
	 * user to complete the page.
	 */
	public String getInfoMessage();

	/**
	 * Called when the wizard is completed. Implementers should store all user input data into the supplied data record.
	 */
	public void captureUserInput(IProjectModificationCommand command);

}
