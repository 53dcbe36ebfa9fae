package galvalor.client;

import galvalor.client.util.Field;

/**
 * Stand-in for outside framework code: the field sets of a client model.
 */
public interface Fields {
  Field[] fields();

  Field[] setFields();

  Field[] tableFields();

  Field[] tableAndSetFields();

  Field[] listFields();
}
