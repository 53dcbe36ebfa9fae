package galvalor.client.mvp;

/**
 * Stand-in for outside framework code: a place of a model, named as the activity mapper expects.
 */
public abstract class Place extends com.google.gwt.place.shared.Place {
  public final String name;

  protected Place(String name) {
    this.name = name;
  }
}
