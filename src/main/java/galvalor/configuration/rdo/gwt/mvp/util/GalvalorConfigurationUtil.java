/*
 * Converts GalvalorConfiguration between three forms: server JSON into a new POJO, a POJO to and
 * from the widgets of a form panel, and a POJO into a string array. Each method walks the JSON
 * keys or a caller-supplied list of Field descriptors and dispatches on the field name, so a name
 * it does not know is logged and skipped instead of stopping the loop. The JSON reader clears the
 * POJO's dirty set as its last step, so a freshly loaded POJO starts with no dirty entries.
 */
package galvalor.configuration.rdo.gwt.mvp.util;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.HasWidgets;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import galvalor.client.Persistable;
import galvalor.client.mvp.ClientFactory;
import galvalor.client.util.ClientUtil;
import galvalor.client.util.ClientUtilBase;
import galvalor.client.util.Field;
import galvalor.client.util.GWTViewUtil;
import galvalor.configuration.rdo.gwt.model.GalvalorConfiguration;
import galvalor.configuration.rdo.gwt.model.fields.GalvalorConfigurationFields;

/**
 * Converts GalvalorConfiguration between JSON, panel widgets and string arrays.
 */
public class GalvalorConfigurationUtil extends ClientUtilBase<GalvalorConfiguration>
{
  /**
   * Shared by every instance; logs unknown field names at SEVERE and skipped server-set dates at
   * FINE.
   */
  final static Logger logger = Logger.getLogger("GalvalorConfigurationUtil");
  final ClientFactory clientFactory;

  public GalvalorConfigurationUtil (ClientFactory clientFactory) {
    this.clientFactory = clientFactory;
  }

  /**
   * @param obj a JSONObject from which to populate the POJO.
   *
   * @return a newly constructed GalvalorConfiguration that represents the JSONObject.
   */
  public GalvalorConfiguration from (final JSONObject obj) {
    // The scope is read from the JSON by the inherited scope helper rather than fixed here.
    final GalvalorConfiguration retVal = new GalvalorConfiguration(scope(obj));
    // The id key is required: if it is missing, get returns null and toString throws. The JSON
    // text of the value is parsed, so it must be a number; 42 gives the text "42" and the id 42L.
    retVal.setId(Long.valueOf(obj.get(GalvalorConfigurationFields.id.name).toString()));
    // A date is read only when its key exists and holds a non-null value; it must be a JSON string
    // in the inherited DATETIME format and is stored in the field directly, not through a setter.
    if (obj.containsKey(GalvalorConfigurationFields.creationDate.name) && GWTViewUtil.NotNull(obj.get(GalvalorConfigurationFields.creationDate.name))) {
      final String dateStr = obj.get(GalvalorConfigurationFields.creationDate.name).isString().stringValue();
      retVal.creationDate = DATETIME.parse(dateStr);
    }
    if (obj.containsKey(GalvalorConfigurationFields.updateDate.name) && GWTViewUtil.NotNull(obj.get(GalvalorConfigurationFields.updateDate.name))) {
      final String dateStr = obj.get(GalvalorConfigurationFields.updateDate.name).isString().stringValue();
      retVal.updateDate = DATETIME.parse(dateStr);
    }
    // generate begin
    if (obj.containsKey(GalvalorConfigurationFields.scriptName.name)) {
      // Three cases per field: an absent key leaves the constructor's value, a JSON null is set as
      // null, and any other value must be a JSON string.
      if (GWTViewUtil.NotNull(obj.get(GalvalorConfigurationFields.scriptName.name))) {
        retVal.setScriptName(obj.get(GalvalorConfigurationFields.scriptName.name).isString().stringValue());
      } else {
        retVal.setScriptName(null);
      }
    }
    if (obj.containsKey(GalvalorConfigurationFields.status.name)) {
      if (GWTViewUtil.NotNull(obj.get(GalvalorConfigurationFields.status.name))) {
        // The status text is turned into a Status constant by valueOfNullSafe.
        retVal.setStatus(GalvalorConfiguration.Status.valueOfNullSafe(obj.get(GalvalorConfigurationFields.status.name).isString().stringValue()));
      } else {
        retVal.setStatus(null);
      }
    }
    if (obj.containsKey(GalvalorConfigurationFields.output.name)) {
      if (GWTViewUtil.NotNull(obj.get(GalvalorConfigurationFields.output.name))) {
        retVal.setOutput(obj.get(GalvalorConfigurationFields.output.name).isString().stringValue());
      } else {
        retVal.setOutput(null);
      }
    }
    // generate end

    // Tell the client POJO that all fields are now set and decendant
    // services are not to encode values already populated in this instance.

    retVal.dirty.clear();
    return retVal;
  }
  
