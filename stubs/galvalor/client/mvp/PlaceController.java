package galvalor.client.mvp;

import com.google.gwt.event.shared.EventBus;

/**
 * Stand-in for outside framework code: the place controller of the application.
 */
public class PlaceController extends com.google.gwt.place.shared.PlaceController {
  public PlaceController(EventBus eventBus) {
    super(eventBus);
  }
}
