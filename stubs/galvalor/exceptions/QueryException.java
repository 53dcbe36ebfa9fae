package galvalor.exceptions;

/**
 * Stand-in for outside framework code.
 */
public class QueryException extends GalvalorException {
  public QueryException(String message) {
    super(message);
  }

  public QueryException(String message, Throwable cause) {
    super(message, cause);
  }
}
