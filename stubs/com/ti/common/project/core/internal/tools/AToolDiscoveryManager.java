/*
 * Replacement for the maker's project core plug-in (not served): the tool discovery path (the
 * default directories, then the user's) and the tools found on it. Each change discovers the tools
 * again and tells the listeners. What counts as a tool in a directory is the subclass's.
 */
package com.ti.common.project.core.internal.tools;

import com.ti.common.project.core.tools.AToolDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;

public abstract class AToolDiscoveryManager {

	public interface IToolDiscoveryListener {
		void toolsChanged();
	}

	public enum PathEntryType {
		DEFAULT, DIRECTORY
	}

	public static class PathEntry {
		public final IPath path;
		public final PathEntryType type;

		public PathEntry(IPath path, PathEntryType type) {
			this.path = path;
			this.type = type;
		}

		/** The user's directories can be removed, the default ones cannot. */
		public boolean isRemovable() {
			return type != PathEntryType.DEFAULT;
		}
	}

	private final List<IToolDiscoveryListener> listeners = new CopyOnWriteArrayList<IToolDiscoveryListener>();
	private final List<PathEntry> userEntries = new ArrayList<PathEntry>();
	private List<PathEntry> defaultEntries;
	private List<AToolDescriptor> tools;
	/** Where the tools were found by the first discovery, which the running program uses. */
	private Set<IPath> toolsAtStart;

	/** The directories searched before the user's. */
	public abstract Collection<IPath> getDefaultToolDiscoveryPath();

	/** The tools in one directory of the path. */
	protected abstract List<AToolDescriptor> discoverTools(IPath directory);

	public void addListener(IToolDiscoveryListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IToolDiscoveryListener listener) {
		listeners.remove(listener);
	}

	/** The default entries, which cannot be removed, then the user's directories. */
	public synchronized List<PathEntry> getToolDiscoveryPath() {
		if (defaultEntries == null) {
			defaultEntries = new ArrayList<PathEntry>();
			for (IPath path : getDefaultToolDiscoveryPath())
				defaultEntries.add(new PathEntry(path, PathEntryType.DEFAULT));
		}
		List<PathEntry> path = new ArrayList<PathEntry>(defaultEntries);
		path.addAll(userEntries);
		return path;
	}

	/** The tools found on the path, discovered on the first call. */
	public List<AToolDescriptor> getTools() {
		synchronized (this) {
			if (tools != null)
				return tools;
		}
		rediscoverTools(null);
		return tools;
	}

	/** Adds the directories that are not on the path yet; throws for one that is not a directory. */
	public void addToToolDiscoveryPath(Set<IPath> paths, IProgressMonitor monitor) throws CoreException {
		getTools();
		synchronized (this) {
			for (IPath path : paths) {
				if (!isOnPath(checkDirectory(path)))
					userEntries.add(new PathEntry(path, PathEntryType.DIRECTORY));
			}
		}
		rediscoverTools(monitor);
	}

	public void removeFromToolDiscoveryPath(Set<PathEntry> entries, IProgressMonitor monitor) {
		getTools();
		synchronized (this) {
			userEntries.removeAll(entries);
		}
		rediscoverTools(monitor);
	}

	/** Puts a directory in the place of one of the user's; throws for one that is not a directory or is on the path already. */
	public void modifyFromToolDiscoveryPath(PathEntry entry, IPath path, IProgressMonitor monitor) throws CoreException {
		getTools();
		synchronized (this) {
			int index = userEntries.indexOf(entry);
			if (index < 0)
				throw new CoreException(Status.error("Not a directory of the user's on the tool discovery path: " + entry.path)); //$NON-NLS-1$
			if (isOnPath(checkDirectory(path)))
				throw new CoreException(Status.error("Already on the tool discovery path: " + path)); //$NON-NLS-1$
			userEntries.set(index, new PathEntry(path, PathEntryType.DIRECTORY));
		}
		rediscoverTools(monitor);
	}

	/** Leaves only the default directories on the path. */
	public void resetToolDiscoveryPath(IProgressMonitor monitor) {
		getTools();
		synchronized (this) {
			userEntries.clear();
		}
		rediscoverTools(monitor);
	}

	public void rediscoverTools(IProgressMonitor monitor) {
		List<AToolDescriptor> found = new ArrayList<AToolDescriptor>();
		for (PathEntry entry : getToolDiscoveryPath())
			found.addAll(discoverTools(entry.path));
		synchronized (this) {
			tools = found;
			if (toolsAtStart == null)
				toolsAtStart = locations(found);
		}
		for (IToolDiscoveryListener listener : listeners)
			listener.toolsChanged();
	}

	/** True when the tools found differ from those the program started with. */
	public synchronized boolean isRestartRecommended() {
		return tools != null && !locations(tools).equals(toolsAtStart);
	}

	/** True when a tool the program started with is no longer found. */
	public synchronized boolean isRestartNeeded() {
		return tools != null && !locations(tools).containsAll(toolsAtStart);
	}

	private IPath checkDirectory(IPath path) throws CoreException {
		if (!path.toFile().isDirectory())
			throw new CoreException(Status.error("Not a directory: " + path)); //$NON-NLS-1$
		return path;
	}

	private boolean isOnPath(IPath path) {
		for (PathEntry entry : getToolDiscoveryPath()) {
			if (entry.path.equals(path))
				return true;
		}
		return false;
	}

	private static Set<IPath> locations(List<AToolDescriptor> tools) {
		Set<IPath> locations = new HashSet<IPath>();
		for (AToolDescriptor tool : tools)
			locations.add(tool.getLocation());
		return locations;
	}
}
