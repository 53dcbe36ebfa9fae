package galvalor.client.util;

import com.google.gwt.http.client.URL;

/**
 * Stand-in for outside framework code: builds the name=value&... text of a request.
 */
public class QueryBuilder {
  private final StringBuilder query = new StringBuilder();

  /** Adds a parameter; null is sent as the empty value. */
  public void addQuery(String name, Object value) {
    query.append(query.length() == 0 ? "" : "&").append(URL.encodeQueryString(name)).append('=')
        .append(value == null ? "" : URL.encodeQueryString(value.toString()));
  }

  @Override
  public String toString() {
    return query.toString();
  }
}
