/*
 * Converts GalvalorTrash records, which carry two Long values (objectId, userId) and two text
 * values (undoHash, objectName) besides the common id and dates. They move between server JSON,
 * the widgets of a form panel and string arrays. The JSON reader builds a new POJO and then
 * empties its dirty set. The two copy methods move listed fields from POJO to widgets and back.
 * The array method renders listed fields as text. Each method matches fields by name and logs or
 * ignores a name it does not handle.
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
import galvalor.configuration.rdo.gwt.model.GalvalorTrash;
import galvalor.configuration.rdo.gwt.model.fields.GalvalorTrashFields;

/**
 * Converts GalvalorTrash between JSON, panel widgets and string arrays.
 */
public class GalvalorTrashUtil extends ClientUtilBase<GalvalorTrash>
{
  /**
   * Shared by every instance; unknown fields go out at SEVERE, skipped date fields at FINE.
   */
  final static Logger logger = Logger.getLogger("GalvalorTrashUtil");
  final ClientFactory clientFactory;

  public GalvalorTrashUtil (ClientFactory clientFactory) {
    this.clientFactory = clientFactory;
  }

  /**
   * @param obj a JSONObject from which to populate the POJO.
   *
   * @return a newly constructed GalvalorTrash that represents the JSONObject.
   */
  public GalvalorTrash from (final JSONObject obj) {
    // The scope is taken from the JSON through the inherited scope helper.
    final GalvalorTrash retVal = new GalvalorTrash(scope(obj));
    // The id must be present and numeric: a missing key gives null and toString throws, while a
    // number such as 9 yields the text "9" and id 9L.
    retVal.setId(Long.valueOf(obj.get(GalvalorTrashFields.id.name).toString()));
    // A date is taken only if its key is present and its value is not JSON null. It must be a JSON
    // string parseable by the inherited DATETIME. It is assigned to the field directly instead of
    // through a setter.
    if (obj.containsKey(GalvalorTrashFields.creationDate.name) && GWTViewUtil.NotNull(obj.get(GalvalorTrashFields.creationDate.name))) {
      final String dateStr = obj.get(GalvalorTrashFields.creationDate.name).isString().stringValue();
      retVal.creationDate = DATETIME.parse(dateStr);
    }
    if (obj.containsKey(GalvalorTrashFields.updateDate.name) && GWTViewUtil.NotNull(obj.get(GalvalorTrashFields.updateDate.name))) {
      final String dateStr = obj.get(GalvalorTrashFields.updateDate.name).isString().stringValue();
      retVal.updateDate = DATETIME.parse(dateStr);
    }
    // generate begin
    if (obj.containsKey(GalvalorTrashFields.objectId.name)) {
      // An absent key keeps the constructor's value, while an explicit JSON null sets null through
      // the setter.
      if (GWTViewUtil.NotNull(obj.get(GalvalorTrashFields.objectId.name))) {
        // Parsed from the value's JSON text like the id, so objectId must arrive as a JSON number;
        // a quoted value keeps its quotes and fails Long.valueOf.
        retVal.setObjectId(Long.valueOf(obj.get(GalvalorTrashFields.objectId.name).toString()));
      } else {
        retVal.setObjectId(null);
      }
    }
    if (obj.containsKey(GalvalorTrashFields.undoHash.name)) {
      if (GWTViewUtil.NotNull(obj.get(GalvalorTrashFields.undoHash.name))) {
        // The text fields require a JSON string here; isString returns null for any other JSON
        // type, and stringValue then throws.
        retVal.setUndoHash(obj.get(GalvalorTrashFields.undoHash.name).isString().stringValue());
      } else {
        retVal.setUndoHash(null);
      }
    }
    if (obj.containsKey(GalvalorTrashFields.objectName.name)) {
      if (GWTViewUtil.NotNull(obj.get(GalvalorTrashFields.objectName.name))) {
        retVal.setObjectName(obj.get(GalvalorTrashFields.objectName.name).isString().stringValue());
      } else {
        retVal.setObjectName(null);
      }
    }
    if (obj.containsKey(GalvalorTrashFields.userId.name)) {
      if (GWTViewUtil.NotNull(obj.get(GalvalorTrashFields.userId.name))) {
        // userId follows the same numeric rule as objectId: 12 gives the text "12" and the value
        // 12L.
        retVal.setUserId(Long.valueOf(obj.get(GalvalorTrashFields.userId.name).toString()));
      } else {
        retVal.setUserId(null);
      }
    }
    // generate end

    // Tell the client POJO that all fields are now set and decendant
    // services are not to encode values already populated in this instance.

    retVal.dirty.clear();
    // The result has no dirty entries, so nothing read from the JSON is pending.
    return retVal;
  }
  
