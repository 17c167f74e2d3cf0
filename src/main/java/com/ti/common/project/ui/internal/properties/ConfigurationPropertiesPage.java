/*
 * Properties page that shows a tab folder and saves the user's edits back into the CDT build
 * configuration. The first tab holds the viewer, whose content comes from plugin contributions;
 * the other tabs hold injected pages. The viewer is built in the constructor, filled in
 * createControl and refilled by cfgChanged when the selected configuration changes. Viewer updates
 * go through refreshSite, and isValid picks the page message and the validity. The two maps pair
 * injected pages with their tab items both ways, so a tab selection can toggle page visibility. On
 * OK or Apply with an unchanged device family, forEach calls saveConfiguration, which saves
 * trivial edits in place or clones the configuration and runs the core initializer on the viewer's
 * user data.
 */
package com.ti.common.project.ui.internal.properties;

import com.ti.common.core.ICommonTypes;
import com.ti.common.project.core.initializer.ProjectAttributes;
import com.ti.common.project.core.internal.CommonProjectCorePlugin;
import com.ti.common.project.core.internal.initializer.AConfigurationInitializer;
import com.ti.common.project.core.internal.initializer.CTIInitializerCommand;
import com.ti.common.project.core.util.CTIProjectCoreUtils;
import com.ti.common.project.ui.internal.CommonProjectUIImages;
import com.ti.common.project.ui.internal.CommonProjectUIMessages;
import com.ti.common.project.ui.internal.CommonProjectUIPlugin;
import com.ti.common.project.ui.internal.dialogs.IInjectedPage;
import com.ti.common.project.ui.internal.dialogs.IInjectedPageSite;
import com.ti.common.ui.internal.CommonUIMessages;

import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.ui.newui.CDTPropertyManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * The configuration-specific (aka technology-specific or program-specific)
 * properties page for CTI projects.
 */
