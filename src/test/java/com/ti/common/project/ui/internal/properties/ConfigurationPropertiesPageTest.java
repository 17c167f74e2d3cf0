/*
 * Drives the configuration properties page in a real properties dialog. Before each test the
 * dialog is opened on a new example project in a fresh temporary folder, and afterwards it is
 * closed unless the test closed it with OK. The project description is fetched through
 * CDTPropertyManager before the dialog opens, and configurations() lists it by name, tool chain
 * and device family; the example project starts with Debug and Release on the TI tool chain and
 * the MSP430 family. Helpers find widgets by type in tree order, choose combo entries and press
 * OK. The tests cover renaming, tool chain and device family changes, name generation, the
 * all-configurations view, validity, dirty tracking and the memory tabs.
 */
package com.ti.common.project.ui.internal.properties;

import static org.junit.jupiter.api.Assertions.*;

import com.ti.common.core.ICommonTypes;
import com.ti.common.project.ui.internal.CommonProjectUIMessages;

import example.ExampleHost;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.ui.newui.CDTPropertyManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigurationPropertiesPageTest {

	@TempDir
	File folder;
	IProject project;
	ICProjectDescription description;
	PreferenceDialog dialog;
	ConfigurationPropertiesPage page;

	@BeforeAll
	static void start() throws Exception {
		Display.getDefault();
		ExampleHost.start();
	}

	@BeforeEach
	void open() throws Exception {
		project = ExampleHost.project(folder);
		description = CDTPropertyManager.getProjectDescription(project);
		dialog = ExampleHost.createPropertiesDialog(project);
		dialog.setBlockOnOpen(false);
		dialog.open();
		page = (ConfigurationPropertiesPage) dialog.getSelectedPage();
	}

	@AfterEach
	void close() {
		// OK already closes the dialog and leaves getShell null, so close is called only when the
		// dialog is still open.
		if (dialog.getShell() != null)
			dialog.close();
	}

	<T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control control : parent.getChildren()) {
			if (type.isInstance(control))
				found.add(type.cast(control));
			if (control instanceof Composite)
				found.addAll(find((Composite) control, type));
		}
		return found;
	}

	Text name() {
		// The configuration name field is the first Text in the client area.
		return find(page.clientArea, Text.class).get(0);
	}

	/** Chooses an entry of the configuration selector (0) or of the contribution's tool chain (1) or device family (2). */
	void choose(int combo, int index) {
		Combo chosen = find((Composite) page.getControl(), Combo.class).get(combo);
		chosen.select(index);
		// The configuration selector reacts to Selection, while the contribution's combos react to
		// Modify.
		chosen.notifyListeners(combo == 0 ? SWT.Selection : SWT.Modify, new Event());
	}

	void ok() {
		dialog.getShell().getDefaultButton().notifyListeners(SWT.Selection, new Event());
	}

	List<String> configurations() {
		List<String> names = new ArrayList<>();
		for (ICConfigurationDescription configuration : description.getConfigurations())
			names.add(configuration.toString());
		return names;
	}

	@Test
	void nameChangeIsSavedInPlaceAndReadOnlyMetadataMadeWritable() throws Exception {
		File metadata = new File(folder, ".project");
		metadata.createNewFile();
		// Makes .project read-only on disk so the test can check that saving makes it writable.
		metadata.setWritable(false);
		ICConfigurationDescription debug = description.getConfigurations()[0];

		name().setText("Main");
		assertTrue(page.getViewer().isDirty());
		ok();

		// A rename keeps the same configuration object at index 0 instead of replacing it.
		assertSame(debug, description.getConfigurations()[0]);
		assertEquals(List.of("Main (TI, MSP430)", "Release (TI, MSP430)"), configurations());
		assertFalse(project.getFile(".project").isReadOnly());
	}

	@Test
	void toolChainChangeGoesThroughACloneRenamedAfterIt() {
		// Picks the second tool chain, GNU; on OK a clone named Debug__GNU is put first and the
		// original Debug moves to the end.
		choose(1, 1);
		ok();
		assertEquals(List.of("Debug__GNU (GNU, MSP430)", "Release (TI, MSP430)", "Debug (TI, MSP430)"), configurations());
		Configuration clone = (Configuration) description.getConfigurations()[2];
		// The clone's target tool is its second tool.
		assertSame(clone.getTools()[1], clone.getTargetTool());
	}

	@Test
	void applySavesTheAppliedAndTheSelectedConfiguration() {
		choose(1, 1);
		// Applies the pending change to Release as well; both GNU clones then exist and the viewer
		// is no longer dirty.
		page.forEach(1, description.getConfigurations()[1]);
		assertTrue(configurations().containsAll(List.of("Debug__GNU (GNU, MSP430)", "Release__GNU (GNU, MSP430)")));
		assertFalse(page.getViewer().isDirty());
	}

	@Test
	void newNamesStripTheOldToolChainAndCount() throws Exception {
		IConfiguration debug = (IConfiguration) description.getConfigurations()[0];
		// A new name is the old name, "__" and the tool chain; a taken name gets a counter, (2)
		// and then (3).
		assertEquals("Debug__GNU", page.generateNewConfigurationName(debug, ICommonTypes.ToolChain.GNU));
		description.createConfiguration("taken.1", "Debug__GNU", description.getConfigurations()[0]);
		assertEquals("Debug__GNU(2)", page.generateNewConfigurationName(debug, ICommonTypes.ToolChain.GNU));
		description.createConfiguration("taken.2", "Debug__GNU(2)", description.getConfigurations()[0]);
		assertEquals("Debug__GNU(3)", page.generateNewConfigurationName(debug, ICommonTypes.ToolChain.GNU));

		// An old tool chain suffix with its counter is dropped before the new one is added, and a
		// name with two suffixes also gives Release__GNU.
		debug.setName("Release__TI(4)");
		assertEquals("Release__GNU", page.generateNewConfigurationName(debug, ICommonTypes.ToolChain.GNU));
		debug.setName("Release__GNU__TI");
		assertEquals("Release__GNU", page.generateNewConfigurationName(debug, ICommonTypes.ToolChain.GNU));
	}

	@Test
	void allConfigurationsAtOnceShowTheUnsupportedArea() {
		// Entry 2 of the selector shows the unsupported area in place of the client area; entry 1
		// is Release, whose name then fills the field.
		choose(0, 2);
		assertTrue(page.unsupportedArea.getVisible());
		assertFalse(page.clientArea.getVisible());
		choose(0, 1);
		assertFalse(page.unsupportedArea.getVisible());
		assertTrue(page.clientArea.getVisible());
		assertEquals("Release", name().getText());
	}

	@Test
	void anErrorOfAContributionMakesThePageInvalid() {
		// An empty name is an error from a contribution, which makes the page invalid and disables
		// OK until a name is entered again.
		name().setText("");
		assertFalse(page.isValid());
		assertFalse(dialog.getShell().getDefaultButton().getEnabled());
		name().setText("Debug");
		assertTrue(page.isValid());
		assertTrue(dialog.getShell().getDefaultButton().getEnabled());
	}

	@Test
	void changesMarkThePageDirtyOnlyAfterInitializationAndDefaultsLeaveItDirty() {
		assertFalse(page.getViewer().isDirty());
		// A change after initialization marks the viewer dirty, a reset to the selected
		// configuration clears that, and defaults mark it dirty again.
		page.getViewer().notifyChange("anything");
		assertTrue(page.getViewer().isDirty());
		page.getViewer().reset(page.getSelectedConfiguration());
		assertFalse(page.getViewer().isDirty());
		page.performDefaults();
		assertTrue(page.getViewer().isDirty());
	}

	@Test
	void memoryTabsFollowTheDeviceFamily() {
		List<String> tabs = new ArrayList<>();
		for (TabItem tab : page.tabFolder.getItems())
			tabs.add(tab.getText());
		// The MSP430 family shows the main tab plus the IPE and MPU tabs.
		assertEquals(List.of(CommonProjectUIMessages.configurationPropertiesPage_main, CommonProjectUIMessages.configurationPropertiesPage_msp430Ipe,
				CommonProjectUIMessages.configurationPropertiesPage_msp430Mpu), tabs);
		// showTab selects the tab with that text and returns false when no tab matches.
		assertTrue(page.showTab(CommonProjectUIMessages.configurationPropertiesPage_msp430Mpu));
		assertEquals(CommonProjectUIMessages.configurationPropertiesPage_msp430Mpu, page.tabFolder.getSelection()[0].getText());
		assertFalse(page.showTab("none"));

		// The family combo is indexed by enum order; ARM leaves only the main tab, and OK changes
		// the family of both configurations without cloning them.
		choose(2, ICommonTypes.DeviceFamily.ARM.ordinal());
		assertEquals(1, page.tabFolder.getItemCount());
		ok();
		assertEquals(List.of("Debug (TI, ARM)", "Release (TI, ARM)"), configurations());
	}
}
