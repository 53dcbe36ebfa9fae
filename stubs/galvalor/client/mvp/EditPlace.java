package galvalor.client.mvp;

import com.google.gwt.place.shared.PlaceTokenizer;
import com.google.gwt.place.shared.Prefix;

/**
 * Stand-in for outside framework code: the form of one object of a model, or of a new one (id
 * null); its history token is edit:NAME/ID or edit:NAME.
 */
public class EditPlace extends Place {
  public final Long id;

  public EditPlace(String name, Long id) {
    super(name);
    this.id = id;
  }

  @Prefix("edit")
  public static class Tokenizer implements PlaceTokenizer<EditPlace> {
    public EditPlace getPlace(String token) {
      int slash = token.indexOf('/');
      return slash < 0 ? new EditPlace(token, null)
          : new EditPlace(token.substring(0, slash), Long.valueOf(token.substring(slash + 1)));
    }

    public String getToken(EditPlace place) {
      return place.id == null ? place.name : place.name + "/" + place.id;
    }
  }
}
