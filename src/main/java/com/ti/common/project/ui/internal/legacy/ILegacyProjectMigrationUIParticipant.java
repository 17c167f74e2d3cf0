/*
 * Extends the core legacy migration participant with a UI hook that, given the legacy projects'
 * info and a wizard page, returns a wizard page.
 */
package com.ti.common.project.ui.internal.legacy;

import com.ti.common.project.core.internal.legacy.ILegacyProjectMigrationParticipant;

import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;

public interface ILegacyProjectMigrationUIParticipant extends ILegacyProjectMigrationParticipant {
	public IWizardPage getWizardContribution(List<LegacyProjectInfo> legacyProjectsInfo, IWizardPage page);
}
