/*
 * Shows a build option as a labelled, non-editable text field whose label and text both carry the
 * option's tooltip.
 */
package com.ti.common.project.ui.internal.options;

import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.ui.properties.ICustomBuildOptionEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ReadOnlyStringOptionEditor extends StringFieldEditor implements ICustomBuildOptionEditor {
	public boolean init(IOption option, String cCommandLine, String fname, Composite parent) {
		// The field's preference name is fname and its label is the option's name; createControl
		// then lays out the controls.
		init(fname, option.getName());
		createControl(parent);
		new ToolTipProvider(getTextControl(), option.getToolTip());
		new ToolTipProvider(getLabelControl(), option.getToolTip());
		return true;
	}

	public Control[] getToolTipSources() {
		return null;
	}
	
	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		super.doFillIntoGrid(parent, numColumns);
		// The superclass has created the text control by this point, so it can now be made
		// read-only.
		getTextControl().setEditable(false);
	}

}
