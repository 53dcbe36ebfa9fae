/*
 * Describes each GalvalorTrash property as a static Field with table and form labels, a type and,
 * for most fields, a column that reads the value from the object. Its structure matches the
 * configuration field set: the fields are grouped into static arrays that the Fields methods
 * return directly. Here the Long fields objectId and userId render through number cells, while id
 * has no column at all.
 */
package galvalor.configuration.rdo.gwt.model.fields;

import com.google.gwt.cell.client.NumberCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.TextColumn;

import java.util.Date;

import galvalor.client.Fields;
import galvalor.client.constants.GalvalorConstants;
import galvalor.client.ui.TimeCell;
import galvalor.client.util.Field;
import galvalor.configuration.rdo.gwt.constants.Constants;
import galvalor.configuration.rdo.gwt.model.GalvalorTrash;

/**
 * Field metadata for GalvalorTrash, built the same way as the configuration fields.
 */
public class GalvalorTrashFields implements Fields {
  /**
   * Must stay above the Field declarations, because static initialization runs top to bottom and
   * the labels are read from these constants.
   */
  final static Constants constants = GWT.create(Constants.class);
  final static GalvalorConstants galvalorConstants = GWT.create(GalvalorConstants.class);

  /**
   * Unlike objectId and userId, id is given a null column, so it is left out of every table array.
   */
  final public static Field id = new Field(
    "id",
    galvalorConstants.idTable(),
    galvalorConstants.idForm(),
    "GalvalorTrash.id",
    Field.Type.Long, true,
    null,
    null
  );
  final public static Field creationDate = new Field(
    "creationDate",
    galvalorConstants.creationDateTable(),
    galvalorConstants.creationDateForm(),
    "GalvalorTrash.creationDate",
    Field.Type.Datetime,
    true,
    null,
    new Column<GalvalorTrash, Date>(new TimeCell()) {
      @Override
      public Date getValue(GalvalorTrash pojo) {
        return pojo.getCreationDate();
      }
    }
  );
  final public static Field updateDate = new Field(
    "updateDate",
    galvalorConstants.updateDateTable(),
    galvalorConstants.updateDateForm(),
    "GalvalorTrash.updateDate",
    Field.Type.Datetime,
    false,
    null,
    new Column<GalvalorTrash, Date>(new TimeCell()) {
      @Override
      public Date getValue(GalvalorTrash pojo) {
        return pojo.getUpdateDate();
      }
    }
  );
  /**
   * The "#" pattern prints the integer with no grouping separators or decimals, so 1234567 shows
   * as "1234567" instead of "1,234,567".
   */
  final public static Field objectId = new Field(
    "objectId",
    constants.galvalorTrash_objectId_table(),
    constants.galvalorTrash_objectId_form(),
    "GalvalorTrash.objectId",
    Field.Type.Long, true,
    null,
    new Column<GalvalorTrash, Number>(new NumberCell(NumberFormat.getFormat("#"))) {
      @Override
      public Number getValue(GalvalorTrash pojo) {
        return pojo.getObjectId();
      }
    }
  );
  /**
   * The int argument here is 40, where objectName passes 255.
   */
  final public static Field undoHash = new Field(
    "undoHash",
    constants.galvalorTrash_undoHash_table(),
    constants.galvalorTrash_undoHash_form(),
    "GalvalorTrash.undoHash",
    Field.Type.String,
    true,
    null,
    40,
    new TextColumn<GalvalorTrash>() {
      @Override
      public String getValue(GalvalorTrash pojo) {
        return pojo.getUndoHash();
      }
    }
  );
  final public static Field objectName = new Field(
    "objectName",
    constants.galvalorTrash_objectName_table(),
    constants.galvalorTrash_objectName_form(),
    "GalvalorTrash.objectName",
    Field.Type.String,
    true,
    null,
    255
    ,
    new TextColumn<GalvalorTrash>() {
      @Override
      public String getValue(GalvalorTrash pojo) {
        return pojo.getObjectName();
      }
    }
  );
  /**
   * The flag argument is false here, whereas objectId passes true.
   */
  final public static Field userId = new Field(
    "userId",
    constants.galvalorTrash_userId_table(),
    constants.galvalorTrash_userId_form(),
    "GalvalorTrash.userId",
    Field.Type.Long, false,
    null,
    new Column<GalvalorTrash, Number>(new NumberCell(NumberFormat.getFormat("#"))) {
      @Override
      public Number getValue(GalvalorTrash pojo) {
        return pojo.getUserId();
      }
    }
  );
  /**
   * All seven properties in declaration order; id and the two dates appear only here.
   */
  final public static Field[] fields = new Field[] {
    id,
    creationDate,
    updateDate,
    objectId,
    undoHash,
    objectName,
    userId
  };
  /**
   * Four columns, excluding id and the two dates.
   */
  final public static Field[] tableFields = new Field[] {
    objectId,
    undoHash,
    objectName,
    userId
  };
  final public static Field[] setFields = new Field[] {
  };
  /**
   * Identical to tableFields, because setFields contributes nothing.
   */
  final public static Field[] tableAndSetFields = new Field[] {
    objectId,
    undoHash,
    objectName,
    userId
  };
  /**
   * Only objectId and undoHash appear in the list view; objectName and userId are table-only.
   */
  final public static Field[] listFields = new Field[] {
    objectId,
    undoHash
  };
  @Override
  public Field[] fields() {
    // Hands out the shared array; writing into it changes it for every caller.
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
