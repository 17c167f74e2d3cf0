/*
 * Stand-in for the IDE's workbench (org.eclipse.ui.workbench), which runs only inside the IDE:
 * the one workbench of this program, on SWT's default display.
 */
package org.eclipse.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public final class PlatformUI {

	private static IWorkbench workbench;

	private PlatformUI() {
	}

	/**
	 * The workbench is made on first call, unlike Eclipse, which throws when no workbench is
	 * running.
	 */
	public static synchronized IWorkbench getWorkbench() {
		if (workbench == null) {
			workbench = new IWorkbench() {
				private Image folder;

				@Override
				public Display getDisplay() {
					return Display.getDefault();
				}

				@Override
				public ISharedImages getSharedImages() {
					return name -> {
						if (!ISharedImages.IMG_OBJ_FOLDER.equals(name))
							return null;
						if (folder == null) {
							// The workbench's art is not here: a plain drawn folder.
							folder = new Image(getDisplay(), 16, 16);
							GC gc = new GC(folder);
							gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_DARK_YELLOW));
							gc.fillRectangle(1, 2, 6, 3);
							gc.fillRectangle(1, 4, 14, 10);
							gc.dispose();
						}
						return folder;
					};
				}

				@Override
				public boolean restart() {
					// A plain host cannot start itself again: it closes its windows, and the
					// user starts it anew.
					System.out.println("Workbench restart requested"); //$NON-NLS-1$
					for (Shell shell : getDisplay().getShells())
						shell.close();
					return true;
				}
			};
		}
		return workbench;
	}
}
