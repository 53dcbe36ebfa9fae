package galvalor.client.util;

import com.google.gwt.i18n.client.DateTimeFormat;

/**
 * Stand-in for outside framework code. DATETIME is the date text of the servlets' JSON.
 */
public class ClientUtil {
  public static final DateTimeFormat DATETIME = DateTimeFormat.getFormat("yyyyMMddHHmmss");
}
