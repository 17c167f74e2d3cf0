/* Stand-in for the IDE's workbench interface (org.eclipse.ui.workbench): the members this plug-in calls. */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Display;

public interface IWorkbench {
	Display getDisplay();

	ISharedImages getSharedImages();

	boolean restart();
}
