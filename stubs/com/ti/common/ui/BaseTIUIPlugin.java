/*
 * Replacement for the maker's common UI plug-in (not served), written from its callers: the UI
 * plug-in base, which starts and ends the subclass's singleton and logs to the plug-in's log.
 */
package com.ti.common.ui;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public abstract class BaseTIUIPlugin extends AbstractUIPlugin {

	protected abstract void singletonInit();

	protected abstract void singletonDispose();

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		singletonInit();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		singletonDispose();
		super.stop(context);
	}

	public IStatus doCreateStatus(int severity, int code, String msg, Throwable t) {
		return new Status(severity, getBundle().getSymbolicName(), code, msg, t);
	}

	public void doLog(IStatus status) {
		getLog().log(status);
	}

	public void doLog(Throwable t) {
		if (t instanceof CoreException)
			doLog(((CoreException) t).getStatus());
		else
			doLog(t.getMessage(), t);
	}

	public void doLog(String message, Throwable t) {
		doLog(doCreateStatus(IStatus.ERROR, 0, message, t));
	}
}
