/* Replacement for the maker's common UI plug-in (not served): small layout and workbench helpers. */
package com.ti.common.ui.util;

import com.ti.common.ui.internal.CommonUIMessages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public final class CommonUIUtil {

	private CommonUIUtil() {
	}

	/** The width of a dialog button, or the button's own width when its label needs more. */
	public static int computeWidthHint(Button button) {
		GC gc = new GC(button);
		int width = Dialog.convertHorizontalDLUsToPixels(gc.getFontMetrics(), IDialogConstants.BUTTON_WIDTH);
		gc.dispose();
		return Math.max(width, button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
	}

	/** An empty row across the parent's grid. */
	public static void createSpace(Composite parent) {
		Label space = new Label(parent, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, ((GridLayout) parent.getLayout()).numColumns, 1);
		gd.heightHint = 4;
		space.setLayoutData(gd);
	}

	/** Lays the composite out again after controls were added to it. */
	public static void repack(Composite composite) {
		composite.layout(true, true);
	}

	/** Restarts the workbench, after asking the user when prompt is set. */
	public static void requestRestart(Shell shell, boolean prompt) {
		if (!prompt || MessageDialog.openQuestion(shell, CommonUIMessages.restartDialog_title, CommonUIMessages.restartDialog_message))
			PlatformUI.getWorkbench().restart();
	}
}
