/*
 * The example's calling plug-in: a resource content supplier. The folder that the system property
 * example.resources names holds one sub-folder per source, named id, or name_version; the source's
 * locations are that sub-folder's own sub-folders. It overrides the overrides files that lie in a
 * folder named after one of its sources.
 */
package example;

import com.ti.common.project.core.Version;
import com.ti.common.project.ui.internal.resexplorer.IResourceContentSupplier;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class ExampleResourceContentSupplier implements IResourceContentSupplier {

	public static final String FOLDER_PROPERTY = "example.resources"; //$NON-NLS-1$

	/**
	 * The greedy name part ends at the last underscore that is followed by a version. "sdk_1.2"
	 * gives sdk and 1.2, "a_1_2" gives a_1 and 2, and "sdk_v1" does not match.
	 */
	private static final Pattern NAME_VERSION = Pattern.compile("(.+)_(\\d+(?:\\.\\d+)*)"); //$NON-NLS-1$

	@Override
	public List<ResourceContentSource> getContentSources() {
		List<ResourceContentSource> sources = new ArrayList<ResourceContentSource>();
		File[] roots = new File(System.getProperty(FOLDER_PROPERTY, "")).listFiles(File::isDirectory); //$NON-NLS-1$
		// A folder that is missing or not a directory gives no sources.
		if (roots == null)
			return sources;
		// Sorted so that sources and their locations come in the same order on every run.
		Arrays.sort(roots);
		for (File root : roots) {
			Matcher matcher = NAME_VERSION.matcher(root.getName());
			boolean versioned = matcher.matches();
			// The id is always the full folder name, versioned or not.
			ResourceContentSource source = new ResourceContentSource(root.getName(), versioned ? matcher.group(1) : root.getName(),
					versioned ? new Version(matcher.group(2)) : null, Path.fromOSString(root.getPath()));
			File[] locations = root.listFiles(File::isDirectory);
			Arrays.sort(locations);
			for (File location : locations)
				source.addLocation(Path.fromOSString(location.getPath()));
			sources.add(source);
		}
		return sources;
	}

	@Override
	public boolean overridesExternalContribution(IPath resourceOverrides) {
		// The overrides file's parent folder must be named exactly as a source id, so
		// .../sdk_1.2/x matches the source sdk_1.2, not sdk.
		for (ResourceContentSource source : getContentSources()) {
			if (source.id.equals(resourceOverrides.removeLastSegments(1).lastSegment()))
				return true;
		}
		return false;
	}
}
