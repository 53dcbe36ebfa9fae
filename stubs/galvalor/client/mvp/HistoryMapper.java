package galvalor.client.mvp;

import com.google.gwt.place.shared.PlaceHistoryMapper;
import com.google.gwt.place.shared.WithTokenizers;

/**
 * Stand-in for outside framework code: maps history tokens to BrowsePlace and EditPlace.
 */
@WithTokenizers({BrowsePlace.Tokenizer.class, EditPlace.Tokenizer.class})
public interface HistoryMapper extends PlaceHistoryMapper {
}