  /**
   * Render the POJO into the widgets of the panel.
   *
   * @param original    if NULL create a new instance.
   */
  public void copy (final GalvalorConfiguration original, final HasWidgets panel, final ArrayList<Field> fields) {

    // With no original, the widgets are filled from a new Form-scoped POJO, so the same call can
    // reset the form.
    GalvalorConfiguration pojo = original;
    if (pojo == null) {
      pojo = new GalvalorConfiguration(Persistable.Scope.Form);
    }

    // Only widgets whose fields are listed are written, in list order; the other widgets keep what
    // they showed.
    final Iterator<Field> iter = fields.iterator();
    while(iter.hasNext()) {

      final Field field = iter.next();

      // VALUE assignments

      if (field.name.equals(GalvalorConfigurationFields.id.name)) {
         // The id widget holds text, so the Long is written as its decimal string: 7 becomes "7",
         // which the panel-to-POJO copy parses back.
         if (pojo.getId() != null) {
            ((HasValue)GWTViewUtil.getWidgetById(GalvalorConfigurationFields.id, panel)).setValue(pojo.getId().toString());
         } else {
            ((HasValue)GWTViewUtil.getWidgetById(GalvalorConfigurationFields.id, panel)).setValue(null);
         }
      } else if (field.name.equals(GalvalorConfigurationFields.creationDate.name)) {
         ((HasValue)GWTViewUtil.getWidgetById(GalvalorConfigurationFields.creationDate, panel)).setValue(pojo.getCreationDate());
      } else if (field.name.equals(GalvalorConfigurationFields.updateDate.name)) {
         ((HasValue)GWTViewUtil.getWidgetById(GalvalorConfigurationFields.updateDate, panel)).setValue(pojo.getUpdateDate());
      } else if (field.name.equals(GalvalorConfigurationFields.scriptName.name)) {
         if (pojo.getScriptName() != null) {
            ((HasValue)GWTViewUtil.getWidgetById(GalvalorConfigurationFields.scriptName, panel)).setValue(pojo.getScriptName());
         } else {
            ((HasValue)GWTViewUtil.getWidgetById(GalvalorConfigurationFields.scriptName, panel)).setValue(null);
         }
      } else if (field.name.equals(GalvalorConfigurationFields.status.name)) {
         // Status is shown by its constant name; the reverse copy passes that text to
         // valueOfNullSafe.
         if (pojo.getStatus() != null) {
            ((HasValue)GWTViewUtil.getWidgetById(GalvalorConfigurationFields.status, panel)).setValue(pojo.getStatus().name());
         } else {
            ((HasValue)GWTViewUtil.getWidgetById(GalvalorConfigurationFields.status, panel)).setValue(null);
         }
      } else if (field.name.equals(GalvalorConfigurationFields.output.name)) {
         if (pojo.getOutput() != null) {
            ((HasValue)GWTViewUtil.getWidgetById(GalvalorConfigurationFields.output, panel)).setValue(pojo.getOutput());
         } else {
            ((HasValue)GWTViewUtil.getWidgetById(GalvalorConfigurationFields.output, panel)).setValue(null);
         }
      } else {
         logger.log(Level.SEVERE,"Unknown field " + field.name);
      }
    }

  }

