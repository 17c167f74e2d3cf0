/*
 * The example's calling plug-in: the primary contribution of the configuration properties page.
 * It edits the configuration's name (saved in place), its tool chain (which replaces the
 * configuration) and the project's device family, and shows the MSP430 memory pages while the
 * device family is MSP430.
 */
package example;

import com.ti.common.core.ICommonTypes;
import com.ti.common.project.core.internal.initializer.CTIInitializerCommand;
import com.ti.common.project.core.util.CTIProjectCoreUtils;
import com.ti.common.project.ui.internal.CommonProjectUIMessages;
import com.ti.common.project.ui.internal.dialogs.IInjectedPage;
import com.ti.common.project.ui.internal.properties.ConfigurationPropertiesPage;
import com.ti.common.project.ui.internal.properties.IConfigurationPropertiesPageContribution;
import com.ti.common.project.ui.internal.properties.Msp430IpeConfigurationPropertiesPage;
import com.ti.common.project.ui.internal.properties.Msp430MpuConfigurationPropertiesPage;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * name, toolChain and deviceFamily hold the edited values, and initialToolChain and
 * initialDeviceFamily hold what init read. The warnings and areAllModificationsTrivial compare the
 * two sets.
 */
public class ExampleConfigurationContribution implements IConfigurationPropertiesPageContribution {

	private ConfigurationPropertiesPage page;
	private IConfiguration configuration;
	private String name;
	private ICommonTypes.ToolChain toolChain, initialToolChain;
	private ICommonTypes.DeviceFamily deviceFamily, initialDeviceFamily;
	private IInjectedPage[] memoryPages;

	private Composite area;
	private Text nameText;
	private Combo toolChainCombo, deviceFamilyCombo;

	@Override
	public void init(ConfigurationPropertiesPage page, IConfiguration configuration) {
		this.page = page;
		this.configuration = configuration;
		name = configuration.getName();
		// Both fields start from the same value, so nothing counts as changed until the user
		// edits.
		toolChain = initialToolChain = CTIProjectCoreUtils.getToolChain(configuration);
		deviceFamily = initialDeviceFamily = CTIProjectCoreUtils.getToolChainPropertyProvider(page.getProject()).getDeviceFamily();
	}

	/** The defaults are those of the build definition that the configuration derives from. */
	@Override
	public void initWithDefaults(ConfigurationPropertiesPage page, IConfiguration configuration) {
		init(page, configuration);
		// init has already set initialToolChain to the configuration's current tool chain, so a
		// different root tool chain makes the defaults a non-trivial change with a warning; the
		// device family is not reset.
		toolChain = CTIProjectCoreUtils.getToolChain(CTIProjectCoreUtils.getRootSuperClass(configuration));
	}

	@Override
	public void contributeControls(Composite parent) {
		area = new Composite(parent, SWT.NONE);
		area.setLayout(new GridLayout(2, false));
		area.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		new Label(area, SWT.NONE).setText("Name:"); //$NON-NLS-1$
		nameText = new Text(area, SWT.BORDER);
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// The text is trimmed, so a name of only spaces becomes empty and getErrorMessage reports
		// it.
		nameText.addModifyListener(e -> {
			name = nameText.getText().trim();
			page.getViewer().notifyChange("name"); //$NON-NLS-1$
		});
		new Label(area, SWT.NONE).setText("Tool chain:"); //$NON-NLS-1$
		toolChainCombo = combo(ICommonTypes.ToolChain.values());
		toolChainCombo.addModifyListener(e -> {
			// The selection index is used as an ordinal; this works because combo added the names
			// in declaration order, for example index 1 gives values()[1].
			toolChain = ICommonTypes.ToolChain.values()[toolChainCombo.getSelectionIndex()];
			page.getViewer().notifyChange(CTIInitializerCommand.TOOL_CHAIN, false, true);
		});
		new Label(area, SWT.NONE).setText("Device family:"); //$NON-NLS-1$
		deviceFamilyCombo = combo(ICommonTypes.DeviceFamily.values());
		deviceFamilyCombo.addModifyListener(e -> {
			deviceFamily = ICommonTypes.DeviceFamily.values()[deviceFamilyCombo.getSelectionIndex()];
			page.getViewer().notifyChange(CTIInitializerCommand.DEVICE_FAMILY, true, false);
		});
	}

