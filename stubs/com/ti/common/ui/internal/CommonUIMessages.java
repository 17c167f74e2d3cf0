/* Replacement for the maker's common UI plug-in (not served): its shared messages, filled by NLS. */
package com.ti.common.ui.internal;

import org.eclipse.osgi.util.NLS;

public class CommonUIMessages extends NLS {
	private static final String BUNDLE_NAME = "com.ti.common.ui.internal.messages"; //$NON-NLS-1$

	public static String btnAdd_label;
	public static String btnRemove_label;
	public static String btnInlineEdit_label;
	public static String btnRefresh_label;
	public static String messageBox_summaryTitle;
	public static String messageBox_summaryMessage;
	public static String messageBox_warningTitle;
	public static String restartDialog_title;
	public static String restartDialog_message;

	static {
		NLS.initializeMessages(BUNDLE_NAME, CommonUIMessages.class);
	}
}
