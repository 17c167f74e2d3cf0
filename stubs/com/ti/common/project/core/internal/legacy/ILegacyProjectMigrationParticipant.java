/* Replacement for the maker's project core plug-in (not served): types that this plug-in only names. */
package com.ti.common.project.core.internal.legacy;

public interface ILegacyProjectMigrationParticipant {
	class LegacyProjectInfo {
	}
}
