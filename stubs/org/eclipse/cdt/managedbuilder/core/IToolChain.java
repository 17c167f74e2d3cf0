/* Stand-in for CDT's managed build model (not served): the tool chain of a configuration. */
package org.eclipse.cdt.managedbuilder.core;

public interface IToolChain {
	/** Semicolon-separated ids of the tools that make the build's target. */
	void setTargetToolIds(String targetToolIds);
}
