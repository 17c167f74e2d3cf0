/* Stand-in for CDT's managed build model (not served): a tool of a configuration. */
package org.eclipse.cdt.managedbuilder.core;

public interface ITool {
	String getId();

	/** The tool of the build definitions that this one derives from; null for that tool itself. */
	ITool getSuperClass();

	IOption[] getOptions();
}
