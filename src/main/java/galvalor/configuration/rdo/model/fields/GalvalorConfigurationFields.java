/*
 * Lists the GalvalorConfiguration columns, each holding its java.sql.Types code, with a lookup by
 * name that gives back null for a null string.
 */
package galvalor.configuration.rdo.model.fields;

import java.sql.Types;

public enum GalvalorConfigurationFields {
  id(Types.BIGINT), creationDate(Types.DATE), updateDate(Types.DATE),
  scriptName(Types.VARCHAR),
  status(Types.CHAR),
  output(Types.VARCHAR)
  ;

  public int sqlType;

  private GalvalorConfigurationFields(int sqlType) {
    this.sqlType = sqlType;
  }

  public static GalvalorConfigurationFields valueOfNullSafe(String value) {
    if (value != null) {
      // A non-null name that matches no constant still makes valueOf throw
      // IllegalArgumentException.
      return valueOf(value);
    }
    return null;
  }

}
