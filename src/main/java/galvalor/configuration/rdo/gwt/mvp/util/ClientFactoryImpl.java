/*
 * Supplies the client's MVP wiring: one event bus and one place controller bound to it, both
 * static and so shared by every instance, plus a locator built only when first asked for.
 */
package galvalor.configuration.rdo.gwt.mvp.util;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.event.shared.SimpleEventBus;

import galvalor.client.mvp.ClientFactory;
import galvalor.client.mvp.Locator;
import galvalor.client.mvp.PlaceController;
import galvalor.configuration.rdo.gwt.mvp.service.LocatorImpl;

public class ClientFactoryImpl implements ClientFactory {

    static final EventBus eventBus = new SimpleEventBus();
    static final PlaceController placeController = new PlaceController(eventBus);
    static Locator locator;
    
    public ClientFactoryImpl ()
    {

    }

    @Override
    public EventBus getEventBus() {
      return eventBus;
    }

    @Override
    public PlaceController getPlaceController() {
      return placeController;
    }

    public Locator getLocator()
    {
      // Created once; the instance that first calls this becomes the locator's factory, and every
      // later caller gets that same locator.
      if (locator == null) {
        locator = new LocatorImpl(this);
      }
      return locator;
    }
}
