package com.ti.common.project.ui.wizards;

import com.ti.common.project.core.templates.ProjectTemplateReference;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.core.resources.IProject;

/**
 * The older form of the contribution contract, kept for existing extensions; user data is returned
 * as a map and project changes are made after the import.
 */
@Deprecated
public interface IProjectTemplatesPageContribution {
	/**
	 * Called once during the project creation wizard to allow the Project Templates Contribution to store any necessary
	 * data from the extension point contribution element .
	 * @param projType specifies the current CDT project type being processed
	 * @param parentPage specifies the instance of the parent ProjectTemplates page itself. This may be null.
	 */
	public void init(IProjectType projType, ProjectTemplatesPage parentPage);

	/**
	 * Called when the containing wizard is shutdown.
	 *
	 */
	public void dispose();

	/**
	 * Called each time the UI is awakened prior to the wizard being displayed. May be called even if the wizard was already activated.
	 * @param isActive indicates whether this wizard page is active and the user can interact with its controls. This method can be
	 * used when controls from the contribution are within a tabbed folder and are hidden/shown based on which page is active.
	 */
	public void setVisible(boolean isActive);

	/**
	 * Called when a project template is selected. This method is always called one time prior to the <code>setVisible()</code> method.
	 * @param curProjTemplate opaque reference for a chosen project template
	 */
	public void handleTemplateSelection(ProjectTemplateReference curProjTemplate);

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
	 * Called when the wizard is completed. Implementers should return all user input data.
	 * @return UI attributes for the data entered by the user.
	 */
	public Map<String, Object> getUserData();

	/**
	 * Called when a new project has finished being imported. Implementations can perform additional
	 * project modification at this point if necessary.
	 *
	 * @param p the domain model handle for the project
	 * @param curProjTemplate opaque reference for a chosen project template
	 * @param extResources optional list of file resources associated with the project template after it's imported. This may be null
	 * if the template itself does not provide file resources of its own.
	 */
	public void onFinish(IProject p, ProjectTemplateReference curProjTemplate, Set<File> extResources);
}
