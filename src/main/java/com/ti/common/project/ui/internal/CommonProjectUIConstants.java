package com.ti.common.project.ui.internal;

/**
 * Holds string constants only and is abstract so it is never instantiated. The page IDs must match
 * the IDs the contributing plugins register, or opening that page finds nothing. The flag values
 * equal their own names so they stay unique keys.
 */
public abstract class CommonProjectUIConstants
{
    //***** Property Page IDs *****
    /** ID of Properties --> Info page */
    public static final String PROPERTY_PAGE_ID__INFO                =
        "org.eclipse.ui.propertypages.info.file";

    /** ID of Properties --> Projects --> project references page */
    public static final String PROPERTY_PAGE_ID__PROJECT_REFS         =
        "org.eclipse.ui.propertypages.project.reference";

    /** ID of Properties --> Builders page */
    public static final String PROPERTY_PAGE_ID__BUILDERS            =
        "org.eclipse.ui.externaltools.propertypages.BuilderPropertyPage";

    /** ID of Properties --> Build page */
    public static final String PROPERTY_PAGE_ID__CDT_BUILD           =
        "org.eclipse.cdt.managedbuilder.ui.properties.Page_head_build";

    /** ID of Properties --> General settings */
    public static final String PROPERTY_PAGE_ID__CDT_GENERAL         =
        "org.eclipse.cdt.ui.newui.Page_head_general";

    /** ID of Properties --> Run/Debug --> Launch Settings page */
    public static final String PROPERTY_PAGE_ID__LAUNCH_CONFIGS      =
        "org.eclipse.debug.ui.properties.defaultLaunchConfigurations";

    /** ID of Properties --> Refactoring History page */
    public static final String PROPERTY_PAGE_ID__REFACTORING =
        "org.eclipse.ltk.ui.refactoring.property.page";


    //***** Property Page data flags *****
    /**
     * Data flag for opening the Properties page for a project; specifies
     * to only show build options for a single configuration.
     */
    public static final String FLAG__SHOW_BUILD_OPTIONS_ONLY        =
        "FLAG__SHOW_BUILD_OPTIONS_ONLY";

    /**
     * Data flag for opening the Properties page for a project; specifies
     * the Tab to open to.
     */
    public static final String FLAG__SELECT_TAB                     =
        "FLAG__SELECT_TAB";

    /**
     * Data flag for opening the Properties page for a project; specifies
     * the tree node to preselect.
     */
    public static final String FLAG__PRESELECT_TREE_NODE            =
            "FLAG__PRESELECT_TREE_NODE";


}
