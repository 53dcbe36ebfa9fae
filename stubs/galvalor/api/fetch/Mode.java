package galvalor.api.fetch;

/**
 * Stand-in for outside framework code: how a Page is fetched.
 */
public enum Mode {
  Page
}
