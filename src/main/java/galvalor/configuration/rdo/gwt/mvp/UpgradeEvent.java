/*
 * Defines a GWT event that carries an action string and an optional callback string. Handlers
 * register under the shared TYPE key, and dispatch then calls each handler's onSuccess with the
 * event itself.
 */
package galvalor.configuration.rdo.gwt.mvp;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;

/**
 * The event bus uses getAssociatedType to find the handlers and dispatch to invoke them.
 */
public class UpgradeEvent extends GwtEvent<UpgradeEvent.Handler> {
  public static interface Handler extends EventHandler {
    void onSuccess(UpgradeEvent event);
  }

  /**
   * A single static instance that acts as the registration key; handlers must be added with this
   * same object to receive the event.
   */
  public static GwtEvent.Type<UpgradeEvent.Handler> TYPE = new GwtEvent.Type<UpgradeEvent.Handler>();
  public String action;
  /**
   * Stays null when the one-argument constructor is used.
   */
  public String callback;

  public UpgradeEvent (String action) {
    this.action = action;
  }

  public UpgradeEvent (String action, String callback) {
    this.action = action;
    this.callback = callback;
  }

  @Override
  public GwtEvent.Type<Handler> getAssociatedType() {
    return TYPE;
  }

  @Override
  protected void dispatch(Handler handler) {
    // Called by the event bus once for each registered handler, passing this event so the handler
    // can read action and callback.
    handler.onSuccess(this);
  }
}
