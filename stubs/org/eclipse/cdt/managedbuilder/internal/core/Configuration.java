/*
 * Stand-in for CDT's managed build model (not served), kept in memory: a configuration is its own
 * description; without a parent it is one of the build definitions that project configurations
 * are copied from. The tool chain names the maker's tool chain and device family as plain text.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;

/**
 * Unlike CDT, where a build configuration and its description are separate objects, a
 * configuration in this stub is its own description, so a cast turns either into the other.
 */
public class Configuration implements IConfiguration, ICConfigurationDescription {

	public static class ToolChain implements IToolChain {
		public String name;
		public String deviceFamily;
		private String targetToolIds;

		public ToolChain(String name, String deviceFamily, String targetToolIds) {
			this.name = name;
			this.deviceFamily = deviceFamily;
			this.targetToolIds = targetToolIds;
		}

		@Override
		public void setTargetToolIds(String targetToolIds) {
			this.targetToolIds = targetToolIds;
		}
	}

	public static class Tool implements ITool {
		private final String id;
		private final Tool superClass;
		private final IOption[] options;

		public Tool(String id, Tool superClass, IOption... options) {
			this.id = id;
			this.superClass = superClass;
			this.options = options;
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public ITool getSuperClass() {
			return superClass;
		}

		@Override
		public IOption[] getOptions() {
			return options;
		}
	}

	public static class Option implements IOption {
		private final String id, name, toolTip, fieldEditorId, value;

		public Option(String id, String name, String toolTip, String fieldEditorId, String value) {
			this.id = id;
			this.name = name;
			this.toolTip = toolTip;
			this.fieldEditorId = fieldEditorId;
			this.value = value;
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getToolTip() {
			return toolTip;
		}

		@Override
		public String getFieldEditorId() {
			return fieldEditorId;
		}

		@Override
		public String getStringValue() {
			return value;
		}
	}

	private final String id;
	private String name;
	private final Configuration parent;
	private final ToolChain toolChain;
	private final Tool[] tools;

	/** A configuration of the build definitions. */
	public Configuration(String id, String name, ToolChain toolChain, Tool... tools) {
		this.id = id;
		this.name = name;
		this.parent = null;
		this.toolChain = toolChain;
		this.tools = tools;
	}

	/** A copy of base, deriving from the same build definition; its tools get new ids. */
	public Configuration(String id, String name, Configuration base) {
		this.id = id;
		this.name = name;
		this.parent = base.parent != null ? base.parent : base;
		this.toolChain = new ToolChain(base.toolChain.name, base.toolChain.deviceFamily, base.toolChain.targetToolIds);
		this.tools = new Tool[base.tools.length];
		for (int i = 0; i < tools.length; i++) {
			Tool superClass = base.tools[i].superClass != null ? base.tools[i].superClass : base.tools[i];
			tools[i] = new Tool(superClass.id + '.' + id, superClass, base.tools[i].options);
		}
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public IConfiguration getParent() {
		return parent;
	}

	@Override
	public ICConfigurationDescription getConfiguration() {
		return this;
	}

	/** The tool that the tool chain's target tool ids name, itself or through its super class. */
	@Override
	public ITool getTargetTool() {
		for (Tool tool : tools) {
			for (String targetId : toolChain.targetToolIds.split(";")) { //$NON-NLS-1$
				if (targetId.equals(tool.id) || (tool.superClass != null && targetId.equals(tool.superClass.id)))
					return tool;
			}
		}
		return null;
	}

	@Override
	public ITool[] getTools() {
		return tools.clone();
	}

	@Override
	public ToolChain getToolChain() {
		return toolChain;
	}

	@Override
	public String toString() {
		return name + " (" + toolChain.name + ", " + toolChain.deviceFamily + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
