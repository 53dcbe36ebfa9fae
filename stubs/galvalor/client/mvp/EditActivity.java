package galvalor.client.mvp;

import java.util.ArrayList;
import java.util.Arrays;

import com.google.gwt.activity.shared.AbstractActivity;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.datepicker.client.DateBox;

import galvalor.client.Persistable;
import galvalor.client.util.ClientUtilBase;
import galvalor.client.util.Field;
import galvalor.client.validation.DefaultMessageAllocator;

/**
 * Stand-in for outside framework code: the form of one object of a model, a widget per field
 * (DateBox for dates, set by the server; TextBox for the rest). Save sends the object; broken
 * rules are shown with the model's MessageAllocator, success goes back to the list.
 */
public class EditActivity<T extends Persistable> extends AbstractActivity {
  private final Class<T> cls;
  private final ClientFactory clientFactory;
  private final EditPlace place;
  private final DefaultMessageAllocator messageAllocator = GWT.create(DefaultMessageAllocator.class);

  public EditActivity(Class<T> cls, ClientFactory clientFactory) {
    this.cls = cls;
    this.clientFactory = clientFactory;
    this.place = (EditPlace) clientFactory.getPlaceController().getWhere();
  }

  public void start(AcceptsOneWidget panel, EventBus eventBus) {
    final ServiceBase<T> service = clientFactory.getLocator().locateService(cls);
    final ClientUtilBase<T> util = clientFactory.getLocator().locateUtil(cls);
    final ArrayList<Field> fields = new ArrayList<Field>(Arrays.asList(clientFactory.getLocator().locateFields(cls).fields()));
    final FlowPanel form = new FlowPanel();
    for (Field field : fields) {
      form.add(new Label(field.form));
      if (field.type == Field.Type.Datetime) {
        DateBox box = new DateBox();
        box.setEnabled(false);
        box.getElement().setId(field.id);
        form.add(box);
      } else {
        TextBox box = new TextBox();
        box.setEnabled(!"id".equals(field.name));
        box.getElement().setId(field.id);
        form.add(box);
      }
    }
    final Button save = new Button("Save");
    final Label messages = new Label();
    form.add(save);
    form.add(messages);
    panel.setWidget(form);

    final ServiceBase.Callback<T> saved = new ServiceBase.Callback<T>() {
      public void onSuccess(T pojo) {
        clientFactory.getPlaceController().goTo(new BrowsePlace(place.name));
      }

      public void onFailure(String message, JSONArray violations) {
        messages.setText(violations == null ? message : text(violations));
      }
    };
    ServiceBase.Callback<T> loaded = new ServiceBase.Callback<T>() {
      public void onSuccess(final T pojo) {
        util.copy(pojo, form, fields);
        save.addClickHandler(new ClickHandler() {
          public void onClick(ClickEvent event) {
            util.copy(form, pojo, fields);
            service.persist(pojo, saved);
          }
        });
      }

      public void onFailure(String message, JSONArray violations) {
        messages.setText(message);
      }
    };
    if (place.id == null) {
      loaded.onSuccess(service.cache(null));
    } else {
      service.findById(place.id, loaded);
    }
  }

  private String text(JSONArray violations) {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < violations.size(); i++) {
      JSONObject violation = violations.get(i).isObject();
      text.append(i == 0 ? "" : "; ").append(messageAllocator.rule(
          violation.get("objectName").isString().stringValue(),
          (int) violation.get("ruleId").isNumber().doubleValue(),
          violation.get("arguments").isArray()));
    }
    return text.toString();
  }
}
