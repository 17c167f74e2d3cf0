/* Stand-in for the IDE's workspace (org.eclipse.core.resources): a project is a folder on disk. */
package org.eclipse.core.resources;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public interface IProject extends IResource {

	IFile getFile(String name);

	/** The project in the given folder. */
	static IProject of(File folder) {
		IPath location = Path.fromOSString(folder.getAbsolutePath());
		return new IProject() {
			@Override
			public String getName() {
				return folder.getName();
			}

			@Override
			public IPath getLocation() {
				return location;
			}

			@Override
			public IFile getFile(String name) {
				File file = new File(folder, name);
				return new IFile() {
					@Override
					public String getName() {
						return name;
					}

					@Override
					public IPath getLocation() {
						return location.append(name);
					}

					@Override
					public boolean exists() {
						// This checks the disk, unlike Eclipse, whose exists() asks the workspace
						// tree.
						return file.isFile();
					}

					@Override
					public boolean isReadOnly() {
						// The permission bits, not access(): a superuser may write any file.
						try {
							return !Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OWNER_WRITE);
						} catch (Exception x) {
							return !file.canWrite();
						}
					}
				};
			}
		};
	}
}
