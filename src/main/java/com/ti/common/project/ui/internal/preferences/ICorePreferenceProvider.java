package com.ti.common.project.ui.internal.preferences;

import com.ti.common.project.core.Version;

import org.eclipse.core.runtime.IPath;

/**
 * Represent an interface for the preference page to gather certain data from the code
 * generation and code composer core preference store
 */
public interface ICorePreferenceProvider {
	/**
	 * Get the device family.
	 * 
	 * @return the device family
	 */
	public String getDeviceFamily();

	/**
	 * Get the code generation tool version.
	 * 
	 * @return the code generation tool version
	 */
	public Version getCodegenToolVersion();

	/**
	 * Get the code generation tool location.
	 * 
	 * @return the code generation tool location
	 */
	public IPath getCodegenToolLocation();
}
