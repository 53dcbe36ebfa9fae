package galvalor.client.constants;

import com.google.gwt.i18n.client.Constants;

/**
 * Stand-in for outside framework code: the labels of the fields that every model has.
 */
public interface GalvalorConstants extends Constants {
  @DefaultStringValue("Id")
  String idTable();

  @DefaultStringValue("Id")
  String idForm();

  @DefaultStringValue("Created")
  String creationDateTable();

  @DefaultStringValue("Created")
  String creationDateForm();

  @DefaultStringValue("Updated")
  String updateDateTable();

  @DefaultStringValue("Updated")
  String updateDateForm();
}
