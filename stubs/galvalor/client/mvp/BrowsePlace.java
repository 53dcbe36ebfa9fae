package galvalor.client.mvp;

import com.google.gwt.place.shared.PlaceTokenizer;
import com.google.gwt.place.shared.Prefix;

/**
 * Stand-in for outside framework code: the list of a model; its history token is browse:NAME.
 */
public class BrowsePlace extends Place {
  public BrowsePlace(String name) {
    super(name);
  }

  @Prefix("browse")
  public static class Tokenizer implements PlaceTokenizer<BrowsePlace> {
    public BrowsePlace getPlace(String token) {
      return new BrowsePlace(token);
    }

    public String getToken(BrowsePlace place) {
      return place.name;
    }
  }
}