  /**
   * Populates the pojo with fields set in panel.
   */
  public void copy (HasWidgets panel, final GalvalorConfiguration pojo, final ArrayList<Field> fields) {

    // Writes the listed widgets back into an existing POJO, which must not be null.
    final Iterator<Field> iter = fields.iterator();

    while (iter.hasNext()) {
      final Field field = iter.next();
      // Both dates are skipped even when listed, so the panel cannot change them; in this class
      // they are set only when reading JSON.
      if (field.name.equals(GalvalorConfigurationFields.creationDate.name) || field.name.equals(GalvalorConfigurationFields.updateDate.name)) {
        logger.log(Level.FINE,"Ignore to persist fields set by the server " + field.name);
        continue;
      }

      if (field.name.equals(GalvalorConfigurationFields.id.name)) {
        // An empty id widget leaves the id and isNew untouched. Text such as "17" sets the id to
        // 17L and clears isNew, marking the POJO as not new. Text that is not a number makes
        // Long.valueOf throw NumberFormatException.
        if (!isNull((HasValue)GWTViewUtil.getWidgetById(GalvalorConfigurationFields.id, panel))) {
          pojo.setId(Long.valueOf((String)((HasValue)GWTViewUtil.getWidgetById(GalvalorConfigurationFields.id, panel)).getValue()));
          pojo.isNew = false;
        }
      // generate begin
      } else if (field.name.equals(GalvalorConfigurationFields.scriptName.name)) {
        // When the inherited isNull check holds the field becomes null; otherwise the widget value
        // is cast to String.
        pojo.setScriptName(isNull((HasValue)GWTViewUtil.getWidgetById(GalvalorConfigurationFields.scriptName, panel)) ? null : (String)((HasValue)GWTViewUtil.getWidgetById(GalvalorConfigurationFields.scriptName, panel)).getValue());

      } else if (field.name.equals(GalvalorConfigurationFields.status.name)) {
        // Status alone skips the isNull check, so the raw widget value, empty or not, goes
        // straight to valueOfNullSafe.
        pojo.setStatus(GalvalorConfiguration.Status.valueOfNullSafe((String)((HasValue)GWTViewUtil.getWidgetById(GalvalorConfigurationFields.status, panel)).getValue()));

      } else if (field.name.equals(GalvalorConfigurationFields.output.name)) {
        pojo.setOutput(isNull((HasValue)GWTViewUtil.getWidgetById(GalvalorConfigurationFields.output, panel)) ? null : (String)((HasValue)GWTViewUtil.getWidgetById(GalvalorConfigurationFields.output, panel)).getValue());

      // generate end
      } else {
        // The unknown name is logged and the remaining fields are still copied.
        logger.log(Level.SEVERE,"Unable to persist field: " + field.name);
      }
    }
  }

  /**
   * Turn the fields of the POJO into a string array.
   * 
   * @return the string array for the POJO.
   */
  public String[] from (final GalvalorConfiguration pojo, final Field[] fields) {
    // Slots match fields by index. A null value, or a name that no branch matches, leaves the slot
    // null: fields [id, status, x] on a POJO with id 5 and no status give ["5", null, null].
    final String[] retVal = new String[fields.length];
    for (int i = 0; i < fields.length; i++) {
      if (fields[i].name.equals(GalvalorConfigurationFields.creationDate.name)) {
        if (pojo.getCreationDate() != null) {
          // A date becomes text formatted by ClientUtil.DATETIME; a missing date stays null rather
          // than empty.
          retVal[i] = ClientUtil.DATETIME.format(pojo.getCreationDate());
        }
      } else if (fields[i].name.equals(GalvalorConfigurationFields.updateDate.name)) {
        if (pojo.getUpdateDate() != null) {
          retVal[i] = ClientUtil.DATETIME.format(pojo.getUpdateDate());
        }
      } else if (fields[i].name.equals(GalvalorConfigurationFields.id.name)) {
        if (pojo.getId() != null) {
          retVal[i] = pojo.getId().toString();
        }
      // generate begin
      } else if (fields[i].name.equals(GalvalorConfigurationFields.scriptName.name)) {
        retVal[i] = pojo.getScriptName();
      } else if (fields[i].name.equals(GalvalorConfigurationFields.status.name)) {
        if (pojo.getStatus() != null) {
          retVal[i] = pojo.getStatus().name();
        }
      } else if (fields[i].name.equals(GalvalorConfigurationFields.output.name)) {
        retVal[i] = pojo.getOutput();
      // generate end
      } 
    }
    return retVal;
  }
}
