/*
 * Stand-in for CDT's property page base (not served): a JFace preference page shown for one
 * project, with a configuration selector above its client area.
 */
package org.eclipse.cdt.ui.newui;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.core.settings.model.MultiItemsHolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Unlike CDT's AbstractPage, which is a PropertyPage, this stub extends PreferencePage and keeps
 * the element set on it, cast straight to a project.
 */
public abstract class AbstractPage extends PreferencePage {

	/** What stands for all configurations chosen at once. */
	private static class AllConfigurations extends MultiItemsHolder implements ICConfigurationDescription {
		@Override
		public String getName() {
			return "[ All configurations ]"; //$NON-NLS-1$
		}

		@Override
		public ICConfigurationDescription getConfiguration() {
			return this;
		}
	}

	private IAdaptable element;
	private ICResourceDescription resDesc;

	public void setElement(IAdaptable element) {
		this.element = element;
	}

	public IProject getProject() {
		return (IProject) element;
	}

	public ICResourceDescription getResDesc() {
		return resDesc;
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		createWidgets(composite);
		return composite;
	}

	/** Makes the configuration selector and then, as the parent's last child, the client area. */
	public void createWidgets(Composite parent) {
		Composite selector = new Composite(parent, SWT.NONE);
		selector.setLayout(new GridLayout(2, false));
		new Label(selector, SWT.NONE).setText("Configuration:"); //$NON-NLS-1$
		final ICConfigurationDescription[] configurations = CDTPropertyManager.getProjectDescription(getProject()).getConfigurations();
		final Combo combo = new Combo(selector, SWT.READ_ONLY);
		for (ICConfigurationDescription configuration : configurations)
			combo.add(configuration.getName());
		combo.add(new AllConfigurations().getName());
		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int index = combo.getSelectionIndex();
				cfgChanged(index < configurations.length ? configurations[index] : new AllConfigurations());
			}
		});

		Composite clientArea = new Composite(parent, SWT.NONE);
		clientArea.setLayoutData(new GridData(GridData.FILL_BOTH));

		combo.select(0);
		cfgChanged(configurations[0]);
	}

	protected void cfgChanged(ICConfigurationDescription cfgd) {
		resDesc = cfgd;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		handleResize(visible);
	}

	protected void handleResize(boolean visible) {
		if (visible)
			getControl().getParent().layout(true, true);
	}

	/** Called for OK (mode 0), Apply (1, with the applied configuration's description) and Restore Defaults (3). */
	protected void forEach(int mode, Object data) {
	}

	/**
	 * This stub only passes OK on to forEach and always returns true, saving nothing, whereas
	 * CDT's page stores the edited project description on OK.
	 */
	@Override
	public boolean performOk() {
		forEach(0, null);
		return true;
	}

	@Override
	public void performApply() {
		forEach(1, getResDesc());
	}

	@Override
	public void performDefaults() {
		forEach(3, null);
	}
}
