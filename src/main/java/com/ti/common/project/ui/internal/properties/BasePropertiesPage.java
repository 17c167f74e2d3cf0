package com.ti.common.project.ui.internal.properties;

import com.ti.common.project.ui.internal.CommonProjectUIMessages;

import java.lang.reflect.Field;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.MultiItemsHolder;
import org.eclipse.cdt.ui.newui.AbstractPage;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Base class for all Code Composer property pages
 */
@SuppressWarnings("restriction")
public abstract class BasePropertiesPage extends AbstractPage {
	/**
	 * Static, so it is shared by all property pages; it starts true, and only showing a page
	 * allows a single read-only prompt on the next save.
	 */
	private static boolean suppressReadOnlyPrompt = true;

	/** The selected element */
	protected final IResource resource;

	protected Composite clientArea;	
	protected Composite unsupportedArea;
	
	/**
	 * Create a new {@link BasePropertiesPage} which is the base class for all Code
	 * Composer property pages
	 * 
	 * @param resource - the selected resource
	 */
	protected BasePropertiesPage(IResource resource) {
		this.resource = resource;
		// Both the field and the base page's element hold the selected resource.
		setElement(resource);
	}
	
	/**
	 * Subclasses return false to keep the client area's own layout rather than the single-column,
	 * margin-free one.
	 */
	protected boolean isSingle() {
		return true;
	}

	@Override
	public final void createWidgets(Composite parent) {
		super.createWidgets(parent);

		/*
		 * Force the client area to not have any margins
		 */
		clientArea = (Composite)parent.getChildren()[parent.getChildren().length - 1];
		if(isSingle()) {
			GridLayout gl = new GridLayout();
			gl.marginWidth = 0;
			gl.marginHeight = 0;
			clientArea.setLayout(gl);
		}
		
		/* always be able to have at least a minimium height to show by default */
		GridData gd = (GridData)clientArea.getLayoutData();
		// The width hint is SWT.DEFAULT so that width follows content, and the 400-pixel minimum
		// keeps the page from collapsing.
		gd.widthHint = SWT.DEFAULT;
		gd.minimumHeight = 400;
		
		/* hide the exclude button if there is one on screen */
		try {			
			// The base class keeps this checkbox private, so it is reached by reflection. Any
			// failure leaves the button shown and is ignored.
			Field f_excludeFromBuildCheck = AbstractPage.class.getDeclaredField("excludeFromBuildCheck");
			f_excludeFromBuildCheck.setAccessible(true);
			Button chkExcludeFromBuild = (Button)f_excludeFromBuildCheck.get(this);
			if (chkExcludeFromBuild != null) {
				chkExcludeFromBuild.setVisible(false);
				((GridData)chkExcludeFromBuild.getLayoutData()).exclude = true;
			}
		} catch (Exception e) {			
		}
		
		doCreateWidgets(clientArea);

		/* create batch unsupported area */
		unsupportedArea = new Composite(parent, SWT.NULL);
		GridData gdUnsupportedArea = new GridData(SWT.FILL, SWT.FILL, true, true);
		gdUnsupportedArea.exclude = true;
		unsupportedArea.setLayoutData(gdUnsupportedArea);
		unsupportedArea.setLayout(new GridLayout());
		unsupportedArea.setVisible(false);
		Label lbl = new Label(unsupportedArea, SWT.NONE);
		lbl.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
		lbl.setText(CommonProjectUIMessages.basePropertiesPage_msg_batchOperationsNotSupported);

	}
	
	protected void doCreateWidgets(Composite parent) {
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);			
		if (visible) {
			// Each time the page is shown, the next OK or Apply may prompt again.
			suppressReadOnlyPrompt = false;
		}
	}
	
	@Override
	public boolean performOk() {
		ensureMetadataWriteable();
		return super.performOk();
	}
	
	@Override
	public void performApply() {
		ensureMetadataWriteable();
		super.performApply();
	}
	
	@Override
	protected void handleResize(boolean visible) {
		/* skip resizing until the page controls have been created */
		if (!isControlCreated()) {
			return;
		}
		
		super.handleResize(visible);
	}

	@Override
	protected void cfgChanged(ICConfigurationDescription _cfgd) {
		/*
		 * Batch-mode: multiple configurations selected at once are not supported, so show
		 * the unsupported area instead of the client area
		 */
		if (clientArea != null) {
			if (_cfgd instanceof MultiItemsHolder) {
				showUnsupportedArea(true);
				// The base class is not told about a multi-configuration selection.
				return;	// short-circuit this
			} else {
				if (unsupportedArea.isVisible()) {
					showUnsupportedArea(false);
				}
			}
		}
		
		super.cfgChanged(_cfgd);
	}

	private void ensureMetadataWriteable() {
		/*
		 * Prompt the user to make read-only .project or .cproject files writeable on the first save.
		 */
		if (!suppressReadOnlyPrompt) {
			for(String fileName : new String[]{ ".project", ".cproject" }) {
			// Loops over both metadata files; the prompt flag is cleared again after one pass,
			// even if nothing was read-only.
			IFile file = getProject().getFile(fileName);
			if (file != null && file.exists() && file.isReadOnly()) {
					ResourcesPlugin.getWorkspace().validateEdit(new IFile[] { file }, IWorkspace.VALIDATE_PROMPT);
				}
			}
			suppressReadOnlyPrompt = true;
		}
	}

	private void showUnsupportedArea(boolean show) {
		unsupportedArea.setVisible(show);
		((GridData)unsupportedArea.getLayoutData()).exclude = !show;
		clientArea.setVisible(!show);
		((GridData)clientArea.getLayoutData()).exclude = show;
		clientArea.getParent().layout();
	}
}
