/*
 * Deprecated page whose attribute and page-data accessors both return null, so callers must handle
 * null results.
 */
package com.ti.common.project.ui.wizards;

import com.ti.common.project.core.initializer.ProjectAttributes;

import java.util.Map;

@Deprecated
public class ProjectTemplatesPage {
	public ProjectAttributes getProjectAttributes() {
		return null;
	}

	public Map<String, Object> getPageData() {
		return null;
	}

}
