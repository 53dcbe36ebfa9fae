package galvalor.client.mvp;

import com.google.gwt.event.shared.EventBus;

/**
 * Stand-in for outside framework code: what the activities share.
 */
public interface ClientFactory {
  EventBus getEventBus();

  PlaceController getPlaceController();

  Locator getLocator();
}
