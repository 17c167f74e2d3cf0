/* Stand-in for CDT's managed build model (not served): a build option of a tool. */
package org.eclipse.cdt.managedbuilder.core;

public interface IOption {
	String getId();

	String getName();

	String getToolTip();

	/** The id of the custom field editor that shows this option; null for the standard ones. */
	String getFieldEditorId();

	String getStringValue();
}
