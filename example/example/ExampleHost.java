/*
 * The example's host part: plays the IDE that loads the plug-in. It creates the display and the
 * extension registry (fed with the plug-in's plugin.xml and the example's), starts the plug-in's
 * activator as its manifest names it, opens the Preferences and Properties dialogs, and does the
 * resource explorer's and the new-project wizard's part. Each argument is a command, run in order.
 */
package example;

import com.ti.common.project.ui.internal.CommonProjectUIPlugin;
import com.ti.common.project.ui.internal.properties.BasePropertyNode;
import com.ti.common.project.ui.internal.resexplorer.IResourceContentSupplier;
import com.ti.common.project.ui.internal.resexplorer.IResourceContentSupplier.ResourceContentSource;
import com.ti.common.project.ui.internal.wizards.IProjectTemplatesPageContribution;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration.Option;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration.Tool;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration.ToolChain;
import org.eclipse.cdt.ui.newui.CDTPropertyManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public final class ExampleHost {

	/** The id of the field editor that plugin.xml registers with CDT. */
	public static final String READ_ONLY_EDITOR_ID = "com.ti.common.project.ui.readOnlyStringOptionEditor"; //$NON-NLS-1$

	/**
	 * The registry is created with this token, and addContribution must pass the same one.
	 */
	private static final Object TOKEN = new Object();
	/**
	 * Keyed by absolute file, so the same folder named twice, even by a relative path, gives one
	 * project whose configurations are made once.
	 */
	private static final Map<File, IProject> PROJECTS = new HashMap<>();
	private static IExtensionRegistry registry;
	private static BundleActivator activator;
	private static BundleContext context;

	/** A node of the Properties dialog. */
	private static class PropertyNode extends BasePropertyNode {
		PropertyNode(String id, BasePropertyNode parent, IPreferencePage page) {
			super(id, parent);
			setPage(page);
		}
	}

	private ExampleHost() {
	}

	public static void main(String[] args) throws Exception {
		Display display = Display.getDefault();
		start();
		System.out.println("Started " + CommonProjectUIPlugin.getDefault().getBundle().getSymbolicName()); //$NON-NLS-1$
		try {
			// Commands that take an argument consume the next one with ++i. A missing argument
			// throws, and finally still stops the plug-in.
			for (int i = 0; i < args.length; i++) {
				switch (args[i]) {
				case "preferences": //$NON-NLS-1$
					openPreferences();
					break;
				case "properties": //$NON-NLS-1$
					openProperties(project(new File(args[++i])));
					break;
				case "resources": //$NON-NLS-1$
					// Set before the suppliers are asked, since ExampleResourceContentSupplier
					// reads the property on every getContentSources.
					System.setProperty(ExampleResourceContentSupplier.FOLDER_PROPERTY, args[++i]);
					printResourcesAndTemplates();
					break;
				default:
					System.err.println("Unknown command: " + args[i]); //$NON-NLS-1$
				}
				// What the dialogs left to do later, as the restart prompt, runs now.
				while (display.readAndDispatch()) {
				}
			}
		} finally {
			// Reached only after start succeeded, because start runs before the try.
			stop();
			display.dispose();
		}
	}

	/** Feeds the registry, once, with the plug-in's and the example's plugin.xml, then starts the plug-in. */
	public static synchronized void start() throws Exception {
		URL pluginXml = ExampleHost.class.getResource("/plugin.xml"); //$NON-NLS-1$
		// Resolved against plugin.xml's URL, so META-INF/MANIFEST.MF must sit at the same root as
		// plugin.xml.
		Attributes manifest = new Manifest(new URL(pluginXml, "META-INF/MANIFEST.MF").openStream()).getMainAttributes(); //$NON-NLS-1$
		// Directives after the name are dropped: "a.b; singleton:=true" gives "a.b".
		String bundleId = manifest.getValue("Bundle-SymbolicName").split(";")[0].trim(); //$NON-NLS-1$ //$NON-NLS-2$
		// Only the first start creates and feeds the registry. A later start reuses it and only
		// restarts the activator, so no contribution is added twice.
		if (registry == null) {
			registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), TOKEN, null);
			// From here on RegistryFactory.getRegistry returns this registry.
			RegistryFactory.setDefaultRegistryProvider(() -> registry);
			contribute(bundleId, pluginXml);
			contribute("example", ExampleHost.class.getResource("/example/plugin.xml")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// The proxy answers only getSymbolicName and getEntry. Every other method returns null,
		// which throws NullPointerException for a method with a primitive return type.
		Bundle bundle = (Bundle) Proxy.newProxyInstance(ExampleHost.class.getClassLoader(), new Class<?>[] { Bundle.class },
				(proxy, method, arguments) -> switch (method.getName()) {
				case "getSymbolicName" -> bundleId; //$NON-NLS-1$
				// Entries resolve against plugin.xml's URL: "icons/x.png" is looked up at the same
				// root as plugin.xml.
				case "getEntry" -> new URL(pluginXml, (String) arguments[0]); //$NON-NLS-1$
				default -> null;
				});
		// The context answers only getBundle; every other call returns null.
		context = (BundleContext) Proxy.newProxyInstance(ExampleHost.class.getClassLoader(), new Class<?>[] { BundleContext.class },
				(proxy, method, arguments) -> "getBundle".equals(method.getName()) ? bundle : null); //$NON-NLS-1$
		// The activator the manifest names, made with its no-argument constructor.
		activator = (BundleActivator) Class.forName(manifest.getValue("Bundle-Activator")).getDeclaredConstructor().newInstance(); //$NON-NLS-1$
		activator.start(context);
	}

	public static synchronized void stop() throws Exception {
		// Needs a completed start; before it, activator and context are null.
		activator.stop(context);
	}

	/** Adds the extensions and extension points of a plugin.xml, as the IDE does for each plug-in. */
	public static void contribute(String bundleId, URL pluginXml) throws Exception {
		try (InputStream in = pluginXml.openStream()) {
			registry.addContribution(in, ContributorFactorySimple.createContributor(bundleId), false, bundleId, null, TOKEN);
		}
	}

	/** The project in the folder, with the Debug and Release configurations of the host's build definition. */
	public static synchronized IProject project(File folder) throws Exception {
		IProject project = PROJECTS.get(folder.getAbsoluteFile());
		if (project == null) {
			project = IProject.of(folder.getAbsoluteFile());
			PROJECTS.put(folder.getAbsoluteFile(), project);
			Tool compiler = new Tool("example.compiler", null, new Option("example.compiler.version", "Compiler version", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					"The version of the compiler that builds this configuration", READ_ONLY_EDITOR_ID, "4.2.1")); //$NON-NLS-1$ //$NON-NLS-2$
			Tool linker = new Tool("example.linker", null, new Option("example.linker.format", "Output format", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					"Output format<BODY>The format of the file that the linker writes", READ_ONLY_EDITOR_ID, "ELF")); //$NON-NLS-1$ //$NON-NLS-2$
			// Both configurations below derive from this one definition, each with its own
			// generated child id.
			Configuration definition = new Configuration("example.definition", "Debug", new ToolChain("TI", "MSP430", linker.getId()), compiler, linker); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			ICProjectDescription description = CDTPropertyManager.getProjectDescription(project);
			for (String name : new String[] { "Debug", "Release" }) //$NON-NLS-1$ //$NON-NLS-2$
				description.createConfiguration(CTIProjectCoreUtils.generateChildId(definition), name, definition);
		}
		return project;
	}

	/** The Preferences dialog with the build page and, below it, the build tools page. */
	public static PreferenceDialog createPreferencesDialog() {
		PreferenceManager manager = new PreferenceManager();
		PreferenceNode build = new PreferenceNode("build", init(new ExampleBuildPreferencePage())); //$NON-NLS-1$
		build.add(new PreferenceNode("tools", init(new ExampleBuildToolsPreferencePage()))); //$NON-NLS-1$
		manager.addToRoot(build);
		return new PreferenceDialog(null, manager);
	}

	/** The Properties dialog of a project: its build configuration page and the option settings. */
	public static PreferenceDialog createPropertiesDialog(IProject project) {
		PreferenceManager manager = new PreferenceManager();
		PropertyNode configuration = new PropertyNode("configuration", null, new ExampleConfigurationPropertiesPage(project)); //$NON-NLS-1$
		configuration.add(new PropertyNode("settings", configuration, new ExampleOptionSettingsPage(project))); //$NON-NLS-1$
		manager.addToRoot(configuration);
		return new PreferenceDialog(null, manager);
	}

	/**
	 * ExampleBuildPreferencePage makes its viewer in init, so createContents fails on a page that
	 * skipped this.
	 */
	private static IPreferencePage init(IWorkbenchPreferencePage page) {
		page.init(PlatformUI.getWorkbench());
		return page;
	}

	private static void openPreferences() {
		createPreferencesDialog().open();
	}

	private static void openProperties(IProject project) {
		createPropertiesDialog(project).open();
		// Printed after the dialog closes, so configurations replaced on OK show here.
		for (ICConfigurationDescription configuration : CDTPropertyManager.getProjectDescription(project).getConfigurations())
			System.out.println("Configuration " + configuration); //$NON-NLS-1$
	}

	private static void printResourcesAndTemplates() {
		for (IResourceContentSupplier supplier : CommonProjectUIPlugin.getDefault().getResourceContentSuppliers()) {
			for (ResourceContentSource source : supplier.getContentSources()) {
				System.out.println("Source " + source.id + ": name " + source.name + ", version " + source.version //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						+ "\n  content file: " + source.contentFile + "\n  template file: " + source.contentFileTemplate //$NON-NLS-1$ //$NON-NLS-2$
						+ "\n  locations: " + source.locations); //$NON-NLS-1$
			}
		}
		for (IProjectTemplatesPageContribution contribution : CommonProjectUIPlugin.getDefault().getProjectTemplatesPageContributions())
			System.out.println("Templates contribution " + contribution.getClass().getName()); //$NON-NLS-1$
	}
}
