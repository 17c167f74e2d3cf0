/* Stand-in for the workbench's shared images (org.eclipse.ui.workbench): the folder image only. */
package org.eclipse.ui;

import org.eclipse.swt.graphics.Image;

public interface ISharedImages {
	String IMG_OBJ_FOLDER = "IMG_OBJ_FOLDER"; //$NON-NLS-1$

	Image getImage(String symbolicName);
}
