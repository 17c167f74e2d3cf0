/*
 * Tests the read-only string option editor, created through its registration, and the
 * ToolTipProvider that shows a balloon when the pointer rests on a control. The display and host
 * are started once, and each test gets its own shell, which is disposed afterwards together with
 * every control made on it. The hover helper fires a MouseHover event and reads the provider's
 * private balloon by reflection. It finds the provider through the control's "TOOLTIP_PROVIDER"
 * data, so providers are reached only through the control they are attached to.
 */
package com.ti.common.project.ui.internal.options;

import static org.junit.jupiter.api.Assertions.*;

import example.ExampleHost;
import example.ExampleOptionSettingsPage;

import java.lang.reflect.Field;

import org.eclipse.cdt.managedbuilder.internal.core.Configuration.Option;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolTip;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ReadOnlyStringOptionEditorTest {

	/**
	 * An instance field, so JUnit's new instance per test gives each test a fresh shell.
	 */
	final Shell shell = new Shell();

	@BeforeAll
	static void start() throws Exception {
		Display.getDefault();
		ExampleHost.start();
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	/** The balloon of the control's provider after the pointer rests on it; null when none shows. */
	static ToolTip hover(Control control) throws Exception {
		// No real pointer is involved: the event only runs the hover listener the provider
		// registered, which creates the balloon.
		control.notifyListeners(SWT.MouseHover, new Event());
		// Reads the provider's private field named "tooltip"; renaming that field breaks this
		// helper.
		Field field = ToolTipProvider.class.getDeclaredField("tooltip");
		field.setAccessible(true);
		return (ToolTip) field.get(control.getData("TOOLTIP_PROVIDER"));
	}

	@Test
	void editorMadeThroughItsRegistrationShowsTheValueReadOnly() throws Exception {
		ReadOnlyStringOptionEditor editor = (ReadOnlyStringOptionEditor) ExampleOptionSettingsPage.createEditor(ExampleHost.READ_ONLY_EDITOR_ID);
		// The description is split at <BODY>: "Format" becomes the balloon title and "Of the
		// output" its message, as the last two assertions check.
		Option option = new Option("format", "Output format", "Format<BODY>Of the output", ExampleHost.READ_ONLY_EDITOR_ID, "ELF");
		assertTrue(editor.init(option, null, "format", shell));
		PreferenceStore store = new PreferenceStore();
		store.setValue("format", "ELF");
		// The text shows the value only after load reads it from this store under the option id
		// "format".
		editor.setPreferenceStore(store);
		editor.load();

		assertEquals("ELF", editor.getTextControl(shell).getText());
		assertFalse(editor.getTextControl(shell).getEditable());
		assertEquals("Output format", editor.getLabelControl(shell).getText());
		// The tooltip is attached to the label, not to the read-only text field.
		assertNull(editor.getTextControl(shell).getToolTipText());
		ToolTip balloon = hover(editor.getLabelControl(shell));
		assertEquals("Format", balloon.getText());
		assertEquals("Of the output", balloon.getMessage());
	}

	@Test
	void balloonTextWithoutBodyIsAMessageAndEmptyTextShowsNothing() throws Exception {
		Label plain = new Label(shell, SWT.NONE);
		// The constructor attaches the provider to the label, so the new object need not be kept.
		new ToolTipProvider(plain, "Only a message");
		// Without <BODY> the whole text is the message and the title is empty.
		assertEquals("", hover(plain).getText());
		assertEquals("Only a message", hover(plain).getMessage());

		Label empty = new Label(shell, SWT.NONE);
		new ToolTipProvider(empty, "  ");
		// Text of only blanks shows no balloon at all, so the helper returns null.
		assertNull(hover(empty));
	}

	@Test
	void aNewProviderReplacesTheOldAndDisposingTheControlDetachesIt() throws Exception {
		Label label = new Label(shell, SWT.NONE);
		new ToolTipProvider(label, "first");
		ToolTip firstBalloon = hover(label);
		// A second provider on the same control disposes the first balloon and replaces the hover
		// listener instead of adding another, leaving exactly one.
		new ToolTipProvider(label, "second");
		assertTrue(firstBalloon.isDisposed());
		assertEquals(1, label.getListeners(SWT.MouseHover).length);
		assertEquals("second", hover(label).getMessage());

		ToolTip secondBalloon = hover(label);
		// Disposing the control also disposes its provider's current balloon.
		label.dispose();
		assertTrue(secondBalloon.isDisposed());
	}
}
