/*
 * Tests the build preference page viewer, which hosts the build preference contributions declared
 * in viewer-contributions.xml. One test goes through the preferences dialog: a checkbox value
 * confirmed with OK must be shown when the dialog reopens, and the Defaults button must clear it.
 * The other test builds a viewer on its own shell with in-memory DialogSettings. It uses Recorder,
 * which logs each dispose, contribute and data change in a static list, to check that reset
 * replaces contributions, that a change reaches them, and that persisting writes it to the
 * settings.
 */
package com.ti.common.project.ui.internal.preferences;

import static org.junit.jupiter.api.Assertions.*;

import example.ExampleBuildPreferenceContribution;
import example.ExampleHost;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BuildPreferencePageViewerTest {

	/** A second contribution, which records what reaches it. */
	public static class Recorder extends ExampleBuildPreferenceContribution {
		/**
		 * Static, so it is shared by every Recorder instance and both tests; it is cleared just
		 * before the events that are checked.
		 */
		static final List<String> events = new ArrayList<>();

		@Override
		public void dispose() {
			events.add("dispose");
			super.dispose();
		}

		@Override
		public void contributeControls(Composite parent) {
			events.add("contribute");
			super.contributeControls(parent);
		}

		@Override
		public void onDataChanged(Object data, Object newValue) {
			// Each change is recorded as key=value, for example "keepGoing=true".
			events.add(data + "=" + newValue);
			super.onDataChanged(data, newValue);
		}
	}

	@BeforeAll
	static void start() throws Exception {
		Display.getDefault();
		ExampleHost.start();
		ExampleHost.contribute("test", BuildPreferencePageViewerTest.class.getResource("/viewer-contributions.xml"));
	}

	/**
	 * Recurses into composites to collect buttons at any depth; composites themselves are never
	 * added.
	 */
	static List<Button> buttons(Composite parent) {
		List<Button> buttons = new ArrayList<>();
		for (Control control : parent.getChildren()) {
			if (control instanceof Composite)
				buttons.addAll(buttons((Composite) control));
			else if (control instanceof Button)
				buttons.add((Button) control);
		}
		return buttons;
	}

	static List<Button> checkBoxes(Composite parent) {
		List<Button> boxes = buttons(parent);
		// Keeps only buttons with the SWT.CHECK style bit, dropping push buttons such as OK.
		boxes.removeIf(button -> (button.getStyle() & SWT.CHECK) == 0);
		return boxes;
	}

	static PreferenceDialog openPreferences() {
		PreferenceDialog dialog = ExampleHost.createPreferencesDialog();
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	static void click(Button box) {
		// setSelection sends no event, so the box is toggled and then notified as a user click
		// would be.
		box.setSelection(!box.getSelection());
		box.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void valueConfirmedWithOkIsThereNextTimeAndDefaultsClearIt() {
		PreferenceDialog dialog = openPreferences();
		click(checkBoxes(dialog.getShell()).get(0));
		// The default button is OK; pressing it saves and closes the dialog, after which getShell
		// returns null.
		dialog.getShell().getDefaultButton().notifyListeners(SWT.Selection, new Event());
		assertNull(dialog.getShell());

		dialog = openPreferences();
		assertTrue(checkBoxes(dialog.getShell()).get(0).getSelection());
		for (Button button : buttons(dialog.getShell())) {
			// Presses every button whose label contains "Defaults" to restore the default values.
			if (button.getText().contains("Defaults"))
				button.notifyListeners(SWT.Selection, new Event());
		}
		assertFalse(checkBoxes(dialog.getShell()).get(0).getSelection());
		dialog.close();
	}

	@Test
	void contributionsAreReplacedOnResetAndAllHearOfChanges() {
		Shell shell = new Shell();
		DialogSettings settings = new DialogSettings("test");
		BuildPreferencePageViewer viewer = new BuildPreferencePageViewer(settings);
		Composite content = viewer.createContents(shell);
		// The first reset fills the viewer; the list is cleared afterwards so that only the second
		// reset is checked, which disposes the old contribution before the new one contributes
		// controls.
		viewer.reset();
		Recorder.events.clear();
		viewer.reset();
		assertEquals(List.of("dispose", "contribute"), Recorder.events);
		List<Button> boxes = checkBoxes(content);
		assertEquals(2, boxes.size());

		click(boxes.get(0));
		// Entries 0 and 1 come from the reset, so the change from the first box is entry 2.
		assertEquals("keepGoing=true", Recorder.events.get(2));
		// Writes the current values into the DialogSettings given to the constructor.
		viewer.persistUserData();
		assertTrue(settings.getBoolean(ExampleBuildPreferenceContribution.KEEP_GOING));
		shell.dispose();
	}
}
