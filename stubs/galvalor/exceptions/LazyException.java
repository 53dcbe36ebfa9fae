package galvalor.exceptions;

/**
 * Stand-in for outside framework code.
 */
public class LazyException extends GalvalorException {
  public LazyException(String message) {
    super(message);
  }

  public LazyException(String message, Throwable cause) {
    super(message, cause);
  }
}
