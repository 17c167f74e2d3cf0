/* Replacement for the maker's project core plug-in (not served): a project's high-level attributes, equal by value. */
package com.ti.common.project.core.initializer;

import com.ti.common.core.ICommonTypes;

import java.util.Objects;

public class ProjectAttributes {
	public ICommonTypes.DeviceFamily deviceFamily;

	@Override
	public boolean equals(Object o) {
		return o instanceof ProjectAttributes && deviceFamily == ((ProjectAttributes) o).deviceFamily;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(deviceFamily);
	}
}
