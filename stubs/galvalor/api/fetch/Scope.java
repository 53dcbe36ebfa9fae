package galvalor.api.fetch;

/**
 * Stand-in for outside framework code: the fetch scopes. The ordinal is the wire value `_scope`.
 */
public enum Scope {
  List, Table, Form, Lazy
}
