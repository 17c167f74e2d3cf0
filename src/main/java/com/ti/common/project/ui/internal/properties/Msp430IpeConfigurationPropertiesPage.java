/*
 * Supplies the IPE page's name, short name, description and type from the message bundle; the
 * short name labels its tab and is the key showTab matches, while controls and syncing come from
 * Msp430MemoryConfigurationPropertiesPage.
 */
package com.ti.common.project.ui.internal.properties;

import com.ti.common.project.ui.internal.CommonProjectUIMessages;
import com.ti.common.project.ui.internal.dialogs.IInjectedPageSite;

public class Msp430IpeConfigurationPropertiesPage extends Msp430MemoryConfigurationPropertiesPage {

	public Msp430IpeConfigurationPropertiesPage(IInjectedPageSite pageSite) {
		super(pageSite);
	}

	@Override
	public String getName() {
		return CommonProjectUIMessages.configurationPropertiesPage_msp430Ipe;
	}

	@Override
	public String getShortName() {
		return CommonProjectUIMessages.configurationPropertiesPage_msp430Ipe;
	}

	@Override
	public String getDescription() {
		return CommonProjectUIMessages.configurationPropertiesPage_msp430Ipe_description;
	}

	public String getType() {
		return CommonProjectUIMessages.configurationPropertiesPage_msp430Ipe_type;
	}

}
