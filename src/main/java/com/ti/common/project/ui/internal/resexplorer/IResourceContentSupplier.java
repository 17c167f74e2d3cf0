package com.ti.common.project.ui.internal.resexplorer;

import com.ti.common.project.core.Version;

import java.io.File;
import java.io.FileFilter;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IPath;

/**
 * A supplier of contributions to the resource explorer view, together with the rule for letting a
 * contribution's own overrides file win over the platform-supplied one.
 */
public interface IResourceContentSupplier {

	/**
	 * Container for a single contribution to the resource explorer view.
	 */
	class ResourceContentSource {
		public final String   id;
		public final String   name;
		public final Version  version;

		public final IPath    root;
		/** The locations added to this source, in insertion order. */
		public final Set<IPath> locations = new LinkedHashSet<IPath>();
		public File             contentFile;                            //first resource_explorer*.xml file found in the root
		public File             contentFileTemplate;                    //first content.xml file found in an added location

		/**
		 * The root directory is scanned once, here; a resource_explorer file added to the root
		 * later is not picked up by this instance.
		 */
		public ResourceContentSource(String id, String name, Version version, IPath root) {
			this.id = id;
			this.name = name;
			this.version = version;
			this.root = root;

			// The root must be non-null, or this call throws before any field beyond the four
			// assigned above can be set.
			File resExplorerRoot = root.toFile();

			// See if we can find a resource_explorer file that we can contribute to the Resource Explorer
			File[] repoMetaInfoFiles = resExplorerRoot.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					if (pathname.isFile() && pathname.getName().matches("resource_explorer.*\\.xml")) //$NON-NLS-1$
						return true;
					
					return false;
				}
			});
			
			// listFiles returns null when the root is not a readable directory, so contentFile
			// simply stays null then. Which file counts as first depends on the listing order,
			// which is not sorted.
			if (repoMetaInfoFiles != null && repoMetaInfoFiles.length > 0) {
				this.contentFile = repoMetaInfoFiles[0];
			}
		}

		/**
		 * Locations are kept in a set, so adding the same path twice stores it once, though the
		 * template check below still runs again.
		 */
		public void addLocation(IPath location) {
			locations.add(location);

			// Use the content.xml file of the first added location that has one as the template.
			File overridesFile = location.append("content.xml").toFile(); //$NON-NLS-1$
			if (overridesFile.isFile()) {
				// Only the first location with a content.xml sets the template; a later one never
				// replaces it.
				if (null == contentFileTemplate) {
					contentFileTemplate = overridesFile;
				}
			}
		}

		/**
		 * Identity is the id alone, so two sources with equal ids collapse in a set or map even if
		 * their name, version or root differ; id must not be null.
		 */
		@Override
		public int hashCode() {
			return id.hashCode();
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (null == o) {
				return false;
			}

			if (!(o instanceof ResourceContentSource)) {
				return false;
			}

			ResourceContentSource src = (ResourceContentSource) o;
			return id.equals(src.id);
		}
	}


	/**
	 * @return list of initialization data for extension contributions to the resource explorer. Should
	 * always return the list (never null); if it's empty, there are no contributions to the resource explorer.
	 */
	public abstract List<ResourceContentSource> getContentSources();

	/**
	 * Determines if the supplied overrides file should be ignored or not.
	 * The bundle extending the resource explorer can override the platform
	 * supplied resource overrides.
	 *
	 * @param resourceOverrides file to be checked
	 * @return true if the file should be ignored, false otherwise.
	 */
	public abstract boolean overridesExternalContribution(IPath resourceOverrides);

}
