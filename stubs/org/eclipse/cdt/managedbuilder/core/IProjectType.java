/* Stand-in for CDT's managed build model (not served): a project type, named by the deprecated wizard contract. */
package org.eclipse.cdt.managedbuilder.core;

public interface IProjectType {
}
