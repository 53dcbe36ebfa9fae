/*
 * Drives the GWT client end to end. A shared ClientFactoryImpl feeds an ActivityManager that shows
 * places in one SimplePanel attached to the page. The tests store records through located
 * services, navigate to Browse and Edit places, and poll the panel's text until the expected
 * values appear. Asynchronous steps chain through `then` callbacks and `waitFor` timers. Each such
 * test calls delayTestFinish and ends only when finishTest runs inside the last callback.
 */
package galvalor.configuration.rdo.gwt.mvp;

import java.util.function.Consumer;
import java.util.function.Supplier;

import com.google.gwt.activity.shared.ActivityManager;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Random;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import galvalor.client.Persistable;
import galvalor.client.mvp.BrowsePlace;
import galvalor.client.mvp.EditPlace;
import galvalor.client.mvp.ServiceBase;
import galvalor.client.util.Field;
import galvalor.client.util.GWTViewUtil;
import galvalor.configuration.rdo.gwt.model.GalvalorConfiguration;
import galvalor.configuration.rdo.gwt.model.GalvalorTrash;
import galvalor.configuration.rdo.gwt.model.fields.GalvalorConfigurationFields;
import galvalor.configuration.rdo.gwt.mvp.util.ClientFactoryImpl;

/**
 * The client, as the entry point joins it: places shown through AppActivityMapper in one
 * panel, against the servlets on the MariaDB test database.
 */
public class GwtActivities extends GWTTestCase {
  /**
   * These are static so every test method reuses one factory, one panel and one ActivityManager
   * instead of attaching a new one per test.
   */
  static ClientFactoryImpl factory;
  static SimplePanel display;

  @Override
  public String getModuleName() {
    return "galvalor.configuration.rdo.GwtTest";
  }

  @Override
  protected void gwtSetUp() {
    // The null guard makes this wiring happen only on the first gwtSetUp call.
    if (factory == null) {
      factory = new ClientFactoryImpl();
      display = new SimplePanel();
      RootPanel.get().add(display);
      new ActivityManager(new AppActivityMapper(factory), factory.getEventBus()).setDisplay(display);
    }
  }

  /**
   * Wraps a Consumer as a service callback. A failure fails the test with the server message and
   * violations.
   */
  static <T> ServiceBase.Callback<T> then(final Consumer<T> next) {
    return new ServiceBase.Callback<T>() {
      public void onSuccess(T result) {
        next.accept(result);
      }

      public void onFailure(String message, JSONArray violations) {
        fail(message + " " + violations);
      }
    };
  }

  /**
   * Checks every 100 ms and never stops on its own. A condition that never holds is ended only by
   * the 60000 ms limit given to delayTestFinish.
   */
  static void waitFor(final Supplier<Boolean> condition, final Runnable next) {
    new Timer() {
      public void run() {
        if (condition.get()) {
          cancel();
          next.run();
        }
      }
    }.scheduleRepeating(100);
  }

  static <T extends Persistable> ServiceBase<T> service(Class<T> cls) {
    return factory.getLocator().locateService(cls);
  }

  /**
   * This is a substring test on the whole panel's inner text, so any displayed text containing
   * `text` matches.
   */
  static boolean shows(String text) {
    return display.getElement().getInnerText().contains(text);
  }

  static TextBox box(Field field) {
    return (TextBox) GWTViewUtil.getWidgetById(field, display);
  }

  static void save() {
    // Clicks every Button that is a direct child of the displayed widget, which must implement
    // HasWidgets for this cast to succeed.
    for (Widget widget : (HasWidgets) display.getWidget()) {
      if (widget instanceof Button) {
        ((Button) widget).click();
      }
    }
  }

  public void testBrowseShowsStoredRowsOfEachModel() {
    delayTestFinish(60000);
    // The random suffix keeps rows left by earlier runs from satisfying the text checks.
    final String name = "browse" + Random.nextInt(1000000);
    GalvalorConfiguration configuration = new GalvalorConfiguration(Persistable.Scope.Form);
    configuration.setScriptName(name);
    final GalvalorTrash trash = new GalvalorTrash(Persistable.Scope.Form);
    trash.setObjectId(5L);
    trash.setUndoHash(name);
    trash.setObjectName(name + "trash");
    // The two persists are nested so the trash row is stored only after the configuration row, and
    // browsing starts only after both are stored.
    service(GalvalorConfiguration.class).persist(configuration, then(c ->
        service(GalvalorTrash.class).persist(trash, then(t -> {
          factory.getPlaceController().goTo(new BrowsePlace("redoraconfiguration"));
          waitFor(() -> shows(name), () -> {
            factory.getPlaceController().goTo(new BrowsePlace("redoratrash"));
            waitFor(() -> shows(name + "trash"), this::finishTest);
          });
        }))));
  }

  public void testEditSaveAndNew() {
    delayTestFinish(60000);
    final String name = "edit" + Random.nextInt(1000000);
    GalvalorConfiguration configuration = new GalvalorConfiguration(Persistable.Scope.Form);
    configuration.setScriptName(name);
    service(GalvalorConfiguration.class).persist(configuration, then(stored -> {
      factory.getPlaceController().goTo(new EditPlace("redoraconfiguration", stored.getId()));
      // Waits until the edit form exists and has been filled with the stored script name before
      // typing into it.
      waitFor(() -> box(GalvalorConfigurationFields.scriptName) != null && name.equals(box(GalvalorConfigurationFields.scriptName).getValue()), () -> {
        box(GalvalorConfigurationFields.scriptName).setValue(name + "edited");
        // Status is entered as text. The later findById checks that "Error" was stored as
        // Status.Error.
        box(GalvalorConfigurationFields.status).setValue("Error");
        save();
        waitFor(() -> shows(name + "edited"), () ->
          service(GalvalorConfiguration.class).findById(stored.getId(), then(edited -> {
            assertEquals(GalvalorConfiguration.Status.Error, edited.getStatus());
            // An EditPlace with a null id opens an empty form, so the following save creates a new
            // row.
            factory.getPlaceController().goTo(new EditPlace("redoraconfiguration", null));
            waitFor(() -> box(GalvalorConfigurationFields.scriptName) != null, () -> {
              box(GalvalorConfigurationFields.scriptName).setValue(name + "new");
              save();
              waitFor(() -> shows(name + "new"), this::finishTest);
            });
          })));
      });
    }));
  }

  public void testUpgradeEventReachesItsHandler() {
    final UpgradeEvent[] received = new UpgradeEvent[1];
    // The handler is added to the shared factory's bus, but the event is fired on a newly created
    // factory's bus. assertSame therefore passes only if both factories deliver through the same
    // bus.
    factory.getEventBus().addHandler(UpgradeEvent.TYPE, event -> received[0] = event);
    UpgradeEvent event = new UpgradeEvent("upgrade", "done");
    new ClientFactoryImpl().getEventBus().fireEvent(event);
    assertSame(event, received[0]);
  }

  public void testMapperHasNoActivityForAnUnknownName() {
    AppActivityMapper mapper = new AppActivityMapper(factory);
    // Names the mapper does not know give null for both Browse and Edit places.
    assertNull(mapper.getActivity(new BrowsePlace("unknown")));
    assertNull(mapper.getActivity(new EditPlace("unknown", 1L)));
  }
}
