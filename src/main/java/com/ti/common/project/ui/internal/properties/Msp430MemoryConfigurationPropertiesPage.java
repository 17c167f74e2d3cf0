/*
 * Base for MSP430 memory pages injected as tabs into the configuration properties page.
 * createControls builds an empty top composite for subclasses to fill, and initializeControls
 * snapshots the site's project attributes. Becoming visible calls synchronize, which
 * re-initializes when those attributes have changed and then asks the site to refresh.
 */
package com.ti.common.project.ui.internal.properties;

import com.ti.common.project.core.initializer.ProjectAttributes;
import com.ti.common.project.ui.internal.dialogs.IInjectedPage;
import com.ti.common.project.ui.internal.dialogs.IInjectedPageSite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Base of the MSP430 memory pages injected into the configuration
 * properties page.
 */
public abstract class Msp430MemoryConfigurationPropertiesPage implements IInjectedPage {

	protected static final String EMPTY_STRING = ""; //$NON-NLS-1$
	protected static final String SPACE = " "; //$NON-NLS-1$

	protected IInjectedPageSite pageSite;
	private ProjectAttributes context;
	
	private Composite  topControl;
	/**
	 * Returned by getErrorMessage; null means no error.
	 */
	private String errorMsg;
	
	public Msp430MemoryConfigurationPropertiesPage(IInjectedPageSite pageSite) {
		this.pageSite = pageSite;
	}

	public abstract String getName();
	public abstract String getShortName();
	public abstract String getDescription();
	public abstract String getType();
	
	public void dispose() {}

	public Control createControls(Composite parent) {
		topControl = new Composite(parent, SWT.NULL);
		topControl.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout gl = new GridLayout();
		// Doubles the default GridLayout margins.
		gl.marginHeight *= 2;  gl.marginWidth *= 2;
		topControl.setLayout(gl);
		return topControl;
	}
	
	public Composite getControl() { return topControl; }
	
	public void initializeControls() {
		// Record the current context
		context = pageSite.getProjectAttributes();
	}
	
	private void refresh() {
		pageSite.refreshSite();
	}

	public boolean isPageComplete() { return true; }
	
	public String getErrorMessage() { return errorMsg; }
	public void setErrorMessage(String msg) { this.errorMsg = msg; }
	public String getWarningMessage() { return null; }
	
	/**
	 * Hiding does nothing; only showing triggers synchronize.
	 */
	public void setVisible(boolean visible) {
		if (visible) synchronize();
	}

	public void synchronize() {
		ProjectAttributes context = pageSite.getProjectAttributes();
		// When the site has no project attributes, nothing is re-initialized and the site is not
		// refreshed.
		if (context == null) return;
		if (!context.equals(this.context)) initializeControls();

		refresh();
	}
}