  /**
   * Render the POJO into the widgets of the panel.
   *
   * @param original    if NULL create a new instance.
   */
  public void copy (final GalvalorTrash original, final HasWidgets panel, final ArrayList<Field> fields) {

    // A null original is replaced by a new Form-scoped POJO, so the listed widgets are filled from
    // it and the form resets.
    GalvalorTrash pojo = original;
    if (pojo == null) {
      pojo = new GalvalorTrash(Persistable.Scope.Form);
    }

    // Widgets of fields missing from the list are left as they are.
    final Iterator<Field> iter = fields.iterator();
    while(iter.hasNext()) {

      final Field field = iter.next();

      // VALUE assignments

      if (field.name.equals(GalvalorTrashFields.id.name)) {
         // The id widget takes text, so the Long is written with toString, for example 3 as "3".
         if (pojo.getId() != null) {
            ((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.id, panel)).setValue(pojo.getId().toString());
         } else {
            ((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.id, panel)).setValue(null);
         }
      } else if (field.name.equals(GalvalorTrashFields.creationDate.name)) {
         ((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.creationDate, panel)).setValue(pojo.getCreationDate());
      } else if (field.name.equals(GalvalorTrashFields.updateDate.name)) {
         ((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.updateDate, panel)).setValue(pojo.getUpdateDate());
      } else if (field.name.equals(GalvalorTrashFields.objectId.name)) {
         // objectId is shown as decimal text, which the panel-to-POJO copy turns back into a Long.
         if (pojo.getObjectId() != null) {
            ((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.objectId, panel)).setValue(pojo.getObjectId().toString());
         } else {
            ((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.objectId, panel)).setValue(null);
         }
      } else if (field.name.equals(GalvalorTrashFields.undoHash.name)) {
         if (pojo.getUndoHash() != null) {
            ((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.undoHash, panel)).setValue(pojo.getUndoHash());
         } else {
            ((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.undoHash, panel)).setValue(null);
         }
      } else if (field.name.equals(GalvalorTrashFields.objectName.name)) {
         if (pojo.getObjectName() != null) {
            ((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.objectName, panel)).setValue(pojo.getObjectName());
         } else {
            ((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.objectName, panel)).setValue(null);
         }
      } else if (field.name.equals(GalvalorTrashFields.userId.name)) {
         // userId is shown as text in the same way, and a null userId clears the widget.
         if (pojo.getUserId() != null) {
            ((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.userId, panel)).setValue(pojo.getUserId().toString());
         } else {
            ((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.userId, panel)).setValue(null);
         }
      } else {
         // Logged, and the loop continues with the next listed field.
         logger.log(Level.SEVERE,"Unknown field " + field.name);
      }
    }

  }

