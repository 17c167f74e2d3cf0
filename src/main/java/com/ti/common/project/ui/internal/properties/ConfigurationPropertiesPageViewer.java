/*
 * Holds the contributions the plugin supplies for the configuration properties page and fans calls
 * out to every active one, casting each to IConfigurationPropertiesPageContribution. reset and
 * resetToDefaults re-run initialization through doReset for a given configuration. They differ in
 * whether contributions load current or default values and in the dirty flag they leave. On OK or
 * Apply, the page queries the merged user data and the triviality check and calls the save
 * methods.
 */
package com.ti.common.project.ui.internal.properties;

import com.ti.common.project.core.internal.services.IProjectCreationCommand;
import com.ti.common.project.ui.internal.CommonProjectUIPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;

/**
 * Implementation of a configuration-specific (aka technology-specific or program-specific)
 * page for CTI projects.
 */
public class ConfigurationPropertiesPageViewer extends BasePropertiesPageViewer {

	private final ConfigurationPropertiesPage page;
	private IConfiguration currentConfiguration;
	
	public ConfigurationPropertiesPageViewer(ConfigurationPropertiesPage page) {
		this.page = page;
	}
	
	/**
	 * Loads current values, so the viewer starts clean; resetToDefaults loads defaults and leaves
	 * the viewer dirty, so they count as edits to save.
	 */
	public void reset(IConfiguration configuration) {
		currentConfiguration = configuration;
		doReset(null, configuration, false);
		setIsDirty(false);
	}

	public void resetToDefaults(IConfiguration configuration) {
		currentConfiguration = configuration;
		doReset(null, configuration, true);
		setIsDirty(true);
	}
	
	/**
	 * Empty for this class.
	 */
	@Override
	protected void preSelectInitialValues() {}
	
	public IConfiguration getConfiguration() { return currentConfiguration; }
	
	/**
	 * entryCount_notifyChange counts nested calls. Redraw is switched off only on the outermost
	 * entry. Only when that outermost call ends is the viewer marked dirty and redraw restored, so
	 * side effects raised from inside handleSideEffect are batched into one repaint.
	 */
	public final void notifySideEffect(String sideEffect, Object...args) {
		if (entryCount_notifyChange++ == 0) {
			content.setRedraw(false);
		}
		
		for (IPropertiesPageContribution contribution : activeContributions) {
			((IConfigurationPropertiesPageContribution) contribution).handleSideEffect(sideEffect, args);
		}
		
		if (--entryCount_notifyChange == 0) {
			setIsDirty(true);
			content.setRedraw(true);
		}
	}

	/**
	 * Assemble the user data of all active contributions.
	 * 
	 * @return non-null
	 */
	public Map<String, Object> getUserData() {
		// Contributions are merged in list order, so on a duplicate key a later contribution
		// overwrites an earlier one; null maps are skipped.
		Map<String, Object> data = new HashMap<String, Object>();

		for (IPropertiesPageContribution contribution : activeContributions) {
			Map<String, Object> contributedData = ((IConfigurationPropertiesPageContribution) contribution).getUserData();
			if (contributedData != null) {
				data.putAll(contributedData);
			}
		}
		
		return data;
	}
	
	@Override
	protected List<IConfigurationPropertiesPageContribution> createContributions() {
		return CommonProjectUIPlugin.getDefault().getConfigurationPropertiesPageContributions();
	}
	
	@Override
	protected void initializeContribution(IPropertiesPageContribution contribution,
			IProjectCreationCommand cmd, IConfiguration config, boolean defaults) {
		if (!defaults) {
			((IConfigurationPropertiesPageContribution) contribution).init(page, config); 
		} else {
			((IConfigurationPropertiesPageContribution) contribution).initWithDefaults(page, config); 
		}
	}

	/**
	 * With no active contributions this returns true.
	 */
	public boolean areAllModificationsTrivial() {
		for (IPropertiesPageContribution contribution : activeContributions) {
			if (!((IConfigurationPropertiesPageContribution) contribution).areAllModificationsTrivial())
				return false;
		}
		return true;
	}
	
	public boolean saveTrivialModifications() {
		boolean changesMade = false;
		for (IPropertiesPageContribution contribution : activeContributions) {
			// The |= operator does not short-circuit, so every contribution saves even after one
			// has reported a change.
			changesMade |= ((IConfigurationPropertiesPageContribution) contribution).saveTrivialModifications();
		}	
		return changesMade;
	}

	public void saveCustomModifications() {
		for (IPropertiesPageContribution contribution : activeContributions) {
			((IConfigurationPropertiesPageContribution) contribution).saveCustomModifications();
		}			
	}
	
}
