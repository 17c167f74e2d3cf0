/* Replacement for the maker's project core plug-in (not served): a type that this plug-in only names. */
package com.ti.common.project.core.internal.services;

public interface IProjectModificationCommand {
}
