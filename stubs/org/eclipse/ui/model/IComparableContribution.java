/* Stand-in for the workbench's comparable contribution (org.eclipse.ui.workbench). */
package org.eclipse.ui.model;

import org.eclipse.core.runtime.IAdaptable;

public interface IComparableContribution extends IAdaptable {
	int getPriority();
}
