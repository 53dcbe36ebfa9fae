package galvalor.util;

import java.io.IOException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import galvalor.api.fetch.Page;
import galvalor.db.SQLParameter;
import galvalor.service.BusinessRuleViolation;

/**
 * Stand-in for outside framework code: writes the JSON answer of a servlet. The text is kept until
 * flush, so a request that fails halfway sends no partial JSON. Every answer is
 * {"response":{"status":S,...}}: status 0 with "data" (an object, or an array with the page), or
 * status -4 with the violated rules in "errors". Dates are SQLParameter.yyyyMMddHHMMSS text.
 */
public class JSONWriter {
  private final HttpServletResponse response;
  private final StringBuilder out = new StringBuilder();

  public JSONWriter(HttpServletResponse response) {
    this.response = response;
  }

  public void print(char c) {
    out.append(c);
  }

  /** A value written as it is: numbers. */
  public void kvp(String key, Object value) {
    out.append('"').append(key).append("\":").append(value);
  }

  public void quoted(String key, Object value) {
    out.append('"').append(key).append("\":");
    string(value == null ? null : value.toString());
  }

  public void escaped(String key, String value) {
    quoted(key, value);
  }

  /** A column value by its java.sql.Types code: numbers unquoted, the rest as strings. */
  public void rs(int sqlType, String key, String value) {
    switch (sqlType) {
      case Types.BIGINT: case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT:
      case Types.DECIMAL: case Types.NUMERIC: case Types.DOUBLE: case Types.FLOAT: case Types.REAL:
        kvp(key, value);
        break;
      default:
        quoted(key, value);
    }
  }

  public void dateTime(String key, Date value) {
    quoted(key, value == null ? null
        : new SimpleDateFormat(SQLParameter.yyyyMMddHHMMSS.toPattern()).format(value));
  }

  private void string(String value) {
    if (value == null) {
      out.append("null");
      return;
    }
    out.append('"');
    for (char c : value.toCharArray()) {
      if (c == '"' || c == '\\') {
        out.append('\\').append(c);
      } else if (c < ' ') {
        out.append(String.format("\\u%04x", (int) c));
      } else {
        out.append(c);
      }
    }
    out.append('"');
  }

  public void responseStart() {
    out.append("{\"response\":{\"status\":0,\"data\":");
  }

  public void responseEnd() {
    out.append("}}");
  }

  public void responseWithPageStart(Page page) {
    out.append("{\"response\":{\"status\":0,\"page\":").append(page.page)
        .append(",\"pageSize\":").append(page.pageSize).append(",\"data\":[");
  }

  public void responseWithArrayEnd() {
    out.append("]}}");
  }

  public void violation(Set<BusinessRuleViolation> violations) {
    out.append("{\"response\":{\"status\":-4,\"errors\":[");
    char comma = ' ';
    for (BusinessRuleViolation v : violations) {
      out.append(comma).append('{');
      quoted("objectName", v.pojo.getClass().getSimpleName());
      out.append(',');
      quoted("field", v.field == null ? null : v.field.name());
      out.append(',');
      kvp("ruleId", v.ruleId);
      out.append(',');
      quoted("action", v.action);
      out.append(",\"arguments\":[");
      string(v.field == null ? null : v.field.name());
      out.append("]}");
      comma = ',';
    }
    out.append("]}}");
  }

  /** The answer of a change that returns no object. */
  public void persist(Set<BusinessRuleViolation> violations) {
    if (violations.isEmpty()) {
      out.append("{\"response\":{\"status\":0}}");
    } else {
      violation(violations);
    }
  }

  public void flush() throws IOException {
    response.setContentType("application/json;charset=UTF-8");
    response.getWriter().print(out);
    response.getWriter().flush();
  }
}
