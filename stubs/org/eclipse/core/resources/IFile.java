/* Stand-in for the IDE's workspace (org.eclipse.core.resources): a file on disk. */
package org.eclipse.core.resources;

public interface IFile extends IResource {
	boolean exists();

	boolean isReadOnly();
}