	/**
	 * The combo must be made after area exists, and its item order matches the ordinals, which
	 * keeps the index and the enum in step.
	 */
	private Combo combo(Enum<?>[] values) {
		Combo combo = new Combo(area, SWT.READ_ONLY);
		for (Enum<?> value : values)
			combo.add(value.name());
		return combo;
	}

	@Override
	public void initializeControls() {
		nameText.setText(name);
		// select takes the ordinal, as the combo's items follow the enum order.
		toolChainCombo.select(toolChain.ordinal());
		deviceFamilyCombo.select(deviceFamily.ordinal());
		// This brings the memory pages into line with the family that init read.
		showMemoryPages();
	}

	/** The MSP430 memory pages are on the page while the device family is MSP430. */
	private void showMemoryPages() {
		// memoryPages is null exactly while the pages are not injected. Adding only when null and
		// removing only when non-null keeps repeated calls from injecting twice or removing
		// nothing; for example, MSP430 followed by MSP430 adds the pages once.
		boolean show = deviceFamily == ICommonTypes.DeviceFamily.MSP430;
		if (show && memoryPages == null) {
			memoryPages = new IInjectedPage[] { page.addInjectedPage(new Msp430MpuConfigurationPropertiesPage(page)),
					page.addInjectedPage(new Msp430IpeConfigurationPropertiesPage(page)) };
			// Only the newly injected pages get initializeControls.
			for (IInjectedPage memoryPage : memoryPages)
				memoryPage.initializeControls();
		} else if (!show && memoryPages != null) {
			for (IInjectedPage memoryPage : memoryPages)
				page.removeInjectedPage(memoryPage);
			// The field goes back to null, so the next switch to MSP430 creates fresh pages.
			memoryPages = null;
		}
	}

	@Override
	public void handleChange(String keyword) {
		// Only the device family keyword matters here; other keywords leave the pages as they are.
		if (CTIInitializerCommand.DEVICE_FAMILY.equals(keyword))
			showMemoryPages();
	}

	@Override
	public void dispose() {
		// A null family makes show false, so the injected pages are removed before the area goes.
		deviceFamily = null;
		showMemoryPages();
		if (area != null)
			area.dispose();
	}

	@Override
	public void forgetInitialValues_deviceSpecific() {
	}

	@Override
	public void forgetInitialValues_toolChainSpecific() {
	}

	@Override
	public String getErrorMessage() {
		// Only an empty trimmed name is an error.
		return name.isEmpty() ? "The configuration needs a name." : null; //$NON-NLS-1$
	}

	@Override
	public String getWarningMessage() {
		// The device family message comes first, and only one message is returned even if both
		// values changed.
		if (deviceFamily != initialDeviceFamily)
			return CommonProjectUIMessages.configurationPropertiesPage_msg_changedDeviceFamily;
		return toolChain != initialToolChain ? CommonProjectUIMessages.configurationPropertiesPage_msg_changedToolchain : null;
	}

	@Override
	public String getInfoMessage() {
		return null;
	}

	@Override
	public void handleSideEffect(String keyword, Object... args) {
	}

	@Override
	public Map<String, Object> getUserData() {
		// The name is left out on purpose, because saveTrivialModifications saves it directly.
		Map<String, Object> userData = new HashMap<String, Object>();
		userData.put(CTIInitializerCommand.TOOL_CHAIN, toolChain);
		userData.put(CTIInitializerCommand.DEVICE_FAMILY, deviceFamily);
		return userData;
	}

	@Override
	public boolean areAllModificationsTrivial() {
		// A rename alone still counts as trivial.
		return toolChain == initialToolChain && deviceFamily == initialDeviceFamily;
	}

	@Override
	public boolean saveTrivialModifications() {
		// No rename means nothing is saved and false is returned; otherwise the configuration is
		// renamed in place.
		if (name.equals(configuration.getName()))
			return false;
		configuration.setName(name);
		return true;
	}

	@Override
	public void saveCustomModifications() {
	}
}
