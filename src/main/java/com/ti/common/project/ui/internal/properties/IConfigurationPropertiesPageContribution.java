package com.ti.common.project.ui.internal.properties;

import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;

/**
 * SPI for contributing to the content of the configuration properties page. 
 * 
 */
public interface IConfigurationPropertiesPageContribution 
extends IPropertiesPageContribution, IConfigurationPropertiesPageSaveParticipant {

	/**
	 * Initializes the contributed controls from the configuration.
	 */
	void init(ConfigurationPropertiesPage page, IConfiguration configuration);

	/**
	 * Initializes the contributed controls with default values.
	 */
	void initWithDefaults(ConfigurationPropertiesPage page, IConfiguration configuration);
	
	/**
	 * Handler for message propagation to this contribution.
	 */
	void handleSideEffect(String keyword, Object ... args);

	/**
	 * May return null, which the viewer treats as contributing nothing.
	 */
	Map<String, Object> getUserData();
}