  /**
   * Populates the pojo with fields set in panel.
   */
  public void copy (HasWidgets panel, final GalvalorTrash pojo, final ArrayList<Field> fields) {

    // The POJO must already exist; only the listed fields are overwritten and the rest keep their
    // values.
    final Iterator<Field> iter = fields.iterator();

    while (iter.hasNext()) {
      final Field field = iter.next();
      // Creation and update dates are never taken from the panel; within this class only the JSON
      // reader sets them.
      if (field.name.equals(GalvalorTrashFields.creationDate.name) || field.name.equals(GalvalorTrashFields.updateDate.name)) {
        logger.log(Level.FINE,"Ignore to persist fields set by the server " + field.name);
        continue;
      }

      if (field.name.equals(GalvalorTrashFields.id.name)) {
        // An empty id widget leaves id and isNew alone. Otherwise the text is parsed, so "25" sets
        // id 25L and isNew false, and non-numeric text throws NumberFormatException.
        if (!isNull((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.id, panel))) {
          pojo.setId(Long.valueOf((String)((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.id, panel)).getValue()));
          pojo.isNew = false;
        }
      // generate begin
      } else if (field.name.equals(GalvalorTrashFields.objectId.name)) {
        // An empty widget gives null; any other text must parse as a Long, so "40" becomes 40L and
        // "abc" throws NumberFormatException.
        pojo.setObjectId(isNull((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.objectId, panel)) ? null : Long.valueOf((String)((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.objectId, panel)).getValue()));

      } else if (field.name.equals(GalvalorTrashFields.undoHash.name)) {
        // Text fields take the widget value cast to String, or null when the inherited isNull
        // check holds.
        pojo.setUndoHash(isNull((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.undoHash, panel)) ? null : (String)((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.undoHash, panel)).getValue());

      } else if (field.name.equals(GalvalorTrashFields.objectName.name)) {
        pojo.setObjectName(isNull((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.objectName, panel)) ? null : (String)((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.objectName, panel)).getValue());

      } else if (field.name.equals(GalvalorTrashFields.userId.name)) {
        // userId is parsed from widget text exactly as objectId is.
        pojo.setUserId(isNull((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.userId, panel)) ? null : Long.valueOf((String)((HasValue)GWTViewUtil.getWidgetById(GalvalorTrashFields.userId, panel)).getValue()));

      // generate end
      } else {
        // The name is logged and skipped; the fields after it are still read.
        logger.log(Level.SEVERE,"Unable to persist field: " + field.name);
      }
    }
  }

  /**
   * Turn the fields of the POJO into a string array.
   * 
   * @return the string array for the POJO.
   */
  public String[] from (final GalvalorTrash pojo, final Field[] fields) {
    // Each slot matches the field at the same index, and a slot stays null when the value is null
    // or no branch matches the name. For fields [userId, objectName] on a POJO with userId 8 and
    // no objectName, the result is ["8", null].
    final String[] retVal = new String[fields.length];
    for (int i = 0; i < fields.length; i++) {
      if (fields[i].name.equals(GalvalorTrashFields.creationDate.name)) {
        if (pojo.getCreationDate() != null) {
          // Dates are formatted with ClientUtil.DATETIME only when present.
          retVal[i] = ClientUtil.DATETIME.format(pojo.getCreationDate());
        }
      } else if (fields[i].name.equals(GalvalorTrashFields.updateDate.name)) {
        if (pojo.getUpdateDate() != null) {
          retVal[i] = ClientUtil.DATETIME.format(pojo.getUpdateDate());
        }
      } else if (fields[i].name.equals(GalvalorTrashFields.id.name)) {
        if (pojo.getId() != null) {
          retVal[i] = pojo.getId().toString();
        }
      // generate begin
      } else if (fields[i].name.equals(GalvalorTrashFields.objectId.name)) {
        // The Long fields are turned into decimal text, and a null one leaves its slot null.
        if (pojo.getObjectId() != null) {
          retVal[i] = pojo.getObjectId().toString();
        }
      } else if (fields[i].name.equals(GalvalorTrashFields.undoHash.name)) {
        // Text fields are copied unchanged, including null.
        retVal[i] = pojo.getUndoHash();
      } else if (fields[i].name.equals(GalvalorTrashFields.objectName.name)) {
        retVal[i] = pojo.getObjectName();
      } else if (fields[i].name.equals(GalvalorTrashFields.userId.name)) {
        if (pojo.getUserId() != null) {
          retVal[i] = pojo.getUserId().toString();
        }
      // generate end
      } 
    }
    return retVal;
  }
}
