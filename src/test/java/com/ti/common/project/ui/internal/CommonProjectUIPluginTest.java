/*
 * Tests the plug-in activator against a host started once for the class with the extensions of
 * contributions.xml. The tests check four things: logging reaches listeners while the plug-in
 * runs, stopping clears the static default instance and restarting makes a new one, the
 * contribution getters return objects in the declared order and drop ones of the wrong type, and
 * images and messages resolve. All tests share the started host, and one of them stops and
 * restarts it, so whichever tests run after it see the new activator.
 */
package com.ti.common.project.ui.internal;

import static org.junit.jupiter.api.Assertions.*;

import com.ti.common.project.ui.internal.properties.IConfigurationPropertiesPageContribution;

import example.ExampleBuildPreferenceContribution;
import example.ExampleConfigurationContribution;
import example.ExampleHost;
import example.ExampleResourceContentSupplier;
import example.ExampleTemplatesContribution;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommonProjectUIPluginTest {

	/**
	 * Empty subclasses that differ only by class, so the order test can tell three otherwise
	 * identical contributions apart.
	 */
	public static class A extends ExampleConfigurationContribution {
	}

	public static class B extends ExampleConfigurationContribution {
	}

	public static class C extends ExampleConfigurationContribution {
	}

	@BeforeAll
	static void start() throws Exception {
		// Creates the display on the test thread before the host starts, so the widgets and images
		// made later have a display to belong to.
		Display.getDefault();
		ExampleHost.start();
		// Registers the extensions of the test resource contributions.xml under the id "test"; the
		// order, type filtering and sharing checked below all depend on what that file declares.
		ExampleHost.contribute("test", CommonProjectUIPluginTest.class.getResource("/contributions.xml"));
	}

	@Test
	void activatorLogsWhileStartedAndIsGoneWhenStopped() throws Exception {
		CommonProjectUIPlugin plugin = CommonProjectUIPlugin.getDefault();
		assertNotNull(plugin);
		List<IStatus> logged = new ArrayList<>();
		// Collects every status the plug-in log reports, so the message and plug-in id of the
		// logged entry can be read back.
		ILogListener listener = (status, id) -> logged.add(status);
		plugin.getLog().addLogListener(listener);
		// Logging with no exception still produces a status whose message is exactly the given
		// text, as the next line asserts.
		CommonProjectUIPlugin.log("failed", null);
		assertEquals("failed", logged.get(0).getMessage());
		assertEquals(CommonProjectUIPlugin.PLUGIN_ID, logged.get(0).getPlugin());

		// Stopping the host must clear the static default instance, and restarting must create a
		// new activator, so a reference kept from before the stop is stale afterwards.
		ExampleHost.stop();
		assertNull(CommonProjectUIPlugin.getDefault());
		ExampleHost.start();
		assertNotSame(plugin, CommonProjectUIPlugin.getDefault());
	}

	@Test
	void contributionsReachTheirGettersPrimaryFirst() {
		CommonProjectUIPlugin plugin = CommonProjectUIPlugin.getDefault();
		List<Class<?>> order = new ArrayList<>();
		for (IConfigurationPropertiesPageContribution contribution : plugin.getConfigurationPropertiesPageContributions()) {
			// Skips the plain example contribution, which is checked separately below, leaving
			// only the subclasses whose order matters.
			if (contribution.getClass() != ExampleConfigurationContribution.class)
				order.add(contribution.getClass());
		}
		// The expected order C, A, B comes from the declarations in contributions.xml with the
		// primary one first, not from class names.
		assertEquals(List.of(C.class, A.class, B.class), order);
		assertTrue(plugin.getConfigurationPropertiesPageContributions().stream().anyMatch(c -> c.getClass() == ExampleConfigurationContribution.class));
		assertTrue(plugin.getBuildPreferencesPageContributions().stream().anyMatch(c -> c instanceof ExampleBuildPreferenceContribution));

		// the templates contribution of the wrong type is dropped
		assertEquals(1, plugin.getProjectTemplatesPageContributions().size());
		assertInstanceOf(ExampleTemplatesContribution.class, plugin.getProjectTemplatesPageContributions().get(0));

		// suppliers are made once and shared; the other contributions are made anew on each call
		assertInstanceOf(ExampleResourceContentSupplier.class, plugin.getResourceContentSuppliers().get(0));
		// The supplier getter returns the same object on each call, while the configuration
		// contribution getter builds new instances, so state kept in a contribution does not
		// survive between calls.
		assertSame(plugin.getResourceContentSuppliers().get(0), plugin.getResourceContentSuppliers().get(0));
		assertNotSame(plugin.getConfigurationPropertiesPageContributions().get(0), plugin.getConfigurationPropertiesPageContributions().get(0));
	}

	@Test
	void imagesAndOverlaysComeFromTheIconsAndAreShared() throws Exception {
		// Every public field of the images class is read as an image key; a public field that is
		// not a String would make the cast fail.
		for (Field field : CommonProjectUIImages.class.getFields()) {
			Image image = CommonProjectUIImages.getImage((String) field.get(null));
			assertNotNull(image, field.getName());
			assertSame(image, CommonProjectUIImages.getImage((String) field.get(null)));
		}
		Image overlaid = CommonProjectUIImages.getImageWithOverlay(CommonProjectUIImages.IMG__TOOL, CommonProjectUIImages.OVR__ERROR);
		Rectangle base = CommonProjectUIImages.getImage(CommonProjectUIImages.IMG__TOOL).getBounds();
		// An overlaid image keeps the size of the base image rather than that of the overlay.
		assertEquals(base, overlaid.getBounds());
		assertNotEquals(CommonProjectUIImages.getImage(CommonProjectUIImages.OVR__ERROR).getBounds(), overlaid.getBounds());
		// Overlaid images are cached per pair of base and overlay, so the same pair gives the same
		// image and another overlay gives a different one.
		assertSame(overlaid, CommonProjectUIImages.getImageWithOverlay(CommonProjectUIImages.IMG__TOOL, CommonProjectUIImages.OVR__ERROR));
		assertNotSame(overlaid, CommonProjectUIImages.getImageWithOverlay(CommonProjectUIImages.IMG__TOOL, CommonProjectUIImages.OVR__WARNING));
	}

	@Test
	void everyMessageHasItsText() throws Exception {
		for (Field field : CommonProjectUIMessages.class.getFields()) {
			// Only static String fields are checked; Eclipse NLS fills a field that has no entry
			// in the properties file with a text starting "NLS missing message", which this
			// catches.
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
				String message = (String) field.get(null);
				assertFalse(message.startsWith("NLS missing message"), field.getName());
			}
		}
	}
}