public abstract class ConfigurationPropertiesPage extends BasePropertiesPage
		implements IInjectedPageSite {

    protected final IProject project;
    
	protected TabFolder tabFolder;
	protected ConfigurationPropertiesPageViewer pageViewer;
	/**
	 * Kept paired with tabItemsToInjectedPages: addInjectedPage puts into both and
	 * removeInjectedPage removes from both. Insertion order decides the order in which
	 * updateContent re-initializes the pages.
	 */
	private Map<IInjectedPage, TabItem> injectedPagesToTabItems = new LinkedHashMap<IInjectedPage, TabItem>();
	private Map<TabItem, IInjectedPage> tabItemsToInjectedPages = new LinkedHashMap<TabItem, IInjectedPage>();
	
	/**
	 * Configuration last loaded into the viewer. cfgChanged compares against it, so selecting the
	 * same configuration again does not reset unsaved edits.
	 */
	private IConfiguration currentCfg;
	
	protected ConfigurationPropertiesPage(final IProject project) {
		super(project);
		this.project = project;
		pageViewer = new ConfigurationPropertiesPageViewer(this);
		// Every viewer update re-evaluates validity, messages and buttons through refreshSite.
		pageViewer.addUpdateListener(new BasePropertiesPageViewer.IUpdateListener() {
			@Override
			public void handleUpdate() {
				refreshSite();
			}
		});
		noDefaultAndApplyButton();
	}

	/**
	 * Selects the first injected tab whose short name equals page and returns true, or returns
	 * false when no injected page matches. The main tab can never be selected this way. The loop
	 * runs over an array copy of the key set.
	 */
	public boolean showTab(String page) {
		for (IInjectedPage key : injectedPagesToTabItems.keySet().toArray(new IInjectedPage[0])) {
			if (key.getShortName().equals(page)) {
				TabItem tab = injectedPagesToTabItems.get(key);
				if (tab != null) {
					tabFolder.setSelection(tab);
					return true;
				}
			}
		}
		return false;
	}

	public ConfigurationPropertiesPageViewer getViewer() {
		return pageViewer;
	}
	
	@Override
	public void dispose() {
		// The finally block makes the superclass dispose even if the viewer's dispose throws.
		try {
			pageViewer.dispose();
			pageViewer = null;
		} finally {
			super.dispose();
		}
	}

	/**
	 * Called by the viewer's update listener and by injected pages through IInjectedPageSite.
	 * Validity follows the error message last set on the page.
	 */
	public void refreshSite() {
		setValid(getErrorMessage() == null);
		getContainer().updateMessage();
		getContainer().updateButtons();
		updateApplyButton();
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		pageViewer.setVisible(visible);
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		// Records the selected configuration as current and fills the viewer and injected pages;
		// if the tab folder has not been created yet, updateContent does nothing.
		initializeControls();
	}

	@Override
	protected void doCreateWidgets(Composite parent) {
		tabFolder = new TabFolder(parent, SWT.NONE);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		tabFolder.addSelectionListener(new SelectionAdapter() {
			// Last tab seen by this listener, so a repeated selection event for the same tab does
			// nothing.
			private TabItem currentItem;

			@Override
			public void widgetSelected(SelectionEvent e) {
				TabItem[] items = tabFolder.getSelection();
				if (items.length == 0) return;
				TabItem newItem = items[0];
				if (newItem == currentItem) return;
				currentItem = newItem;
				// The main tab has no entry in the map, so selecting it hides every injected page.
				// For any other tab, all other injected pages are hidden before the chosen one is
				// shown.
				IInjectedPage visiblePage = tabItemsToInjectedPages.get(newItem);
				for (IInjectedPage page : tabItemsToInjectedPages.values()) {
					if (page != visiblePage)
						page.setVisible(false);
				}
				if (visiblePage != null)
					visiblePage.setVisible(true);
			}
		});
		
		// The main tab is created first, at index 0, and holds the viewer's contents.
		TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText(CommonProjectUIMessages.configurationPropertiesPage_main);
		tabItem.setImage(CommonProjectUIImages.getImage(CommonProjectUIImages.IMG__SETTINGS));
	
		Composite tabItemCmp = new Composite(tabFolder, SWT.NONE);
		tabItemCmp.setLayoutData(new GridData(GridData.FILL_BOTH));
		tabItemCmp.setLayout(new GridLayout());
		tabItem.setControl(tabItemCmp);
		
		pageViewer.createContents(tabItemCmp);
	}

	public IInjectedPage addInjectedPage(IInjectedPage page) {
		// Inserted at index 1, right after the main tab, so pages added later appear before those
		// added earlier. tabFolder must already exist.
		TabItem tabItem = new TabItem(tabFolder, SWT.NONE, 1);
		tabItem.setText(page.getShortName());
		tabItem.setImage(CommonProjectUIImages.getImage(CommonProjectUIImages.IMG__SETTINGS));
	
		tabItem.setControl(page.createControls(tabFolder));
		injectedPagesToTabItems.put(page, tabItem);
		tabItemsToInjectedPages.put(tabItem, page);
		return page;
	}
	
	public void removeInjectedPage(IInjectedPage page) {
		TabItem tabItem = injectedPagesToTabItems.remove(page);
		
		// Unknown or already removed pages are ignored.
		if (tabItem == null) {
			return;
		}
		
		tabItemsToInjectedPages.remove(tabItem);
		
		tabItem.dispose();
	}
	
	private void initializeControls() {
		currentCfg = getSelectedConfiguration();
		updateContent();
	}
	
	@Override
	protected void cfgChanged(ICConfigurationDescription cfgd) {
		super.cfgChanged(cfgd);
		IConfiguration newCfg = getSelectedConfiguration();
		// A null current configuration always counts as a change. Content is reloaded only while
		// the client area is visible; otherwise currentCfg is left alone, so a later call still
		// sees the change.
		boolean cfgChange = currentCfg == null || !currentCfg.equals(newCfg);
		if (clientArea != null && clientArea.isVisible() && cfgChange) {
			currentCfg = newCfg;
			updateContent();
		}
	}
	
	private void updateContent() {
		// Controls may not have been created yet
		if (tabFolder == null) return;

		// Reloading the viewer clears its dirty flag, and then every injected page re-reads its
		// initial values.
		pageViewer.reset(getSelectedConfiguration());

		for (IInjectedPage page : injectedPagesToTabItems.keySet()) {
			page.initializeControls();
		}
	}
	
	protected void updateApplyButton() {
		super.updateApplyButton();
		// When the page is invalid, the button keeps the superclass state. Otherwise Apply is
		// enabled only while the viewer has unsaved edits. The null check covers pages without an
		// Apply button.
		if (isValid()) {
			Button applyButton = getApplyButton();
			if (applyButton != null) {
				applyButton.setEnabled(pageViewer.isDirty());
			}
		}
	}
	
	// mode 3: defaults, 0: OK, 1: Apply
	protected void forEach(int mode, Object data) {
		// Resetting to defaults marks the viewer dirty, so the Apply button is re-enabled right
		// away.
		if (mode == 3) {
			pageViewer.resetToDefaults(getSelectedConfiguration());
			updateApplyButton();
		}
		if ((mode == 0 || mode == 1)) {
			// An invalid page saves nothing on OK or Apply.
			if (!isValid()) return;
			
			// The device family currently set on the project's tool chain is compared with the one
			// in the page's project attributes.
			ICommonTypes.DeviceFamily currentDeviceFamily = CTIProjectCoreUtils.getToolChainPropertyProvider(getProject()).getDeviceFamily();
			ICommonTypes.DeviceFamily newDeviceFamily = getProjectAttributes().deviceFamily;
			
			if (newDeviceFamily != currentDeviceFamily) {
				// The project device family changed, so the build configurations
				// must be replaced by ones within the new device family.
				createDuplicateProject(getSelectedConfigurationDescription());
			} else {
				if (mode == 0) saveConfiguration(getSelectedConfigurationDescription());
				else if (mode == 1) {
					// The Apply may concern either the applied configuration or
					// the selected one, so save both.
					ICConfigurationDescription appliedConfigurationDescription = ((ICResourceDescription) data).getConfiguration();
					saveConfiguration(appliedConfigurationDescription);
					saveConfiguration(getSelectedConfigurationDescription());
					// Reloads the selected configuration into the viewer, so it drops the dirty
					// flag and shows the saved state.
					updateContent();
				}
			}
		}
	}

	/**
	 * Saves the viewer's state into the managed configuration behind the description and returns
	 * that configuration, or null for a non-managed one. Edits take one of three paths: nothing
	 * core-related when the viewer is clean, in place when every contribution calls its edits
	 * trivial, or through a cloned configuration. Custom modifications are saved on every path
	 * that reaches the end.
	 */
	private IConfiguration saveConfiguration(ICConfigurationDescription configurationDescription) {
		IConfiguration configuration = ManagedBuildManager.getConfigurationForDescription(configurationDescription);
		if (configuration == null) return null; // not a managed build configuration
		
		if (!pageViewer.isDirty()) {
			// Nothing that the core cares about has changed, but the custom properties associated with
			// a contribution may have changed, so save those now.
		} else if (pageViewer.areAllModificationsTrivial()) {
			pageViewer.saveTrivialModifications();
		} else {
			// Major modifications have been detected.  A clone of the configuration is
			// created, and the configuration is initialized from the user data.
			try {
				// Merged user data from all active contributions drives both the tool chain choice
				// and the initializer.
				Map<String, Object> userData = pageViewer.getUserData();
	
				ICProjectDescription projectDescription = CDTPropertyManager.getProjectDescription(project);
				IConfiguration extensionConfiguration = CTIProjectCoreUtils.getRootSuperClass(configuration);
				String cloneConfigurationId = CTIProjectCoreUtils.generateChildId(extensionConfiguration); // for managed builder
		
				// The clone copies the existing configuration under a new id derived from the root
				// extension configuration and keeps the same name.
				ICConfigurationDescription cloneConfigurationDescription =
						projectDescription.createConfiguration(cloneConfigurationId, configuration.getName(), configurationDescription);
				IConfiguration cloneConfiguration = ManagedBuildManager.getConfigurationForDescription(cloneConfigurationDescription);
	
				AConfigurationInitializer initializer = CommonProjectCorePlugin.getDefault().getConfigurationInitializer(configurationDescription);
	
				ICommonTypes.ToolChain toolChain = CTIProjectCoreUtils.getToolChain(configuration);
				ICommonTypes.ToolChain newToolChain = CTIInitializerCommand.getToolChain(userData);
				boolean success = true;
				// A tool chain change keeps the clone and renames the original configuration.
				if (newToolChain != toolChain) {
					String newConfigurationName = generateNewConfigurationName(configuration, newToolChain);
	
					// Captured before initialize runs, so the clone's target tool can be picked
					// afterwards by matching tool superclasses.
					ITool targetToolSuperclass = configuration.getTargetTool().getSuperClass(); // proxy any change to targetTool
	
					initializer.initialize(userData);
					
					configuration.setName(newConfigurationName);
	
					// The first clone tool sharing that superclass becomes the clone's target
					// tool. If none matches, the target tool ids are left unchanged.
					for (ITool tool : cloneConfiguration.getTools()) {
						if (tool.getSuperClass() == targetToolSuperclass) {
							cloneConfiguration.getToolChain().setTargetToolIds(tool.getId());
							break;
						}
					}
				} else {	
					// With the same tool chain, the clone is passed to initializeFromExisting and
					// then removed from the project description, so no extra configuration
					// remains.
					success = initializer.initializeFromExisting(cloneConfiguration, true, userData);
					projectDescription.removeConfiguration(cloneConfigurationDescription);
				}
	
				// A false result from initializeFromExisting shows a warning naming the
				// configuration, the project and the log file. The tool chain branch always leaves
				// success true.
				if (!success) {
					Object[] args = { configuration.getName(), project.getName(), "project.log" }; //$NON-NLS-1$
					MessageDialog.openWarning(getShell(), CommonUIMessages.messageBox_warningTitle, NLS.bind(CommonProjectUIMessages.configurationPropertiesPage_error_saving, args));
				} 
			} catch(CoreException cx) {
				// A CoreException anywhere in the clone path is logged and reported with a general
				// warning; custom modifications are still saved afterwards.
				CommonProjectUIPlugin.log(cx);
				MessageDialog.openWarning(getShell(), CommonUIMessages.messageBox_warningTitle, CommonProjectUIMessages.configurationPropertiesPage_error_savingGeneral);
			}
		}
		pageViewer.saveCustomModifications();
		return configuration;
	}
	
	/**
	 * Hook for replacing configurations when the device family has changed.
	 * Does nothing by default.
	 */
	protected void createDuplicateProject(ICConfigurationDescription configurationDescription) {}

	/**
	 * Generate a new name that is being moved to the specified tool chain.
	 * If the configuration is already a clone, strip off the tool chain
	 * suffix, if any.
	 * <p>
	 * Also, if the resulting name is already used, an increasing integer
	 * in parentheses is appended until an unused name is found.
	 */
	protected String generateNewConfigurationName(IConfiguration configuration, ICommonTypes.ToolChain newToolChain) {
		// Example: Debug on tool chain OLD moving to NEW gives the base Debug__NEW. Debug__OLD(3)
		// matches the pattern, so group 1 is Debug and the base is again Debug__NEW.
		// Debug__NEW__OLD keeps the base Debug__NEW rather than doubling the suffix.
		String configurationName = configuration.getName();
		String newNameBase = configurationName + "__" + newToolChain.name(); //$NON-NLS-1$

		ICommonTypes.ToolChain currentToolChain = CTIProjectCoreUtils.getToolChain(configuration);
		// The current tool chain name is quoted literally, and an optional numeric suffix in
		// parentheses may follow it.
		Pattern pattern = Pattern.compile(MessageFormat.format("(.*)__\\Q{0}\\E(?:\\(\\d+\\))?", currentToolChain.name())); //$NON-NLS-1$

		Matcher matcher = pattern.matcher(configurationName);
		if (matcher.matches()) {
			newNameBase = matcher.group(1);
			if (!newNameBase.endsWith("__" + newToolChain.name())) //$NON-NLS-1$
				newNameBase += "__" + newToolChain.name(); //$NON-NLS-1$
		}

		String newName = newNameBase;

		// The counter is pre-incremented, so a taken base first leads to Debug__NEW(2), then (3)
		// and so on, until no build configuration of the project has that name.
		for (int i = 1; CTIProjectCoreUtils.findBuildConfigurationByName(newName, project) != null; ) {
			newName = newNameBase + '(' + ++i + ')';
		}
		return newName;
	}
	
	/**
	 * Null when the selected description has no managed build configuration.
	 */
	protected IConfiguration getSelectedConfiguration() {
		return ManagedBuildManager.getConfigurationForDescription(getSelectedConfigurationDescription());			
	}

	protected ICConfigurationDescription getSelectedConfigurationDescription() {
		return getResDesc().getConfiguration();
	}
	
	public void setIsDirty(boolean isDirty) {
		pageViewer.setIsDirty(isDirty);
	}

	// meaningless in the context of a properties page
	public ProjectAttributes getProjectAttributes() {
		return null;
	}
	
	@Override
	public boolean isValid() {
		// Besides answering validity, this sets the page message from the viewer. An error wins
		// over a warning, which wins over info, and only an error makes the page invalid. With
		// both a warning and an info present, the warning is shown and the page stays valid.
		if (!super.isValid()) return false;
		
		String error = pageViewer.getErrorMessage();
		if (error != null) {
			setMessage(error, ERROR);
		} else {
			String warning = pageViewer.getWarningMessage();
			if (warning != null) {
				setMessage(warning, WARNING);
			} else {
				String info = pageViewer.getInfoMessage();
				if (info != null) {
					setMessage(info, INFORMATION);
				} else {
					setMessage(null);
				}
			}
		}
		
		return error == null;
	}
}
