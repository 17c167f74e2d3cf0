/* Stand-in for CDT's custom build option editor interface (not served). */
package org.eclipse.cdt.managedbuilder.ui.properties;

import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface ICustomBuildOptionEditor {
	boolean init(IOption option, String extraArgument, String preferenceName, Composite parent);

	Control[] getToolTipSources();
}
