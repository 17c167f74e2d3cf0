/*
 * Stand-in for the workbench's plug-in base (org.eclipse.ui.workbench): keeps the bundle it was
 * started with, its dialog settings in memory, and a log that prints and tells its listeners.
 */
package org.eclipse.ui.plugin;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public abstract class AbstractUIPlugin implements BundleActivator {

	private static final Map<String, Bundle> STARTED = new ConcurrentHashMap<>();

	private Bundle bundle;
	private IDialogSettings dialogSettings;
	private final List<ILogListener> logListeners = new CopyOnWriteArrayList<>();
	private final ILog log = new ILog() {
		@Override
		public void log(IStatus status) {
			System.err.println(status);
			if (status.getException() != null)
				status.getException().printStackTrace();
			for (ILogListener listener : logListeners)
				listener.logging(status, getBundle().getSymbolicName());
		}

		@Override
		public Bundle getBundle() {
			return bundle;
		}

		@Override
		public void addLogListener(ILogListener listener) {
			logListeners.add(listener);
		}

		@Override
		public void removeLogListener(ILogListener listener) {
			logListeners.remove(listener);
		}
	};

	@Override
	public void start(BundleContext context) throws Exception {
		bundle = context.getBundle();
		STARTED.put(bundle.getSymbolicName(), bundle);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		STARTED.remove(bundle.getSymbolicName());
	}

	public final Bundle getBundle() {
		return bundle;
	}

	public final ILog getLog() {
		return log;
	}

	public IDialogSettings getDialogSettings() {
		if (dialogSettings == null)
			dialogSettings = new DialogSettings("Workbench"); //$NON-NLS-1$
		return dialogSettings;
	}

	/** The image of the file at the given path in a started plug-in; null when none is started under that id. */
	public static ImageDescriptor imageDescriptorFromPlugin(String pluginId, String imageFilePath) {
		// Only bundles started through start() are found, unlike Eclipse, which looks up any
		// installed bundle.
		Bundle bundle = STARTED.get(pluginId);
		if (bundle == null)
			return null;
		URL url = bundle.getEntry(imageFilePath);
		return ImageDescriptor.createFromURL(url);
	}
}
