/*
 * Drives the build tools preference page through a real preference dialog opened once for the
 * class, together with the example tool discovery manager singleton whose path and tools the page
 * displays. A temporary home holds three folders, and only defaults contains a tool file. Its
 * location is passed through the example.tools property before the host starts, so the path begins
 * with one default entry and one discovered tool. Helpers select rows, open the in-place editor
 * and send traversal keys, then flush pending UI events so the page catches up with manager
 * changes. The dialog and manager are shared by all tests, so each test that changes the path
 * returns it to the defaults before ending.
 */
package com.ti.common.project.ui.internal.preferences;

import static org.junit.jupiter.api.Assertions.*;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.tools.AToolDiscoveryManager.PathEntry;
import com.ti.common.project.core.internal.tools.AToolDiscoveryManager.PathEntryType;
import com.ti.common.project.core.tools.AToolDescriptor;
import com.ti.common.project.ui.internal.CommonProjectUIImages;
import com.ti.common.project.ui.internal.CommonProjectUIMessages;

import example.ExampleBuildToolsPreferencePage;
import example.ExampleHost;
import example.ExampleToolDiscoveryManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ABuildToolsPreferencePageTest {

	@TempDir
	static File home;
	static IPath defaults, extra, other;
	static final ExampleToolDiscoveryManager manager = ExampleToolDiscoveryManager.INSTANCE;
	static PreferenceDialog dialog;
	static ABuildToolsPreferencePage page;

	@BeforeAll
	static void open() throws Exception {
		defaults = folder("defaults");
		extra = folder("extra");
		other = folder("other");
		// The only tool file at start, which gives the single tool the first test expects in the
		// tree.
		Files.writeString(new File(defaults.toFile(), "cc.tool").toPath(), "4.2.0");
		// Set before the host starts, so the manager's default path entry is the defaults folder.
		System.setProperty("example.tools", defaults.toOSString());
		ExampleHost.start();
		dialog = ExampleHost.createPreferencesDialog();
		// Without blocking, open returns at once and the test can drive the page while the dialog
		// stays open.
		dialog.setBlockOnOpen(false);
		dialog.setSelectedNode("tools");
		dialog.open();
		// PreferenceManager.find takes a dot-separated path, so this is the node "tools" under the
		// node "build".
		page = (ABuildToolsPreferencePage) dialog.getPreferenceManager().find("build.tools").getPage();
		// Lets the page handle queued updates before any test reads its widgets.
		flush();
	}

	@AfterAll
	static void close() {
		dialog.close();
	}

	static IPath folder(String name) {
		File folder = new File(home, name);
		folder.mkdir();
		return Path.fromOSString(folder.getPath());
	}

	static void flush() {
		// readAndDispatch returns false once no event is pending, so the empty loop drains the
		// queue.
		while (Display.getDefault().readAndDispatch()) {
		}
	}

	static void select(int... rows) {
		page.tblPath.setSelection(rows);
		// setSelection alone sends no Selection event, so it is fired by hand to make the page
		// update its buttons.
		page.tblPath.notifyListeners(SWT.Selection, new Event());
	}

	/** Closes the dialog of that title once it is open, and tells whether it was. */
	static boolean[] closeWhenOpen(String title) {
		// A one-element array lets the timer lambda set the flag and the caller read it
		// afterwards.
		boolean[] seen = { false };
		// Runs after 300 ms on the UI thread while a modal error dialog spins its own event loop;
		// closing the shell with that title lets the call that opened the dialog return.
		Display.getDefault().timerExec(300, () -> {
			for (Shell shell : Display.getDefault().getShells()) {
				if (title.equals(shell.getText())) {
					seen[0] = true;
					shell.close();
				}
			}
		});
		return seen;
	}

	static Text editRow(int row, String path) {
		select(row);
		page.btnEdit.notifyListeners(SWT.Selection, new Event());
		// The in-place editor is taken as the first child of the table, which assumes the table
		// has no other child controls.
		Text editor = (Text) page.tblPath.getChildren()[0];
		editor.setText(path);
		return editor;
	}

	static void traverse(Text editor, int detail) {
		Event event = new Event();
		event.detail = detail;
		// Traverse listeners can cancel the key by setting doit to false, so it starts as true, as
		// for a real key press.
		event.doit = true;
		editor.notifyListeners(SWT.Traverse, event);
		flush();
	}

	@Test
	void pathAndToolsCanBeChangedThroughThePage() throws Exception {
		assertEquals(1, page.tblPath.getItemCount());
		assertEquals(1, page.treeTools.getTree().getItemCount());

		// Manager changes reach the page only after the flush; the new entry is appended as row 1.
		manager.addToToolDiscoveryPath(Set.of(extra), null);
		flush();
		assertEquals(extra.toString(), page.tblPath.getItem(1).getText());

		// edit in place, Enter saves
		traverse(editRow(1, other.toString()), SWT.TRAVERSE_RETURN);
		assertEquals(other, manager.getToolDiscoveryPath().get(1).path);

		// a path already in the table is refused, the editor stays
		boolean[] refused = closeWhenOpen(CommonProjectUIMessages.toolsPreferencePage_duplicatePath_errorTitle);
		Text editor = editRow(1, defaults.toString());
		traverse(editor, SWT.TRAVERSE_RETURN);
		assertTrue(refused[0]);
		// After a refused value the editor stays open, so the user can correct it or cancel.
		assertFalse(editor.isDisposed());
		// Escape leaves the row as it was
		traverse(editor, SWT.TRAVERSE_ESCAPE);
		assertTrue(editor.isDisposed());
		assertEquals(other, manager.getToolDiscoveryPath().get(1).path);

		// A tool is written into other while it is not yet being removed, so re-adding other below
		// discovers a second tool and the tree shows 2 items.
		Files.writeString(new File(other.toFile(), "as.tool").toPath(), "3.1.0");
		select(1);
		page.btnRemove.notifyListeners(SWT.Selection, new Event());
		flush();
		assertEquals(1, page.tblPath.getItemCount());

		manager.addToToolDiscoveryPath(Set.of(other), null);
		flush();
		assertEquals(2, page.treeTools.getTree().getItemCount());
		// Restoring defaults drops every added entry, leaving one row and one tool.
		page.performDefaults();
		flush();
		assertEquals(1, page.tblPath.getItemCount());
		assertEquals(1, page.treeTools.getTree().getItemCount());
	}

	@Test
	void removeAndEditNeedRemovableRows() throws Exception {
		manager.addToToolDiscoveryPath(Set.of(extra, other), null);
		flush();
		select(0);
		// Row 0 is the default entry, which cannot be removed, so both buttons are off; Edit needs
		// exactly one removable row, and Remove needs every selected row to be removable.
		assertFalse(page.btnRemove.getEnabled());
		assertFalse(page.btnEdit.getEnabled());
		select(1);
		assertTrue(page.btnRemove.getEnabled());
		assertTrue(page.btnEdit.getEnabled());
		select(1, 2);
		assertTrue(page.btnRemove.getEnabled());
		assertFalse(page.btnEdit.getEnabled());
		select(0, 1);
		assertFalse(page.btnRemove.getEnabled());
		manager.resetToolDiscoveryPath(null);
		flush();
	}

	static AToolDescriptor tool(String version, String definition, String error, String warning) {
		// An empty anonymous subclass makes the descriptor; a null definition gives no
		// definition-version supplier, which the label provider treats as no support.
		return new AToolDescriptor(new Version(version), new Path("/t"), definition == null ? null : () -> new Version(definition), error, warning) {
		};
	}

	@Test
	void labelsShowHowFarEachToolIsSupported() {
		ABuildToolsPreferencePage.ATreeLabelProvider labels = page.createToolsTreeLabelProvider();
		String tool = CommonProjectUIImages.IMG__TOOL;

		AToolDescriptor full = tool("4.2.0", "4.2.0", null, null);
		// The label is the version, two spaces, then the tool path in brackets.
		assertEquals("4.2.0  [/t]", labels.getStyledText(full).getString());
		assertSame(CommonProjectUIImages.getImage(tool), labels.getImage(full));
		assertNull(labels.getTooltipText(full));

		// A tool newer than its definition (4.3.0 against 4.2.0) gets the warning overlay, and its
		// tooltip names the supported version.
		AToolDescriptor partly = tool("4.3.0", "4.2.0", null, null);
		assertSame(CommonProjectUIImages.getImageWithOverlay(tool, CommonProjectUIImages.OVR__WARNING), labels.getImage(partly));
		assertTrue(labels.getTooltipText(partly).contains("4.2.0"));

		AToolDescriptor warned = tool("4.2.0", "4.2.0", null, "slow");
		assertSame(CommonProjectUIImages.getImageWithOverlay(tool, CommonProjectUIImages.OVR__WARNING), labels.getImage(warned));
		assertEquals("slow", labels.getTooltipText(warned));

		AToolDescriptor unsupported = tool("2.0.0", null, null, null);
		assertSame(CommonProjectUIImages.getImageWithOverlay(tool, CommonProjectUIImages.OVR__ERROR), labels.getImage(unsupported));
		assertEquals(CommonProjectUIMessages.toolsPreferencePage_error_noToolSupport, labels.getTooltipText(unsupported));

		// An error wins over a warning for both the overlay and the tooltip.
		AToolDescriptor broken = tool("4.2.0", "4.2.0", "broken", "slow");
		assertSame(CommonProjectUIImages.getImageWithOverlay(tool, CommonProjectUIImages.OVR__ERROR), labels.getImage(broken));
		assertEquals("broken", labels.getTooltipText(broken));

		// Anything that is not a tool descriptor gets no image.
		assertNull(labels.getImage("not a tool"));
	}

	@Test
	void managerRefusesWhatIsNoDirectoryOrTwiceOnThePath() throws Exception {
		IPath missing = extra.append("missing");
		// A folder that does not exist is refused with a CoreException.
		assertThrows(CoreException.class, () -> manager.addToToolDiscoveryPath(Set.of(missing), null));
		manager.addToToolDiscoveryPath(Set.of(extra), null);
		// Adding extra again together with defaults adds nothing, because both are already on the
		// path, so the size stays 2.
		manager.addToToolDiscoveryPath(Set.of(extra, defaults), null);
		List<PathEntry> path = manager.getToolDiscoveryPath();
		assertEquals(2, path.size());
		assertEquals(PathEntryType.DEFAULT, path.get(0).type);
		assertFalse(path.get(0).isRemovable());
		// Changing an entry to a path already on the path, to a missing folder, or changing the
		// default entry at all each fail with a CoreException.
		assertThrows(CoreException.class, () -> manager.modifyFromToolDiscoveryPath(path.get(1), defaults, null));
		assertThrows(CoreException.class, () -> manager.modifyFromToolDiscoveryPath(path.get(1), missing, null));
		assertThrows(CoreException.class, () -> manager.modifyFromToolDiscoveryPath(path.get(0), other, null));
		manager.resetToolDiscoveryPath(null);
	}

	@Test
	void restartFollowsWhatChanged() throws Exception {
		File started = new File(defaults.toFile(), "cc.tool");
		// Rediscovering with the path unchanged does not recommend a restart.
		manager.rediscoverTools(null);
		assertFalse(manager.isRestartRecommended());
		File added = new File(extra.toFile(), "ld.tool");
		Files.writeString(added.toPath(), "4.2.0");
		manager.addToToolDiscoveryPath(Set.of(extra), null);
		// Adding a folder that holds a new tool recommends a restart without requiring one; moving
		// away the tool found at start and rediscovering then makes a restart needed.
		assertTrue(manager.isRestartRecommended());
		assertFalse(manager.isRestartNeeded());
		assertTrue(started.renameTo(new File(home, "cc.tool")));
		manager.rediscoverTools(null);
		assertTrue(manager.isRestartNeeded());
		// Puts the tool file back and resets the path, so other tests see the start state; after
		// the reset no restart is recommended.
		assertTrue(new File(home, "cc.tool").renameTo(started));
		added.delete();
		manager.resetToolDiscoveryPath(null);
		assertFalse(manager.isRestartRecommended());
		flush();
	}
}
