package galvalor.configuration.rdo.gwt;

import com.google.gwt.activity.shared.ActivityManager;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.place.shared.PlaceHistoryHandler;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SimplePanel;

import galvalor.client.mvp.BrowsePlace;
import galvalor.client.mvp.HistoryMapper;
import galvalor.configuration.rdo.gwt.mvp.AppActivityMapper;
import galvalor.configuration.rdo.gwt.mvp.util.ClientFactoryImpl;

/**
 * The client's start: the activities of the places named in the URL (#browse:NAME, #edit:NAME/ID)
 * are shown in one panel; the configuration list is the default place.
 */
public class AppEntryPoint implements EntryPoint {

  public void onModuleLoad() {
    ClientFactoryImpl clientFactory = new ClientFactoryImpl();
    SimplePanel display = new SimplePanel();
    new ActivityManager(new AppActivityMapper(clientFactory), clientFactory.getEventBus()).setDisplay(display);
    PlaceHistoryHandler history = new PlaceHistoryHandler(GWT.create(HistoryMapper.class));
    history.register(clientFactory.getPlaceController(), clientFactory.getEventBus(), new BrowsePlace("redoraconfiguration"));
    RootPanel.get().add(display);
    history.handleCurrentHistory();
  }
}
