/*
 * The example's calling plug-in: its tool discovery. A tool is a file named *.tool whose text is
 * its version; versions 4.x are matched to the supported 4.2.0 and versions 3.x to 3.0.0, others
 * are not supported. A tool whose version cannot be read is in error, one that is not executable
 * has a warning. The default discovery directory is the system property example.tools, else
 * example-tools in the user's home.
 */
package example;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.tools.AToolDiscoveryManager;
import com.ti.common.project.core.tools.AToolDescriptor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class ExampleToolDiscoveryManager extends AToolDiscoveryManager {

	public static final ExampleToolDiscoveryManager INSTANCE = new ExampleToolDiscoveryManager();

	private static final Version[] SUPPORTED = { new Version("4.2.0"), new Version("3.0.0") }; //$NON-NLS-1$ //$NON-NLS-2$

	@Override
	public Collection<IPath> getDefaultToolDiscoveryPath() {
		// The example.tools property wins over the default in the home folder.
		return List.of(Path.fromOSString(System.getProperty("example.tools", System.getProperty("user.home") + "/example-tools"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Override
	protected List<AToolDescriptor> discoverTools(IPath directory) {
		List<AToolDescriptor> tools = new ArrayList<AToolDescriptor>();
		// Only the name is checked, so a directory named x.tool is listed too, and reading it
		// fails into an error.
		File[] files = directory.toFile().listFiles((dir, name) -> name.endsWith(".tool")); //$NON-NLS-1$
		// A missing or unreadable directory gives no tools.
		if (files == null)
			return tools;
		Arrays.sort(files);
		for (File file : files) {
			// Stays 0 when the file cannot be read; the tool is still listed, with its error.
			Version version = new Version("0"); //$NON-NLS-1$
			String error = null;
			try {
				version = new Version(Files.readString(file.toPath()));
			} catch (Exception x) {
				error = "The version of " + file.getName() + " cannot be read"; //$NON-NLS-1$ //$NON-NLS-2$
			}
			AToolDescriptor.IToolDefinition definition = null;
			// Matched by major only: 4.9.1 maps to 4.2.0, and 5.0 maps to nothing, leaving the
			// definition null. The majors are distinct, so at most one matches.
			for (Version supported : SUPPORTED) {
				if (supported.getMajor() == version.getMajor())
					definition = () -> supported;
			}
			// A tool can carry both an error and a warning.
			String warning = file.canExecute() ? null : file.getName() + " is not executable"; //$NON-NLS-1$
			tools.add(new AToolDescriptor(version, Path.fromOSString(file.getPath()), definition, error, warning) {
			});
		}
		return tools;
	}
}
