/*
 * Tests the resource content supplier contributed by the example plug-in and the
 * ResourceContentSource values it hands out. The supplier reads the folder named by a system
 * property, which is set only after the test files are made under a temporary folder shared by the
 * class. In the first test its two subfolders give two sources, and the sdk_1.2.3 folder, which
 * holds resource_explorer_sdk.xml, yields a name, version, content file and template file. The
 * second test checks that a source keeps each location once and that sources compare and hash by
 * id alone.
 */
package com.ti.common.project.ui.internal.resexplorer;

import static org.junit.jupiter.api.Assertions.*;

import com.ti.common.project.core.Version;
import com.ti.common.project.ui.internal.CommonProjectUIPlugin;
import com.ti.common.project.ui.internal.resexplorer.IResourceContentSupplier.ResourceContentSource;

import example.ExampleHost;
import example.ExampleResourceContentSupplier;

import java.io.File;
import java.util.List;

import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourceContentSourceTest {

	@TempDir
	static File folder;

	@BeforeAll
	static void start() throws Exception {
		Display.getDefault();
		ExampleHost.start();
	}

	static File file(String path) throws Exception {
		File file = new File(folder, path);
		// Parent folders are made first so nested paths work; the file is created empty.
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	@Test
	void supplierHandsOnASourcePerFolderWithItsContentAndTemplateFiles() throws Exception {
		// The folder name sdk_1.2.3 splits into the name sdk and the version 1.2.3.
		File content = file("sdk_1.2.3/resource_explorer_sdk.xml");
		// docs/content.xml becomes the template; with examples/content.xml also present, the sdk
		// source ends with two locations.
		File template = file("sdk_1.2.3/docs/content.xml");
		file("sdk_1.2.3/examples/content.xml");
		// A folder with no version suffix and no content file still gives a source, with a null
		// content file and template.
		new File(folder, "plain/one").mkdirs();
		System.setProperty(ExampleResourceContentSupplier.FOLDER_PROPERTY, folder.getPath());

		IResourceContentSupplier supplier = CommonProjectUIPlugin.getDefault().getResourceContentSuppliers().get(0);
		List<ResourceContentSource> sources = supplier.getContentSources();
		assertEquals(2, sources.size());
		// The plain source comes before the sdk source.
		ResourceContentSource plain = sources.get(0), sdk = sources.get(1);
		assertNull(plain.contentFile);
		assertNull(plain.contentFileTemplate);
		assertEquals("sdk", sdk.name);
		assertEquals(new Version("1.2.3"), sdk.version);
		assertEquals(content, sdk.contentFile);
		assertEquals(template, sdk.contentFileTemplate);
		assertEquals(2, sdk.locations.size());
		// A content file inside the sdk folder is overridden by the supplier; one elsewhere is
		// not.
		assertTrue(supplier.overridesExternalContribution(new Path(folder.getPath()).append("sdk_1.2.3/content.xml")));
		assertFalse(supplier.overridesExternalContribution(new Path("/elsewhere/content.xml")));
	}

	@Test
	void aLocationIsKeptOnceAndSourcesAreEqualById(@TempDir File lib) throws Exception {
		ResourceContentSource source = new ResourceContentSource("lib", "Library", null, new Path(lib.getPath()));
		source.addLocation(new Path(lib.getPath()).append("a"));
		// Adding the same location twice keeps a single entry.
		source.addLocation(new Path(lib.getPath()).append("a"));
		assertEquals(1, source.locations.size());

		// Same id "lib" with a different name, version and root still gives equal sources with
		// equal hashes; a different id makes them unequal.
		ResourceContentSource same = new ResourceContentSource("lib", "Other", new Version("2"), new Path("/nowhere"));
		assertEquals(source, same);
		assertEquals(source.hashCode(), same.hashCode());
		assertNotEquals(source, new ResourceContentSource("lib2", "Library", null, new Path("/nowhere")));
	}
}
