package galvalor.client;

/**
 * Stand-in for outside framework code: an enum with labels for tables and forms.
 */
public interface EnumDisplay {
  String displayForm();

  String displayTable();
}
