/*
 * Replacement for the maker's project core plug-in (not served): a build tool found on the
 * discovery path, and how far it is supported: fully when it matches the version of the supported
 * definition it was matched to, partly when it was matched to another version, not at all when
 * no definition matched.
 */
package com.ti.common.project.core.tools;

import com.ti.common.project.core.Version;

import org.eclipse.core.runtime.IPath;

public abstract class AToolDescriptor {

	/** A supported kind of tool, at the version it is supported for. */
	public interface IToolDefinition {
		Version getVersion();
	}

	private final Version version;
	private final IPath location;
	private final IToolDefinition definition;
	private final String error;
	private final String warning;

	protected AToolDescriptor(Version version, IPath location, IToolDefinition definition, String error, String warning) {
		this.version = version;
		this.location = location;
		this.definition = definition;
		this.error = error;
		this.warning = warning;
	}

	public Version getVersion() {
		return version;
	}

	public IPath getLocation() {
		return location;
	}

	/** The supported definition this tool was matched to; null when none. */
	public IToolDefinition getDefinition() {
		return definition;
	}

	public boolean isSupported() {
		return definition != null;
	}

	public boolean isFullySupported() {
		return definition != null && definition.getVersion().equals(version);
	}

	/** Why the tool cannot be used; null when it can. */
	public String getError() {
		return error;
	}

	/** What may not work with the tool; null when nothing. */
	public String getWarning() {
		return warning;
	}
}
