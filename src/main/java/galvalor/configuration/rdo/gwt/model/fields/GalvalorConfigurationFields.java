/*
 * Describes how each GalvalorConfiguration property is labelled, typed and shown in a cell table,
 * as one static Field per property. Most Fields carry a column whose getValue reads that property
 * from the object. The Field objects are then grouped into static arrays for the different views,
 * and each Fields method returns its array as is. Callers therefore share these arrays, and any
 * change one caller makes to an array is seen by every other caller.
 */
package galvalor.configuration.rdo.gwt.model.fields;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.TextColumn;

import java.util.Date;

import galvalor.client.Fields;
import galvalor.client.constants.GalvalorConstants;
import galvalor.client.ui.TimeCell;
import galvalor.client.util.Field;
import galvalor.configuration.rdo.gwt.constants.Constants;
import galvalor.configuration.rdo.gwt.model.GalvalorConfiguration;

/**
 * Field metadata for GalvalorConfiguration. The static arrays below decide which fields each view
 * gets, and the Fields methods hand those same arrays out.
 */
public class GalvalorConfigurationFields implements Fields {
  /**
   * Static initializers run in textual order, so these two constants must stay above every Field
   * that calls them; moved below, they would still be null and the first label call would throw.
   */
  final static Constants constants = GWT.create(Constants.class);
  final static GalvalorConstants galvalorConstants = GWT.create(GalvalorConstants.class);

  /**
   * The last argument is null, so id has no column and cannot be rendered as a table cell; it
   * appears only in the full fields array.
   */
  final public static Field id = new Field(
    "id",
    galvalorConstants.idTable(),
    galvalorConstants.idForm(),
    "GalvalorConfiguration.id",
    Field.Type.Long, true,
    null,
    null
  );
  /**
   * The TimeCell column passes the object's creation date straight to the cell, so it renders
   * whatever Date the getter returns.
   */
  final public static Field creationDate = new Field(
    "creationDate",
    galvalorConstants.creationDateTable(),
    galvalorConstants.creationDateForm(),
    "GalvalorConfiguration.creationDate",
    Field.Type.Datetime,
    true,
    null,
    new Column<GalvalorConfiguration, Date>(new TimeCell()) {
      @Override
      public Date getValue(GalvalorConfiguration pojo) {
        return pojo.getCreationDate();
      }
    }
  );
  final public static Field updateDate = new Field(
    "updateDate",
    galvalorConstants.updateDateTable(),
    galvalorConstants.updateDateForm(),
    "GalvalorConfiguration.updateDate",
    Field.Type.Datetime,
    false,
    null,
    new Column<GalvalorConfiguration, Date>(new TimeCell()) {
      @Override
      public Date getValue(GalvalorConfiguration pojo) {
        return pojo.getUpdateDate();
      }
    }
  );
  /**
   * This constructor takes an extra int argument (255) before the column, unlike the Datetime and
   * Enum fields.
   */
  final public static Field scriptName = new Field(
    "scriptName",
    constants.galvalorConfiguration_scriptName_table(),
    constants.galvalorConfiguration_scriptName_form(),
    "GalvalorConfiguration.scriptName",
    Field.Type.String,
    false,
    null,
    255,
    new TextColumn<GalvalorConfiguration>() {
      @Override
      public String getValue(GalvalorConfiguration pojo) {
        return pojo.getScriptName();
      }
    }
  );
  final public static Field status = new Field(
    "status",
    constants.galvalorConfiguration_status_table(),
    constants.galvalorConfiguration_status_form(),
    "GalvalorConfiguration.status",
    Field.Type.Enum,
    true,
    null,
    new TextColumn<GalvalorConfiguration>() {
      @Override
      public String getValue(GalvalorConfiguration pojo) {
        // A null status yields a null cell value instead of a NullPointerException; otherwise the
        // enum's displayTable text is shown.
        return pojo.getStatus() == null ? null : pojo.getStatus().displayTable();
      }
    }
  );
  final public static Field output = new Field(
    "output",
    constants.galvalorConfiguration_output_table(),
    constants.galvalorConfiguration_output_form(),
    "GalvalorConfiguration.output",
    Field.Type.String,
    false,
    null,
    20000
    ,
    new TextColumn<GalvalorConfiguration>() {
      @Override
      public String getValue(GalvalorConfiguration pojo) {
        return pojo.getOutput();
      }
    }
  );
  /**
   * Holds all six properties in declaration order, including id and the two dates that the table
   * arrays leave out.
   */
  final public static Field[] fields = new Field[] {
    id,
    creationDate,
    updateDate,
    scriptName,
    status,
    output
  };
  final public static Field[] tableFields = new Field[] {
    scriptName,
    status
  };
  /**
   * Empty, so setFields() returns a zero-length array rather than null; callers can loop over it
   * safely.
   */
  final public static Field[] setFields = new Field[] {
  };
  final public static Field[] tableAndSetFields = new Field[] {
    scriptName,
    status
  };
  /**
   * Only status is listed here, so scriptName shows in tables but not in this list view.
   */
  final public static Field[] listFields = new Field[] {
    status
  };
  @Override
  public Field[] fields() {
    // Returns the shared static array itself, not a copy.
    return fields;
  }

  @Override
  public Field[] setFields() {
    return setFields;
  }

  @Override
  public Field[] tableFields() {
    return tableFields;
  }

  @Override
  public Field[] tableAndSetFields() {
    return tableAndSetFields;
  }

  @Override
  public Field[] listFields() {
    return listFields;
  }
}
