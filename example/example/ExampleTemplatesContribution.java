/* The example's calling plug-in: a project templates page contribution of the current contract, with nothing to ask. */
package example;

import com.ti.common.project.core.internal.services.IProjectModificationCommand;
import com.ti.common.project.core.templates.ProjectTemplateReference;
import com.ti.common.project.ui.internal.dialogs.IInjectedPageSite;
import com.ti.common.project.ui.internal.wizards.IProjectTemplatesPageContribution;

/**
 * Every method is empty or returns a constant, so the contribution asks nothing, reports no
 * messages and adds nothing to the command.
 */
public class ExampleTemplatesContribution implements IProjectTemplatesPageContribution {

	@Override
	public void init(IInjectedPageSite page) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void setVisible(boolean isActive) {
	}

	@Override
	public void handleTemplateSelection(ProjectTemplateReference selection) {
	}

	@Override
	public boolean isDataComplete() {
		// Always true, whatever template is selected, as there is nothing to fill in.
		return true;
	}

	@Override
	public String getErrorMessage() {
		return null;
	}

	@Override
	public String getWarningMessage() {
		return null;
	}

	@Override
	public String getInfoMessage() {
		return null;
	}

	/**
	 * The command is left unchanged.
	 */
	@Override
	public void captureUserInput(IProjectModificationCommand command) {
	}
}
