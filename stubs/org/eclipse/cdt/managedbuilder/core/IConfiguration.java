/* Stand-in for CDT's managed build model (not served): a build configuration. */
package org.eclipse.cdt.managedbuilder.core;

public interface IConfiguration {
	String getId();

	String getName();

	void setName(String name);

	/** The configuration this one derives from; null for one of the build definitions. */
	IConfiguration getParent();

	ITool getTargetTool();

	ITool[] getTools();

	IToolChain getToolChain();
}
