/* The example's calling plug-in: its build tools preference page, listing the tools its manager found. */
package example;

import com.ti.common.project.core.internal.tools.AToolDiscoveryManager;
import com.ti.common.project.ui.internal.preferences.ABuildToolsPreferencePage;

public class ExampleBuildToolsPreferencePage extends ABuildToolsPreferencePage {

	public ExampleBuildToolsPreferencePage() {
		setTitle("Build Tools"); //$NON-NLS-1$
	}

	@Override
	protected AToolDiscoveryManager getToolDiscoveryManager() {
		// Always the one shared instance, so this page and its tree read the same discovered
		// tools.
		return ExampleToolDiscoveryManager.INSTANCE;
	}

	@Override
	protected ATreeContentProvider createToolsTreeContentProvider() {
		return new ATreeContentProvider() {
			@Override
			public Object[] getElements(Object inputElement) {
				// The input element is ignored; the elements are the manager's tools.
				return getToolDiscoveryManager().getTools().toArray();
			}
		};
	}
}
