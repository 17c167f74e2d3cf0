/*
 * Stand-in for the workbench's UI job (org.eclipse.ui.workbench): schedule() runs the job later on
 * the display thread.
 */
package org.eclipse.ui.progress;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.ui.PlatformUI;

public abstract class WorkbenchJob {
	/**
	 * The name is ignored, unlike Eclipse's Job.
	 */
	public WorkbenchJob(String name) {
	}

	public abstract IStatus runInUIThread(IProgressMonitor monitor);

	public void schedule() {
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> runInUIThread(new NullProgressMonitor()));
	}
}
