package galvalor.client.util;

import com.google.gwt.json.client.JSONValue;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.Widget;

/**
 * Stand-in for outside framework code: helpers for JSON values and form widgets.
 */
public class GWTViewUtil {

  /** True for a value that is present and not JSON null. */
  public static boolean NotNull(JSONValue value) {
    return value != null && value.isNull() == null;
  }

  /** The widget in panel, at any depth, whose element id is the field's id; null if none. */
  public static Widget getWidgetById(Field field, HasWidgets panel) {
    for (Widget widget : panel) {
      if (field.id.equals(widget.getElement().getId())) {
        return widget;
      }
      if (widget instanceof HasWidgets) {
        Widget found = getWidgetById(field, (HasWidgets) widget);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
