/* Stand-in for CDT's settings model (not served): what stands for several configurations chosen at once. */
package org.eclipse.cdt.core.settings.model;

public abstract class MultiItemsHolder {
}
