/* Stand-in for the IDE's workspace (org.eclipse.core.resources): the edit validation it offers. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IStatus;

public interface IWorkspace {
	Object VALIDATE_PROMPT = new Object();

	IStatus validateEdit(IFile[] files, Object context);
}
