/*
 * Serves as the plugin's shared instance and as a lazy cache of contributions declared by other
 * plugins on four extension points. Each public getter first calls a synchronized loader, which
 * reads its extension point on the first call only and stores the result in a field; later calls
 * return at once because the field is no longer null. The three page-contribution getters create
 * new objects from the cached configuration elements on every call. Resource content suppliers are
 * instead created once while loading, and the same list is returned each time. The static logging
 * helpers go through the shared instance, so they work only while it is set.
 */
package com.ti.common.project.ui.internal;

import com.ti.common.project.ui.internal.preferences.IBuildPreferencePageContribution;
import com.ti.common.project.ui.internal.properties.IConfigurationPropertiesPageContribution;
import com.ti.common.project.ui.internal.resexplorer.IResourceContentSupplier;
import com.ti.common.project.ui.internal.wizards.IProjectTemplatesPageContribution;
import com.ti.common.ui.BaseTIUIPlugin;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;

public class CommonProjectUIPlugin
    extends BaseTIUIPlugin
{
    //****** Constants ******
    /** Plugin ID */
    public static final String PLUGIN_ID =
        "com.ti.common.project.ui";


    //****** Static data ******
    private static CommonProjectUIPlugin plugin;


    //****** Extension point data ******
    private List<IConfigurationElement> configurationPropertiesPageContributions;
    /**
     * This field and its two neighbours cache configuration elements: null means the extension
     * point has not been read yet, while a non-null list, even an empty one, means it has.
     */
    private List<IConfigurationElement> projectTemplatesPageContributions;
    private List<IConfigurationElement> buildPreferencesPageContributions;
    /**
     * Unlike the element lists above, this caches the created supplier objects themselves, so
     * every caller shares the same instances.
     */
    private List<IResourceContentSupplier> resourceContentSuppliers;


    //********************************************************************
    // Plugin Boilerplate
    //********************************************************************
    protected void singletonInit()
    {
        // Stores this instance for getDefault(); createStatus and the static log helpers depend on
        // it being set.
        plugin = this;
    }

    protected void singletonDispose()
    {
        // From here on getDefault() returns null, so the static helpers below would throw
        // NullPointerException if called.
        plugin = null;
    }


    //********************************************************************
    // getDefault()
    //********************************************************************
    public static CommonProjectUIPlugin getDefault()
    {
        return plugin;
    }


    //********************************************************************
    // getImageDescriptor()
    //********************************************************************
    public static ImageDescriptor getImageDescriptor(String path)
    {
        // Resolves the path relative to this plugin's root through the inherited
        // imageDescriptorFromPlugin. CommonProjectUIImages.getImage(String) calls createImage() on
        // the result and caches that image in its registry.
        return imageDescriptorFromPlugin(PLUGIN_ID, path);
    }


    //********************************************************************
    // getConfigurationPropertiesPageContributions()
    //********************************************************************
    public List<IConfigurationPropertiesPageContribution> getConfigurationPropertiesPageContributions()
    {
        // Makes sure the element list is filled; after the first call this returns immediately.
        loadConfigurationPropertiesPageContributions();

        List<IConfigurationElement> elements = configurationPropertiesPageContributions;
        List<IConfigurationPropertiesPageContribution> contributions =
            new ArrayList<IConfigurationPropertiesPageContribution>(elements.size());

        // A new contribution object is created from each element on every call, so separate calls
        // never share contribution instances.
        for (IConfigurationElement element : elements)
        {
            String isPrimary =
                element.getAttribute("isPrimary");

            // If a contribution's class cannot be created, it is logged and left out, and the loop
            // goes on with the remaining elements.
            try
            {
                IConfigurationPropertiesPageContribution contribution =
                    (IConfigurationPropertiesPageContribution)element
                        .createExecutableExtension("class");

                // Boolean.parseBoolean gives false for a missing (null) attribute and for any text
                // other than "true" in any case. Each primary is inserted at index 0, so several
                // primaries end up in reverse order. For elements A(primary), B, C(primary) the
                // list grows [A], then [A,B], then [C,A,B].
                if (Boolean.parseBoolean(isPrimary))
                {
                    contributions.add(0, contribution);
                }
                else
                {
                    contributions.add(contribution);
                }
            }
            catch (CoreException cx)
            {
                // thrown by createExecutableExtension()
                log(cx);
            }
        }

        return contributions;
    }

    /**
     * Synchronized so that two threads arriving together cannot both scan the registry into the
     * same list; the second waits and then sees a non-null field.
     */
    private synchronized void loadConfigurationPropertiesPageContributions()
    {
        if (configurationPropertiesPageContributions != null)
            return;

        // The field is assigned before the registry is read, so later calls skip the scan even if
        // this one finds no extensions.
        configurationPropertiesPageContributions =
            new LinkedList<IConfigurationElement>();

        // Collects every configuration element of every extension, in the order the registry
        // returns them, without checking element names.
        IExtensionPoint ep = Platform.getExtensionRegistry()
            .getExtensionPoint("com.ti.common.project.ui.configurationPropertiesPageContributions");
        for (IExtension extension : ep.getExtensions())
        {

            for (IConfigurationElement ce : extension.getConfigurationElements())
            {
                configurationPropertiesPageContributions.add(ce);
            }
        }
    }


    //********************************************************************
    // getProjectTemplatesPageContributions()
    //********************************************************************
    public List<IProjectTemplatesPageContribution> getProjectTemplatesPageContributions()
    {
        loadProjectTemplatesPageContributions();

        List<IConfigurationElement> elements = projectTemplatesPageContributions;
        List<IProjectTemplatesPageContribution> contributions =
            new ArrayList<IProjectTemplatesPageContribution>(elements.size());

        for (IConfigurationElement element : elements)
        {
            try
            {
                Object instance =
                    element.createExecutableExtension("class");
                // Unlike the other two page getters, this one drops an object that does not
                // implement the interface instead of casting it. It applies no isPrimary ordering
                // either, so results keep the cached element order.
                if (instance instanceof IProjectTemplatesPageContribution)
                {
                    contributions.add((IProjectTemplatesPageContribution)instance);
                }
            }
            catch (CoreException cx)
            {
                // thrown by createExecutableExtension()
                log(cx);
            }
        }

        return contributions;
    }

    private synchronized void loadProjectTemplatesPageContributions()
    {
        if (projectTemplatesPageContributions != null)
            return;

        projectTemplatesPageContributions =
            new LinkedList<IConfigurationElement>();

        IExtensionPoint ep = Platform.getExtensionRegistry()
            .getExtensionPoint("com.ti.common.project.ui.projectTemplatesPageContributions");
        for (IExtension extension : ep.getExtensions())
        {

            for (IConfigurationElement ce : extension.getConfigurationElements())
            {
                projectTemplatesPageContributions.add(ce);
            }
        }
    }


    //********************************************************************
    // getBuildPreferencesPageContributions()
    //********************************************************************
    public List<IBuildPreferencePageContribution> getBuildPreferencesPageContributions()
    {
        // Uses the same scheme as getConfigurationPropertiesPageContributions: fresh instances on
        // each call, with isPrimary ones moved to the front.
        loadBuildPreferencePageContributions();

        List<IBuildPreferencePageContribution> contributions =
            new ArrayList<IBuildPreferencePageContribution>(buildPreferencesPageContributions.size());

        for (IConfigurationElement element : buildPreferencesPageContributions)
        {
            String isPrimary =
                element.getAttribute("isPrimary");

            try
            {
                IBuildPreferencePageContribution contribution =
                    (IBuildPreferencePageContribution)element
                        .createExecutableExtension("class");

                if (Boolean.parseBoolean(isPrimary))
                {
                    contributions.add(0, contribution);
                }
                else
                {
                    contributions.add(contribution);
                }
            }
            catch (CoreException cx)
            {
                // thrown by createExecutableExtension()
                log(cx);
            }
        }

        return contributions;
    }

    /**
     * Loads lazily in the same way as the other element lists, under the same synchronized
     * first-call check.
     */
    private synchronized void loadBuildPreferencePageContributions()
    {
        if (buildPreferencesPageContributions != null)
            return;

        buildPreferencesPageContributions =
            new LinkedList<IConfigurationElement>();

        IExtensionPoint ep = Platform.getExtensionRegistry()
            .getExtensionPoint("com.ti.common.project.ui.buildPreferencePageContributions");
        for (IExtension extension : ep.getExtensions())
        {
            for (IConfigurationElement ce : extension.getConfigurationElements())
            {
                buildPreferencesPageContributions.add(ce);
            }
        }
    }


    //********************************************************************
    // getResourceContentSuppliers()
    //********************************************************************
    public List<IResourceContentSupplier> getResourceContentSuppliers()
    {
        loadResourceContentSuppliers();
        // Returns the cached list itself, not a copy, so any change a caller makes is seen by
        // every later caller.
        return resourceContentSuppliers;
    }

    private synchronized void loadResourceContentSuppliers()
    {
        if (resourceContentSuppliers != null)
            return;

        resourceContentSuppliers =
            new LinkedList<IResourceContentSupplier>();

        IExtensionPoint ep = Platform.getExtensionRegistry()
            .getExtensionPoint("com.ti.common.project.ui.resourceContentSuppliers");
        for (IExtension ext : ep.getExtensions())
        {
            for (IConfigurationElement eSupplier : ext.getConfigurationElements())
            {
                // Suppliers are instantiated only here, once. One whose class cannot be created is
                // logged and skipped, and the rest still load.
                try
                {
                    resourceContentSuppliers.add((IResourceContentSupplier)
                        eSupplier.createExecutableExtension("class"));
                }
                catch (CoreException cx)
                {
                    // thrown by createExecutableExtension()
                    log(cx);
                }
            }
        }
    }


    //********************************************************************
    // Convenience logging methods
    //********************************************************************
    public static IStatus createStatus(int severity, int code, String msg, Throwable t)
    {
        // Each of these helpers calls getDefault(), so it works only while the shared instance is
        // set, after singletonInit and before singletonDispose.
        return getDefault().doCreateStatus(severity, code, msg, t);
    }
    public static void log(IStatus status)
    {
        getDefault().doLog(status);
    }
    public static void log(Throwable t)
    {
        getDefault().doLog(t);
    }
    public static void log(String message, Throwable t)
    {
        getDefault().doLog(message, t);
    }

}
