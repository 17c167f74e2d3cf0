/*
 * Holds the plugin's localized user-interface text as public static String fields, filled in one
 * step when the class is first loaded. The static initializer passes the bundle name and this
 * class to NLS.initializeMessages, which reads the messages properties bundle in this package and
 * assigns each field the value of the key with the same name. Callers then read the fields
 * directly, with no lookup call. The bundle must therefore be present before any field is read.
 */
package com.ti.common.project.ui.internal;

import org.eclipse.osgi.util.NLS;

/**
 * Field names must match bundle keys exactly, because NLS finds the fields by reflection over this
 * class. Renaming a field without renaming its key leaves that field without its intended text.
 */
public class CommonProjectUIMessages
    extends NLS
{
    //********************************************************************
    // Constants
    //********************************************************************
    private static final String BUNDLE_NAME =
        "com.ti.common.project.ui.internal.messages"; //$NON-NLS-1$


    //********************************************************************
    // All messages
    //********************************************************************
    //****** SummaryDialog Messages ******
    public static String summaryDialog_title;
    /**
     * None of these fields is final, because NLS writes their values by reflection while the class
     * initializes; a final field could not be filled that way.
     */
    public static String summaryDialog_msg_projectModification;
    public static String summaryDialog_msg_projectCreation;
    public static String summaryDialog_msg_projectImport;
    public static String summaryDialog_msg_projectBuild;
    public static String summaryDialog_msg_general;

    //****** New Project Wizard Messages ******
    public static String projectTemplatesPage_title;
    public static String projectTemplatesPage_description;

    //****** Tools preference page Messages ******
    public static String toolsPreferencePage_discoveryPath_label;
    /**
     * Dialog texts are split into separate title and message fields, each of which needs its own
     * key in the bundle.
     */
    public static String toolsPreferencePage_addToDiscoveryPathDialog_title;
    public static String toolsPreferencePage_addToDiscoveryPathDialog_message;
    public static String toolsPreferencePage_discoveredTools_label;
    public static String toolsPreferencePage_refreshButton_label;
    public static String toolsPreferencePage_error_noToolSupport;
    public static String toolsPreferencePage_warning_limitedToolSupport;
    public static String toolsPreferencePage_duplicatePath_errorMessage;
    public static String toolsPreferencePage_duplicatePath_errorTitle;
    public static String toolsPreferencePage_restartRecommendedDialog_title;
    public static String toolsPreferencePage_restartRecommendedDialog_message;

    //****** BasePropertiesPage Messages ******
    public static String basePropertiesPage_msg_batchOperationsNotSupported;

    //****** ConfigurationPropertiesPage Messages ******
    public static String configurationPropertiesPage_buildConfiguration;
    /**
     * The grouping here is only for readers; declaration order does not affect loading, since NLS
     * matches each field by name alone.
     */
    public static String configurationPropertiesPage_main;
    public static String configurationPropertiesPage_msp430Mpu;
    public static String configurationPropertiesPage_msp430Mpu_type;
    public static String configurationPropertiesPage_msp430Ipe;
    public static String configurationPropertiesPage_msp430Ipe_type;
    public static String configurationPropertiesPage_msp430Mpu_description;
    public static String configurationPropertiesPage_msp430Ipe_description;
    public static String configurationPropertiesPage_outputType;
    public static String configurationPropertiesPage_linkOrder;
    public static String configurationPropertiesPage_linkedObjectSelectionDialog_text;
    public static String configurationPropertiesPage_linkedObjectSelectionDialog_message;
    public static String configurationPropertiesPage_dependencies;
    public static String configurationPropertiesPage_referencedProjectSelectionDialog_text;
    public static String configurationPropertiesPage_referencedProjectSelectionDialog_message;
    public static String configurationPropertiesPage_referencedProject;
    public static String configurationPropertiesPage_referencedBuildConfiguration;
    public static String configurationPropertiesPage_error_saving;
    public static String configurationPropertiesPage_error_savingGeneral;
    public static String configurationPropertiesPage_msg_changedToolchain;
    public static String configurationPropertiesPage_msg_changedDeviceFamily;

    //********************************************************************
    // Initializer
    //********************************************************************
    static
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, CommonProjectUIMessages.class);
    }
}
