/*
 * Lists the GalvalorTrash columns, each holding its java.sql.Types code, with a lookup by name
 * that gives back null for a null string.
 */
package galvalor.configuration.rdo.model.fields;

import java.sql.Types;

public enum GalvalorTrashFields {
  id(Types.BIGINT), creationDate(Types.DATE), updateDate(Types.DATE),
  objectId(Types.BIGINT),
  undoHash(Types.VARCHAR),
  objectName(Types.VARCHAR),
  userId(Types.BIGINT)
  ;

  public int sqlType;

  private GalvalorTrashFields(int sqlType) {
    this.sqlType = sqlType;
  }

  public static GalvalorTrashFields valueOfNullSafe(String value) {
    if (value != null) {
      // A non-null name that matches no constant still makes valueOf throw
      // IllegalArgumentException.
      return valueOf(value);
    }
    return null;
  }

}
