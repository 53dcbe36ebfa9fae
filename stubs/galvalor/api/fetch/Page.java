package galvalor.api.fetch;

/**
 * Stand-in for outside framework code: the scope and the window (page number from 0, page size)
 * of a fetch.
 */
public class Page {
  private final Scope scope;
  public final Mode mode;
  public final int pageSize;
  public int page;

  public Page(Scope scope, Mode mode, int pageSize) {
    this.scope = scope;
    this.mode = mode;
    this.pageSize = pageSize;
  }

  public Scope getScope() {
    return scope;
  }
}
