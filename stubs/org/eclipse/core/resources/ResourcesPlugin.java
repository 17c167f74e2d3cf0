/*
 * Stand-in for the IDE's workspace plug-in (org.eclipse.core.resources): validateEdit makes the
 * read-only files writable, as the IDE does once the user agrees.
 */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public final class ResourcesPlugin {

	private static final IWorkspace WORKSPACE = (files, context) -> {
		for (IFile file : files) {
			if (file.isReadOnly() && !file.getLocation().toFile().setWritable(true))
				return Status.error("Cannot make " + file.getLocation() + " writable"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return Status.OK_STATUS;
	};

	private ResourcesPlugin() {
	}

	public static IWorkspace getWorkspace() {
		return WORKSPACE;
	}
}
