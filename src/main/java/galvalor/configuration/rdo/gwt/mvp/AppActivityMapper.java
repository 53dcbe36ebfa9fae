/*
 * Maps a navigation place to a new browse or edit activity for one of two model classes. The
 * place's concrete type selects browse or edit, and its name string selects the model class. Each
 * returned activity is given the same client factory passed in at construction.
 */
package galvalor.configuration.rdo.gwt.mvp;

import com.google.gwt.activity.shared.Activity;
import com.google.gwt.activity.shared.ActivityMapper;
import com.google.gwt.place.shared.Place;

import galvalor.client.mvp.BrowseActivity;
import galvalor.client.mvp.BrowsePlace;
import galvalor.client.mvp.ClientFactory;
import galvalor.client.mvp.EditActivity;
import galvalor.client.mvp.EditPlace;
import galvalor.configuration.rdo.gwt.model.GalvalorConfiguration;
import galvalor.configuration.rdo.gwt.model.GalvalorTrash;

/**
 * Supplies activities to GWT's activity framework, which calls getActivity on each place change.
 */
public class AppActivityMapper implements ActivityMapper {

    /**
     * Set once in the constructor and shared by every activity this mapper creates.
     */
    private ClientFactory clientFactory;

    public AppActivityMapper(ClientFactory clientFactory) {
        this.clientFactory = clientFactory;
    }

    /**
     * Creates a fresh activity on every call; no activity is cached between place changes.
     */
    @Override
    public Activity getActivity(Place place) {
      // The cast to galvalor.client.mvp.Place assumes BrowsePlace and EditPlace are subclasses of
      // it. Names match exactly and case-sensitively, and a null name matches nothing.
      if (place instanceof BrowsePlace) {
        // For example, a BrowsePlace named "redoratrash" yields a browse activity over
        // GalvalorTrash.
        if ("redoratrash".equals(((galvalor.client.mvp.Place)place).name)) {
          return new BrowseActivity(GalvalorTrash.class, clientFactory);
        } else if ("redoraconfiguration".equals(((galvalor.client.mvp.Place)place).name)) {
          return new BrowseActivity(GalvalorConfiguration.class, clientFactory);
        } else if ("redoratrash".equals(((galvalor.client.mvp.Place)place).name)) {
          return new BrowseActivity(GalvalorTrash.class, clientFactory);
        } else if ("redoraconfiguration".equals(((galvalor.client.mvp.Place)place).name)) {
          return new BrowseActivity(GalvalorConfiguration.class, clientFactory);
        }
      } else if (place instanceof EditPlace) {
        if ("redoratrash".equals(((galvalor.client.mvp.Place)place).name)) {
          return new EditActivity(GalvalorTrash.class, clientFactory);
        } else if ("redoraconfiguration".equals(((galvalor.client.mvp.Place)place).name)) {
          return new EditActivity(GalvalorConfiguration.class, clientFactory);
        } else if ("redoratrash".equals(((galvalor.client.mvp.Place)place).name)) {
          return new EditActivity(GalvalorTrash.class, clientFactory);
        } else if ("redoraconfiguration".equals(((galvalor.client.mvp.Place)place).name)) {
          return new EditActivity(GalvalorConfiguration.class, clientFactory);
        }
      }
      // Reached for any other place type or any unrecognised name; the GWT ActivityManager treats
      // null as no activity for that place.
      return null;
    }

}
