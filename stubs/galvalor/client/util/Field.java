package galvalor.client.util;

import com.google.gwt.user.cellview.client.Column;

/**
 * Stand-in for outside framework code: one field of a client model. id is the id of its widget
 * in a form, column its column in a table (null for none).
 */
public class Field {
  public enum Type {
    Long, Datetime, String, Enum
  }

  public final String name;
  public final String table;
  public final String form;
  public final String id;
  public final Type type;
  public final boolean notNull;
  public final String defaultValue;
  public final int maxLength;
  public final Column<?, ?> column;

  public Field(String name, String table, String form, String id, Type type, boolean notNull,
      String defaultValue, Column<?, ?> column) {
    this(name, table, form, id, type, notNull, defaultValue, 0, column);
  }

  public Field(String name, String table, String form, String id, Type type, boolean notNull,
      String defaultValue, int maxLength, Column<?, ?> column) {
    this.name = name;
    this.table = table;
    this.form = form;
    this.id = id;
    this.type = type;
    this.notNull = notNull;
    this.defaultValue = defaultValue;
    this.maxLength = maxLength;
    this.column = column;
  }
}
