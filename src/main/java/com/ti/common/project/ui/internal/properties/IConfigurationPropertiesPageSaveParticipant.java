package com.ti.common.project.ui.internal.properties;

/**
 * Participant in saving the modifications made on the configuration properties page. 
 * 
 */
public interface IConfigurationPropertiesPageSaveParticipant {

	/**
	 * True if current modifications could be implemented without replacing the
	 * build configuration in the project's build properties.
	 */
	boolean areAllModificationsTrivial();
	
	/**
	 * Save any trivial modifications.
	 * 
	 * @return true if any such changes were saved.
	 */
	public boolean saveTrivialModifications();

	/**
	 * Save any modifications that could not be saved as trivial.
	 */
	void saveCustomModifications();
}
