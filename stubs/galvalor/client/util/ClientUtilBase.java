package galvalor.client.util;

import java.util.ArrayList;

import com.google.gwt.json.client.JSONObject;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.HasWidgets;

import galvalor.client.Persistable;

/**
 * Stand-in for outside framework code: the root of a model's client Util, which copies the model
 * from JSON and between the model and the widgets of a form.
 */
public abstract class ClientUtilBase<T extends Persistable> extends ClientUtil {

  public abstract T from(JSONObject obj);

  public abstract void copy(T original, HasWidgets panel, ArrayList<Field> fields);

  public abstract void copy(HasWidgets panel, T pojo, ArrayList<Field> fields);

  public abstract String[] from(T pojo, Field[] fields);

  /** The scope that the JSON object was read in. */
  protected Persistable.Scope scope(JSONObject obj) {
    return Persistable.Scope.values()[(int) obj.get("_scope").isNumber().doubleValue()];
  }

  /** True when the widget holds no value or empty text. */
  protected boolean isNull(HasValue<?> widget) {
    return widget.getValue() == null || "".equals(widget.getValue().toString());
  }
}
