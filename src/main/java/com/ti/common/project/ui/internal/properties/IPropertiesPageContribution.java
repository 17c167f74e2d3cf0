package com.ti.common.project.ui.internal.properties;

import org.eclipse.swt.widgets.Composite;

/**
 * SPI for contributing to the content of various properties pages. 
 * 
 */
public interface IPropertiesPageContribution {

	/**
	 * Get rid of widgets and whatever else might need to be disposed.
	 */
	void dispose();
	
	/**
	 * Composite-like contribution that creates and initializes controls.
	 */
	void contributeControls(Composite parent);
	
	/**
	 * Initialize the widget's initial values.
	 */
	void initializeControls();

	/**
	 * Forget the device-specific initial values.
	 */
	void forgetInitialValues_deviceSpecific();
	
	/**
	 * Forget the tool-chain-specific initial values.
	 */
	void forgetInitialValues_toolChainSpecific();

	/**
	 * Notified with a keyword when something this contribution depends on has changed.
	 */
	void handleChange(String keyword);
	
	/**
	 * Report any error that has been detected.
	 * 
	 * @return null if no error detected.
	 */
	String getErrorMessage();
	
	/**
	 * Null when there is no warning; checked only when there is no error.
	 */
	String getWarningMessage();
	
	/**
	 * Null when there is no info; shown only without error or warning.
	 */
	String getInfoMessage();

}
