/* Stand-in for the IDE's workspace (org.eclipse.core.resources): a resource is a file or folder on disk. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;

public interface IResource extends IAdaptable {
	String getName();

	IPath getLocation();

	@Override
	default <T> T getAdapter(Class<T> adapter) {
		// This always gives null, unlike Eclipse's adapter lookup.
		return null;
	}
}
