package galvalor.client;

import java.util.HashMap;

import galvalor.client.util.Field;

/**
 * Stand-in for outside framework code: a client model object. Scope is in the server's order, so
 * the ordinal `_scope` of the JSON is the same.
 */
public interface Persistable {
  enum Scope {
    List, Table, Form, Lazy
  }

  Long getId();

  HashMap<Field, Object> dirty();
}
