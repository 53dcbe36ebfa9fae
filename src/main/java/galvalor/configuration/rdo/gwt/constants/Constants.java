/*
 * Supplies the display labels for the GalvalorTrash and GalvalorConfiguration screens through
 * GWT's i18n Constants mechanism. Each field has a table variant and a form variant, so list
 * columns and edit forms can be worded separately. Keys follow the pattern Object.field.scope.
 * When a locale's properties file lacks a key, the @DefaultStringValue text is returned instead.
 */
package galvalor.configuration.rdo.gwt.constants;

import com.google.gwt.core.client.GWT;

public interface Constants extends com.google.gwt.i18n.client.Constants {
	/**
	 * Built once by deferred binding. GalvalorConfiguration.Status calls GWT.create itself for
	 * each label, which resolves to the same generated implementation.
	 */
	public static final Constants INSTANCE = GWT.create(Constants.class);
	
	/**
	 * Entity-level keys have no field segment, e.g. GalvalorTrash.table for the table view and
	 * GalvalorTrash.form for the form view.
	 */
	@DefaultStringValue("Galvalor Trash")
	@Key("GalvalorTrash.table")
	String galvalorTrash_table();

	@DefaultStringValue("Galvalor Trash")
	@Key("GalvalorTrash.form")
	String galvalorTrash_form();

	@DefaultStringValue("Object Id")
	@Key("GalvalorTrash.objectId.table")
	String galvalorTrash_objectId_table();

	@DefaultStringValue("Object Id")
	@Key("GalvalorTrash.objectId.form")
	String galvalorTrash_objectId_form();

	@DefaultStringValue("Undo Hash")
	@Key("GalvalorTrash.undoHash.table")
	String galvalorTrash_undoHash_table();

	@DefaultStringValue("Undo Hash")
	@Key("GalvalorTrash.undoHash.form")
	String galvalorTrash_undoHash_form();

	@DefaultStringValue("Object Name")
	@Key("GalvalorTrash.objectName.table")
	String galvalorTrash_objectName_table();

	@DefaultStringValue("Object Name")
	@Key("GalvalorTrash.objectName.form")
	String galvalorTrash_objectName_form();

	@DefaultStringValue("User Id")
	@Key("GalvalorTrash.userId.table")
	String galvalorTrash_userId_table();

	@DefaultStringValue("User Id")
	@Key("GalvalorTrash.userId.form")
	String galvalorTrash_userId_form();

	@DefaultStringValue("Galvalor Configuration")
	@Key("GalvalorConfiguration.table")
	String galvalorConfiguration_table();

	@DefaultStringValue("Galvalor Configuration")
	@Key("GalvalorConfiguration.form")
	String galvalorConfiguration_form();

	@DefaultStringValue("Script Name")
	@Key("GalvalorConfiguration.scriptName.table")
	String galvalorConfiguration_scriptName_table();

	@DefaultStringValue("Script Name")
	@Key("GalvalorConfiguration.scriptName.form")
	String galvalorConfiguration_scriptName_form();

	/**
	 * Status is an enum field, so besides these field labels each value (New, Ready, Error) has
	 * its own pair of keys below.
	 */
	@DefaultStringValue("Status")
	@Key("GalvalorConfiguration.status.table")
	String galvalorConfiguration_status_table();

	@DefaultStringValue("Status")
	@Key("GalvalorConfiguration.status.form")
	String galvalorConfiguration_status_form();

	/**
	 * Enum value labels use Object.field.Value.scope keys. GalvalorConfiguration.Status reads them
	 * once, when the enum is initialised.
	 */
	@DefaultStringValue("New")
	@Key("GalvalorConfiguration.status.New.table")
	String galvalorConfiguration_status_New_table();

	/**
	 * The form variant of each value becomes the second Status constructor argument and is what
	 * displayForm returns.
	 */
	@DefaultStringValue("New")
	@Key("GalvalorConfiguration.status.New.form")
	String galvalorConfiguration_status_New_form();

	@DefaultStringValue("Ready")
	@Key("GalvalorConfiguration.status.Ready.table")
	String galvalorConfiguration_status_Ready_table();

	@DefaultStringValue("Ready")
	@Key("GalvalorConfiguration.status.Ready.form")
	String galvalorConfiguration_status_Ready_form();

	@DefaultStringValue("Error")
	@Key("GalvalorConfiguration.status.Error.table")
	String galvalorConfiguration_status_Error_table();

	@DefaultStringValue("Error")
	@Key("GalvalorConfiguration.status.Error.form")
	String galvalorConfiguration_status_Error_form();

	/**
	 * Output is a plain string, so only field labels follow and there are no per-value keys.
	 */
	@DefaultStringValue("Output")
	@Key("GalvalorConfiguration.output.table")
	String galvalorConfiguration_output_table();

	@DefaultStringValue("Output")
	@Key("GalvalorConfiguration.output.form")
	String galvalorConfiguration_output_form();

}
