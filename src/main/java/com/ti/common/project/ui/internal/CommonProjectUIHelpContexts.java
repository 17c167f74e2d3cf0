package com.ti.common.project.ui.internal;

/**
 * This class defines all the help context IDs for this plugin.
 */
public final class CommonProjectUIHelpContexts
{
    /** Prefix for all context IDs */
    private static final String PREFIX =
        CommonProjectUIPlugin.PLUGIN_ID + "."; //$NON-NLS-1$

    //********************************************************************
    // Context IDs
    //********************************************************************
    /** New Project wizard >> Project Templates page */
    public static final String CTXID__NEW_PROJECT_WIZARD__PROJECT_TEMPLATES =
        PREFIX + "new_project_wizard__project_templates"; //$NON-NLS-1$


}
