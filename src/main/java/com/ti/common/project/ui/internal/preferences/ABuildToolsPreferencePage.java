/*
 * Builds a preference page that lists the folders searched for build tools in a table and the
 * tools found there in a tree, both read from a tool discovery manager that each subclass
 * supplies. The Add, Remove, inline Edit, Refresh and Restore Defaults actions each call the
 * manager inside a non-cancelable progress dialog run off the UI thread. A listener registered in
 * init and removed in dispose posts a rebuild of both views back to the UI thread whenever the
 * manager reports changed tools. init must run before createContents, because the Add handler
 * reads the dialog settings that init sets up. Subclasses supply the tree content provider and may
 * override the label texts, the label provider and an extra-button hook.
 */
package com.ti.common.project.ui.internal.preferences;

import com.ti.common.project.core.internal.tools.AToolDiscoveryManager;
import com.ti.common.project.core.internal.tools.AToolDiscoveryManager.IToolDiscoveryListener;
import com.ti.common.project.core.internal.tools.AToolDiscoveryManager.PathEntry;
import com.ti.common.project.core.internal.tools.AToolDiscoveryManager.PathEntryType;
import com.ti.common.project.core.tools.AToolDescriptor;
import com.ti.common.project.ui.internal.CommonProjectUIImages;
import com.ti.common.project.ui.internal.CommonProjectUIMessages;
import com.ti.common.project.ui.internal.CommonProjectUIPlugin;
import com.ti.common.ui.internal.CommonUIMessages;
import com.ti.common.ui.util.CommonUIUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.WorkbenchJob;

/**
 * Preference page for viewing discovered build tools, and allowing users to change tool discovery path.
 */
