package galvalor.db;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Set;

/**
 * Stand-in for outside framework code: fills the next `?` placeholder of a statement with a value.
 * Every value is quoted and escaped, and placeholders are only looked for outside quoted text, so
 * a value can't change the statement.
 */
public class SQLParameter {
  /** The date text of requests and JSON. */
  public static final SimpleDateFormat yyyyMMddHHMMSS = new SimpleDateFormat("yyyyMMddHHmmss");

  public static String prepare(String sql, Long value) {
    return prepare(sql, (Object) value);
  }

  public static String prepare(String sql, String value) {
    return prepare(sql, (Object) value);
  }

  public static String prepare(String sql, Object value) {
    return fill(sql, value == null ? "null" : quote(value.toString()));
  }

  /** Fills the placeholder with the quoted ids, separated by commas, for an `in (?)`. */
  public static String prepare(String sql, Set<Long> ids) {
    StringBuilder list = new StringBuilder();
    for (Long id : ids) {
      list.append(list.length() == 0 ? "" : ",").append(quote(String.valueOf(id)));
    }
    return fill(sql, list.toString());
  }

  /** For text that a user typed. */
  public static String prepareDirty(String sql, String value) {
    return prepare(sql, value);
  }

  public static String prepareNull(String sql) {
    return fill(sql, "null");
  }

  public static String prepareTime(String sql, Date value) {
    return value == null ? prepareNull(sql)
        : fill(sql, quote(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value)));
  }

  static String quote(String value) {
    return "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
  }

  /** Replaces the first placeholder that stands outside a quoted literal. */
  static String fill(String sql, String literal) {
    char quote = 0;
    for (int i = 0; i < sql.length(); i++) {
      char c = sql.charAt(i);
      if (quote != 0) {
        if (c == '\\') {
          i++;
        } else if (c == quote) {
          quote = 0;
        }
      } else if (c == '\'' || c == '"' || c == '`') {
        quote = c;
      } else if (c == '?') {
        return sql.substring(0, i) + literal + sql.substring(i + 1);
      }
    }
    throw new IllegalArgumentException("No placeholder left in " + sql);
  }
}
