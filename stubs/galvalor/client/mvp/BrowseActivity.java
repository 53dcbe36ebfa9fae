package galvalor.client.mvp;

import java.util.List;

import com.google.gwt.activity.shared.AbstractActivity;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.view.client.SelectionChangeEvent;
import com.google.gwt.view.client.SingleSelectionModel;

import galvalor.client.Persistable;
import galvalor.client.util.Field;

/**
 * Stand-in for outside framework code: lists the objects of a model in a table with the
 * tableFields columns; a row opens its EditPlace, "New" an empty one.
 */
public class BrowseActivity<T extends Persistable> extends AbstractActivity {
  private final Class<T> cls;
  private final ClientFactory clientFactory;
  private final String name;

  public BrowseActivity(Class<T> cls, ClientFactory clientFactory) {
    this.cls = cls;
    this.clientFactory = clientFactory;
    this.name = ((Place) clientFactory.getPlaceController().getWhere()).name;
  }

  @SuppressWarnings("unchecked")
  public void start(AcceptsOneWidget panel, EventBus eventBus) {
    ServiceBase<T> service = clientFactory.getLocator().locateService(cls);
    final CellTable<T> table = new CellTable<T>(service.keyProvider());
    for (Field field : clientFactory.getLocator().locateFields(cls).tableFields()) {
      table.addColumn((Column<T, ?>) field.column, field.table);
    }
    final SingleSelectionModel<T> selection = new SingleSelectionModel<T>(service.keyProvider());
    table.setSelectionModel(selection);
    selection.addSelectionChangeHandler(new SelectionChangeEvent.Handler() {
      public void onSelectionChange(SelectionChangeEvent event) {
        clientFactory.getPlaceController().goTo(new EditPlace(name, selection.getSelectedObject().getId()));
      }
    });
    Anchor create = new Anchor("New");
    create.addClickHandler(new ClickHandler() {
      public void onClick(ClickEvent event) {
        clientFactory.getPlaceController().goTo(new EditPlace(name, null));
      }
    });
    final Label error = new Label();
    FlowPanel view = new FlowPanel();
    view.add(create);
    view.add(table);
    view.add(error);
    panel.setWidget(view);
    service.findAll(new ServiceBase.Callback<List<T>>() {
      public void onSuccess(List<T> rows) {
        table.setRowData(rows);
      }

      public void onFailure(String message, JSONArray violations) {
        error.setText(message);
      }
    });
  }
}