@SuppressWarnings("restriction")
public abstract class ABuildToolsPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
	
	/*
	 * Constants
	 */
	
	private static final String BROWSE_FILTER = "ToolsPreferencePage.BROWSE_FILTER"; //$NON-NLS-1$
	/**
	 * Used only as the name of the restart job scheduled in performOk.
	 */
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	/**
	 * Resolved when the class loads, so the workbench must already be running by then.
	 */
	private static final ISharedImages SHARED_IMAGES = PlatformUI.getWorkbench().getSharedImages();
	/**
	 * The table declares no columns, so index 0 is its single default column, whose text is the
	 * entry's path.
	 */
	private static final int EDITABLECOLUMN = 0;


	/*
	 * UI widgets
	 */
	
	/** Table showing the tool discovery path. */
	protected Table tblPath;
	
	/** Tree displaying discovered build tools. */
	protected TreeViewer treeTools;

	/**
	 * Enabled by updateEnablement only when at least one row is selected and every selected entry
	 * is removable.
	 */
	protected Button btnRemove;
	/**
	 * Enabled by updateEnablement only when exactly one row is selected and that entry is
	 * removable.
	 */
	protected Button btnEdit;
	/**
	 * Created on the first initializeContents call; it hosts at most one inline Text editor over a
	 * table row at a time.
	 */
	private TableEditor tableEditor;


	/*
	 * Attributes
	 */
	
	/** Content provider for {@link treeTools}. */
	private ATreeContentProvider toolsTreeContentProvider;

	/** Label provider for {@link treeTools}. */
	private ATreeLabelProvider toolsTreeLabelProvider;
	
	/** Settings for the preference page dialog. */
	private IDialogSettings dialogSettings;
	
	/**
	 * toolsChanged defers the rebuild through asyncExec, so the widgets are touched on the UI
	 * thread whichever thread the manager notifies from.
	 */
	private IToolDiscoveryListener toolDiscoveryListener = new IToolDiscoveryListener() {
		@Override
		public void toolsChanged() {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					// The page may be closed, or not yet shown, by the time the refresh runs.
					if (tblPath != null && !tblPath.isDisposed())
						refreshContents();
				}
			});
		}
	};
	
	
	/*
	 * Nested types
	 */
	
	protected abstract class ATreeContentProvider implements ITreeContentProvider {

		/**
		 * Subclasses supply only getElements; since no element reports children, every tool is a
		 * root item and expandAll in initializeContents opens nothing.
		 */
		public boolean hasChildren(Object element) {
			return false; // this is a flat tree
		}

		public Object[] getChildren(Object element) {
			return null; // this is a flat tree
		}

		public Object getParent(Object element) {
			return null; // this is a flat tree
		}

		/**
		 * The input is always the page itself (see initializeContents), so there is no input state
		 * to track.
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// do nothing
		}

		public void dispose() {
			// do nothing
		}
	}

	
	/**
	 * showDetails is passed to the version's toDisplayString for both the label text and the
	 * limited-support tooltip; createToolsTreeLabelProvider passes false by default.
	 */
	protected class ATreeLabelProvider implements IStyledLabelProvider {
		
		private boolean showDetails;
	
		protected ATreeLabelProvider(boolean showDetails) {
			this.showDetails = showDetails;
		}

		/**
		 * The label is the version's display text followed by two spaces and the location in
		 * square brackets, drawn in the decorations style; any element that is not a tool
		 * descriptor gets null.
		 */
		public StyledString getStyledText(Object element) {
			if (element instanceof AToolDescriptor) {
				AToolDescriptor tool = (AToolDescriptor) element;
				StyledString ss = new StyledString(tool.getVersion().toDisplayString(showDetails));
				ss.append(MessageFormat.format("  [{0}]", tool.getLocation().toString()), StyledString.DECORATIONS_STYLER); //$NON-NLS-1$
				return ss;
			} else {
				return null;
			}
		}

		/**
		 * Precedence: the error overlay when the tool is unsupported or has an error; otherwise
		 * the warning overlay when it is not fully supported or has a warning; otherwise the plain
		 * tool icon. For example, a supported tool with no error but with a warning gets the
		 * warning overlay.
		 */
		public Image getImage(Object element) {
			if (element instanceof AToolDescriptor) {
				AToolDescriptor tool = (AToolDescriptor) element;
				if (tool.isSupported() && tool.getError() == null) {
					if (tool.isFullySupported() && tool.getWarning() == null) {
						return CommonProjectUIImages.getImage(CommonProjectUIImages.IMG__TOOL);
					} else {
						return CommonProjectUIImages.getImageWithOverlay(CommonProjectUIImages.IMG__TOOL, CommonProjectUIImages.OVR__WARNING);
					}
				} else {
					return CommonProjectUIImages.getImageWithOverlay(CommonProjectUIImages.IMG__TOOL, CommonProjectUIImages.OVR__ERROR);
				}
			} else {
				return null;
			}
		}

		/**
		 * Returning false means property-based viewer updates never relabel an element; the labels
		 * change only when initializeContents resets the input.
		 */
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		/**
		 * The provider never fires label change events, so the listener methods keep no list.
		 */
		public void addListener(ILabelProviderListener listener) {
		}

		public void removeListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}

		/**
		 * The order differs from getImage: an unsupported tool gets the fixed no-support text, a
		 * tool that is not fully supported gets the limited-support text, and only then are the
		 * error and then the warning returned; null means no tooltip.
		 */
		public String getTooltipText(Object element) {
			if (element instanceof AToolDescriptor) {
				AToolDescriptor tool = (AToolDescriptor) element;
				if (!tool.isSupported()) {
					return CommonProjectUIMessages.toolsPreferencePage_error_noToolSupport;
				} else if (!tool.isFullySupported()) {
					// NLS.bind fills the message's first placeholder with the version of the
					// tool's definition, not the version of the discovered tool.
					return NLS.bind(CommonProjectUIMessages.toolsPreferencePage_warning_limitedToolSupport, tool.getDefinition().getVersion().toDisplayString(showDetails));
				} else {
					String error = tool.getError();
					if (error != null) {
						return error;
					} else {
						String warning = tool.getWarning();
						if (warning != null) {
							return warning;
						}
					}
				}
			}
			return null;
		}
	}

	
	/*
	 * IWorkbenchPreferencePage
	 */
	
	/**
	 * Initializes this preference page for the given workbench.
	 * 
	 * @param workbench  The current workbench.
	 */
	@Override public void init(IWorkbench workbench) {
		// The section is keyed by the concrete subclass name, so each subclass page remembers its
		// own last browsed folder.
		IDialogSettings workbenchSettings = CommonProjectUIPlugin.getDefault().getDialogSettings();
		dialogSettings = workbenchSettings.getSection(getClass().getName());
		if (dialogSettings == null)
			dialogSettings = workbenchSettings.addNewSection(getClass().getName());
		// getToolDiscoveryManager must return the same manager here and in dispose, or the
		// listener would be removed from a different object than the one it was added to.
		getToolDiscoveryManager().addListener(toolDiscoveryListener);
	}
	
	@Override public void dispose() {
		try {
			// The finally block makes super.dispose run even if removing the listener throws.
			getToolDiscoveryManager().removeListener(toolDiscoveryListener);
		} finally {
			super.dispose();
		}
	}
	
	/*
	 * PreferencePage
	 */
	
	@Override
	protected Control createContents(Composite parent) {
		// create the content
		Composite content = new Composite(parent, SWT.NONE);
		content.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// Two columns: the table and the tree fill the left column, each button stack sits in the
		// right column, and the two labels span both.
		GridLayout glContent = new GridLayout(2, false);
		glContent.marginWidth = 0;
		glContent.marginHeight = 0;
		content.setLayout(glContent);

		// create the tool discovery path descriptor label
		Label lblPath = new Label(content, SWT.NONE);
		lblPath.setText(getLabel_discoveryPath());
		GridData gd = new GridData(GridData.FILL, GridData.CENTER, true, false);
		gd.horizontalSpan = 2;
		lblPath.setLayoutData(gd);

		// create the tool discovery path table
		tblPath = new Table(content, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		GridData gdPath = new GridData(GridData.FILL, GridData.FILL, true, true);
		// These hints set the table's preferred size; it still grows with the dialog because it
		// fills and grabs space in both directions.
		gdPath.heightHint = 70;
		gdPath.widthHint = 500;
		tblPath.setLayoutData(gdPath);
		
		// create the tool discovery path buttons
		Composite cmpPathButtons = new Composite(content, SWT.NONE);
		cmpPathButtons.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));
		GridLayout glPathButtons = new GridLayout();
		glPathButtons.marginWidth = 0;
		glPathButtons.marginHeight = 0;
		cmpPathButtons.setLayout(glPathButtons);
		Button btnAdd = new Button(cmpPathButtons, SWT.PUSH);
		btnAdd.setText(CommonUIMessages.btnAdd_label);
		GridData gdAdd = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		gdAdd.widthHint = CommonUIUtil.computeWidthHint(btnAdd);
		btnAdd.setLayoutData(gdAdd);
		btnAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dialog = new DirectoryDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(), SWT.APPLICATION_MODAL);
				// The folder chosen last is stored in the dialog settings; on first use the browse
				// dialog starts at the first entry of the manager's default discovery path.
				String browseFilter = dialogSettings.get(BROWSE_FILTER);
				if (browseFilter == null)
					browseFilter = getDefaultFilterDir().toString();
				dialog.setText(CommonProjectUIMessages.toolsPreferencePage_addToDiscoveryPathDialog_title);
				dialog.setMessage(getLabel_addToDiscoveryPathDialog_message());
				dialog.setFilterPath(browseFilter);
				// open returns null when the user cancels, which leaves the discovery path
				// unchanged.
				final String dirString = dialog.open();
				if (dirString == null)
					return;
				// The folder is saved before discovery runs, so it is remembered even if adding it
				// fails.
				dialogSettings.put(BROWSE_FILTER, dirString);
				try {
					// run(true, false, ...) runs on a worker thread and cannot be cancelled; a
					// CoreException is wrapped because run may only throw
					// InvocationTargetException, then unwrapped below so its status appears in an
					// error dialog, while any other cause is only logged.
					new ProgressMonitorDialog(getShell()).run(true, false, new IRunnableWithProgress() {
						@Override
						public void run(IProgressMonitor monitor) throws InvocationTargetException {
							try {
								// The chosen folder goes to the manager as a one-element ordered
								// set.
								getToolDiscoveryManager().addToToolDiscoveryPath(new LinkedHashSet<IPath>(Arrays.asList(new IPath[] { new Path(dirString) })), monitor);
							} catch (CoreException cx) {
								throw new InvocationTargetException(cx);
							}
						}
					});
				} catch (InvocationTargetException x) {
					if (x.getCause() instanceof CoreException) {
						ErrorDialog.openError(getShell(), CommonUIMessages.messageBox_summaryTitle, CommonUIMessages.messageBox_summaryMessage, ((CoreException) x.getCause()).getStatus());
					} else {
						CommonProjectUIPlugin.log(x);
					}
				} catch (InterruptedException x) {
					CommonProjectUIPlugin.log(x);
				}
				// The restart check runs after the progress dialog returns, whether or not the add
				// succeeded.
				if (getToolDiscoveryManager().isRestartRecommended())
					MessageDialog.openInformation(getShell(), CommonProjectUIMessages.toolsPreferencePage_restartRecommendedDialog_title, CommonProjectUIMessages.toolsPreferencePage_restartRecommendedDialog_message);
			}
		});
		btnRemove = new Button(cmpPathButtons, SWT.PUSH);
		btnRemove.setText(CommonUIMessages.btnRemove_label);
		GridData gdRemove = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		gdRemove.widthHint = CommonUIUtil.computeWidthHint(btnRemove);
		btnRemove.setLayoutData(gdRemove);
		btnRemove.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Each row's data holds its PathEntry; because Remove is enabled only when every
				// selected entry is removable, the set normally holds only removable entries.
				final Set<PathEntry> pathEntries = new LinkedHashSet<PathEntry>();
				for (TableItem item : tblPath.getSelection()) {
					pathEntries.add((PathEntry) item.getData());
				}
				try {
					// Unlike Add, any failure here is only logged and no dialog is shown.
					new ProgressMonitorDialog(getShell()).run(true, false, new IRunnableWithProgress() {
						@Override
						public void run(IProgressMonitor monitor) {
							getToolDiscoveryManager().removeFromToolDiscoveryPath(pathEntries, monitor);
						}
					});
				} catch (Exception x) {
					CommonProjectUIPlugin.log(x);
				}
			}
		});
		btnEdit = new Button(cmpPathButtons, SWT.PUSH);
		btnEdit.setText(CommonUIMessages.btnInlineEdit_label);
		GridData gdEdit = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		gdEdit.widthHint = CommonUIUtil.computeWidthHint(btnEdit);
		btnEdit.setLayoutData(gdEdit);
		// The Edit button starts disabled; updateEnablement sets its real state after the table is
		// filled.
		btnEdit.setEnabled(false);
		btnEdit.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				performEditToolDiscoveryPath();
			}
		});
		// Each selection change recomputes which of Remove and Edit may be used.
		tblPath.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateEnablement();
			}
		});

		// add some vertical space
		CommonUIUtil.createSpace(content);

		// create the detected tools tree descriptor label
		Label lblTools = new Label(content, SWT.NONE);
		lblTools.setText(getLabel_discoveredTools());
		lblTools.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 2, 1));

		// create the detected tools tree
		treeTools = new TreeViewer(content, SWT.BORDER | SWT.MULTI);
		GridData gdTools = new GridData(GridData.FILL, GridData.FILL, true, true);
		gdTools.heightHint = 200;
		gdTools.widthHint = 500;
		treeTools.getTree().setLayoutData(gdTools);
		// Tooltips follow the mouse per row and use the same cached label provider as the viewer.
		treeTools.getTree().addMouseMoveListener(new TreeTooltipProvider());
		// Both providers are created once through their getters and reused for the life of the
		// page.
		treeTools.setContentProvider(getToolsTreeContentProvider());
		treeTools.setLabelProvider(new DelegatingStyledCellLabelProvider(getToolsTreeLabelProvider()));

		// create the action buttons for the detected tools tree
		Composite cmpToolButtons = new Composite(content, SWT.NONE);
		cmpToolButtons.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));
		GridLayout glToolButtons = new GridLayout();
		glToolButtons.marginWidth = 0;
		glToolButtons.marginHeight = 0;
		cmpToolButtons.setLayout(glToolButtons);

		Button btnRefresh = new Button(cmpToolButtons, SWT.PUSH);
		btnRefresh.setText(getLabel_refreshButton());
		GridData gdRefresh = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		gdRefresh.widthHint = CommonUIUtil.computeWidthHint(btnRefresh);
		btnRefresh.setLayoutData(gdRefresh);
		btnRefresh.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					new ProgressMonitorDialog(getShell()).run(true, false, new IRunnableWithProgress() {
						@Override
						public void run(IProgressMonitor monitor) {
							getToolDiscoveryManager().rediscoverTools(monitor);
						}
					});
				} catch (Exception x) {
					CommonProjectUIPlugin.log(x);
				}
			}
		});
		// Subclass buttons go into the right-hand column below Refresh.
		createExtraButtons(cmpToolButtons);
		
		// This must come after every widget exists, because it fills the table and tree and sets
		// the state of the Remove and Edit buttons.
		initializeContents();

		return content;
	}
	
	/*
	 * Methods for extension
	 */

	protected String getLabel_discoveryPath() {
		return CommonProjectUIMessages.toolsPreferencePage_discoveryPath_label;
	}
	
	protected String getLabel_discoveredTools() {
		return CommonProjectUIMessages.toolsPreferencePage_discoveredTools_label;
	}
	
	protected String getLabel_addToDiscoveryPathDialog_message() {
		return CommonProjectUIMessages.toolsPreferencePage_addToDiscoveryPathDialog_message;
	}

	protected String getLabel_refreshButton() {
		return CommonUIMessages.btnRefresh_label;
	}

	/**
	 * The default adds nothing.
	 */
	protected void createExtraButtons(Composite buttonArea) {

	}

	/*
	 * Other Methods
	 */

	private void initializeContents() {
		// The table is rebuilt from scratch on each call, which also clears the selection.
		tblPath.removeAll();
		// One row per entry, in the manager's order; the data attached to each row is what Remove,
		// Edit, double-click and enablement read.
		for (PathEntry pathEntry : getToolDiscoveryManager().getToolDiscoveryPath()) {
			initializeTableItem(new TableItem(tblPath, SWT.NONE), pathEntry);
		}
		// After a rebuild the table scrolls back to its top-left corner.
		tblPath.getHorizontalBar().setSelection(0);
		tblPath.getVerticalBar().setSelection(0);
		// The editor and its double-click listener are made on the first build only, so the
		// rebuilds add no more of them.
		if (tableEditor == null) {
			tableEditor = new TableEditor(tblPath);
			tableEditor.grabHorizontal = true;
			tableEditor.grabVertical = true;
		
			tblPath.addMouseListener(new MouseListener() {
			
				@Override
				public void mouseDown(MouseEvent e) {
				}
			
				@Override
				public void mouseUp(MouseEvent e) {
				}
			
				@Override
				public void mouseDoubleClick(MouseEvent e) {
					// Double-click opens the editor only for a single selected entry whose type is
					// not DEFAULT, whereas the Edit button is governed by isRemovable in
					// updateEnablement.
					if (tblPath.getSelectionCount() == 1 &&
						(!(((PathEntry) tblPath.getSelection()[0].getData()).type.equals(PathEntryType.DEFAULT)))) {
						performEditToolDiscoveryPath();
					}
				}
			});
		}

		
		// The page itself is the input, so the subclass content provider gets the page in
		// getElements.
		treeTools.setInput(this);
		treeTools.expandAll();

		// The new rows have no selection, so this disables both Remove and Edit.
		updateEnablement();
	}

	/**
	 * Entry point for the discovery listener; it performs the same full rebuild as the first fill.
	 */
	private void refreshContents() {
		initializeContents();
	}

	private void initializeTableItem(TableItem item, PathEntry pathEntry) {
		item.setText(pathEntry.path.toString());
		item.setData(pathEntry);
		// Non-removable entries are tinted with a system color, which differs on Linux from other
		// systems.
		if (!pathEntry.isRemovable()) {
			if ("linux".equals(Platform.getOS())) { //$NON-NLS-1$
				item.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
			} else {
				item.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
			}
		}
		// DEFAULT entries show the app icon and DIRECTORY entries the shared folder icon; any
		// other type gets no image.
		if (pathEntry.type == PathEntryType.DEFAULT) {
			item.setImage(CommonProjectUIImages.getImage(CommonProjectUIImages.IMG__APP));
		} else if (pathEntry.type == PathEntryType.DIRECTORY) {
			item.setImage(SHARED_IMAGES.getImage(ISharedImages.IMG_OBJ_FOLDER));
		}
	}

	/** Returns the content provider for {@link treeTools}. */
	private ATreeContentProvider getToolsTreeContentProvider() {
		// Caching keeps the viewer and the tooltip provider on one provider instance.
		if (toolsTreeContentProvider == null)
			toolsTreeContentProvider = createToolsTreeContentProvider();
		return toolsTreeContentProvider;
	}

	/** Returns the label provider for {@link treeTools}. */
	private ATreeLabelProvider getToolsTreeLabelProvider() {
		if (toolsTreeLabelProvider == null)
			toolsTreeLabelProvider = createToolsTreeLabelProvider();
		return toolsTreeLabelProvider;
	}

	/**
	 * Called on every action and by init and dispose, so each call must return the same manager.
	 */
	protected abstract AToolDiscoveryManager getToolDiscoveryManager();

	/** Creates and returns a new instance of the content provider for {@link treeTools}. */
	protected abstract ATreeContentProvider createToolsTreeContentProvider();

	/** Creates and returns a new instance of the label provider for {@link treeTools}. */
	protected ATreeLabelProvider createToolsTreeLabelProvider() {
		// The default provider shows versions without details.
		return new ATreeLabelProvider(false);
	}

	/*
	 * Helper Methods
	 */
	protected IPath getDefaultFilterDir() {
		// Copies the manager's default path in its iteration order and takes the first element; an
		// empty default path makes get(0) throw IndexOutOfBoundsException inside the Add handler.
		List<IPath> defaultDiscoveryPath = new ArrayList<IPath>(getToolDiscoveryManager().getDefaultToolDiscoveryPath());
		return defaultDiscoveryPath.get(0);
	}

	private void updateEnablement() {
		// Example: with two rows selected, one removable and one not, both buttons are disabled;
		// with one removable row selected, both are enabled; with two removable rows, only Remove
		// is enabled.
		boolean enableRemove = tblPath.getSelectionCount() != 0;
		if (enableRemove) {
			for (TableItem item : tblPath.getSelection()) {
				if (!((PathEntry) item.getData()).isRemovable()) {
					enableRemove = false;
					break;
				}
			}
		}
		btnRemove.setEnabled(enableRemove);
		btnEdit.setEnabled(enableRemove && tblPath.getSelectionCount() == 1);
	}

	/*
	 * PreferencePage
	 */
	
	@Override
	public boolean performOk() {
		// The restart prompt is scheduled as a job instead of shown directly, so the preference
		// dialog can finish closing first; the page's shell is gone by then, so the prompt takes
		// the active one. performOk always returns true.
		if (getToolDiscoveryManager().isRestartNeeded()) {
			new WorkbenchJob(EMPTY_STRING) {
					@Override
					public IStatus runInUIThread(IProgressMonitor monitor) {
						CommonUIUtil.requestRestart(PlatformUI.getWorkbench().getDisplay().getActiveShell(), true);
						return Status.OK_STATUS;
					}
				}.schedule();
		}
		return true;
	}
	
	@Override
	public void performDefaults() {
		// Restore Defaults asks the manager to reset the discovery path; failures are only logged,
		// and super.performDefaults is not called.
		try {
			new ProgressMonitorDialog(getShell()).run(true, false, new IRunnableWithProgress() {
				@Override
				public void run(IProgressMonitor monitor) {
					getToolDiscoveryManager().resetToolDiscoveryPath(monitor);
				}
			});
		} catch (Exception x) {
			CommonProjectUIPlugin.log(x);
		}
	}
	
	
	/*
	 * Other Operations
	 */
	
	private void performEditToolDiscoveryPath() {
		
		//get rid of old editor if there was one
		Control oldEditor = tableEditor.getEditor();
		// Any earlier editor is disposed first, so only one Text control is ever laid over the
		// table.
		if (oldEditor != null) 
			oldEditor.dispose();
		
		//get the item
		final TableItem[] items = tblPath.getSelection();
		// The edit needs exactly one selected row; otherwise the method returns before creating an
		// editor.
		if (items.length != 1) return;
		TableItem item = items[0];
		if (item == null) return;
		
		// The editor starts with the row's current path text, fully selected and focused at the
		// end of the method.
		final Text newEditor = new Text(tblPath, SWT.BORDER);
		newEditor.setText(item.getText(EDITABLECOLUMN));
		
		
		// Escape closes the editor without changes, Return validates and commits, and any other
		// traversal, such as Tab, returns at once and leaves the editor open.
		newEditor.addTraverseListener(new TraverseListener() { 
 
			@Override
			public void keyTraversed(TraverseEvent e) { 
				switch(e.detail) { 
				case SWT.TRAVERSE_ESCAPE:
					 break;
				case SWT.TRAVERSE_RETURN:
					String newDirString = newEditor.getText();
					// Paths are compared as portable strings, upper-cased on Windows so the check
					// ignores case; for example, on Windows "c:\ti\tools" and "C:/TI/Tools" both
					// become "C:/TI/TOOLS" and count as the same path.
					Path newPath = new Path(newDirString);
					String newDirPortableString = newPath.toPortableString();
					if ("win32".equals(Platform.getOS())) //$NON-NLS-1$
						newDirPortableString = newDirPortableString.toUpperCase(Locale.ENGLISH);
					TableItem[] items = tblPath.getItems();
					boolean duplicate = false;
					// The new text is checked against the text of every row, and the first match
					// stops the loop after the error dialog is shown.
					for (TableItem item : items) {
						String dir = new Path(item.getText()).toPortableString();
						if ("win32".equals(Platform.getOS())) //$NON-NLS-1$
							dir = dir.toUpperCase(Locale.ENGLISH);
						if (newDirPortableString.equals(dir)) {
							duplicate = true;
							MessageDialog.openError(tblPath.getShell(), CommonProjectUIMessages.toolsPreferencePage_duplicatePath_errorTitle, MessageFormat.format(CommonProjectUIMessages.toolsPreferencePage_duplicatePath_errorMessage, newDirString));
							break;
						}
					}
					// On a duplicate the traversal is cancelled and the editor stays open, so the
					// user can correct the text.
					if (duplicate) {
						e.doit = false;
						return;
					}
                     // The row is the one the editor was attached to; its text is updated before
                     // the manager call runs.
                     final TableItem item = tableEditor.getItem();
                     final PathEntry pathEntry = (PathEntry)item.getData();
                     item.setText(EDITABLECOLUMN, newDirString);
                     try {
                        // The same pattern as Add: the CoreException is wrapped to leave the
                        // worker thread and its status is shown in an error dialog.
                        new ProgressMonitorDialog(getShell()).run(true, false, new IRunnableWithProgress() {
                            @Override
                            public void run(IProgressMonitor monitor) throws InvocationTargetException {
                                try {
                                    getToolDiscoveryManager().modifyFromToolDiscoveryPath(pathEntry, newPath, monitor);
                                } catch (CoreException cx) {
                                    throw new InvocationTargetException(cx);
                                }
                            }
                        });
                    } catch (InvocationTargetException x) {
                        if (x.getCause() instanceof CoreException) {
                            ErrorDialog.openError(getShell(), CommonUIMessages.messageBox_summaryTitle, CommonUIMessages.messageBox_summaryMessage, ((CoreException) x.getCause()).getStatus());
                        }
                    } catch (InterruptedException x) {
                        CommonProjectUIPlugin.log(x);
                    }
					if (getToolDiscoveryManager().isRestartRecommended())
						MessageDialog.openInformation(getShell(), CommonProjectUIMessages.toolsPreferencePage_restartRecommendedDialog_title, CommonProjectUIMessages.toolsPreferencePage_restartRecommendedDialog_message);

					newEditor.dispose(); 
					break;
				default: 
					return;
				} 

				// Reached after Escape or Return; doit set to false keeps the key from also acting
				// on the preference dialog, so Return does not press its default button.
				newEditor.dispose(); 
				e.doit = false;

			} 				
		}); 

		newEditor.selectAll();
		newEditor.setFocus();
		// grabHorizontal and grabVertical make the Text fill the whole cell of column 0 in the
		// chosen row.
		tableEditor.setEditor(newEditor, item, EDITABLECOLUMN);
	}
	
	/*
	 * Listeners
	 */

	private class TreeTooltipProvider implements MouseMoveListener {
		/**
		 * Remembers the last row under the pointer, so the tooltip text changes only when the
		 * pointer moves onto another row or off all rows.
		 */
		private TreeItem previousItem;

		@Override
		public void mouseMove(MouseEvent e) {
			Tree tree = (Tree) e.widget;
			TreeItem item = tree.getItem(new Point(e.x, e.y));
			if (item == previousItem) {
				return;
			} else {
				previousItem = item;
			}
			// getItem returns null over empty tree space, and the tooltip is cleared there.
			if (item == null) {
				tree.setToolTipText(null);
			} else {
				tree.setToolTipText(getToolsTreeLabelProvider().getTooltipText(item.getData()));
			}
		}
	}
	
}
