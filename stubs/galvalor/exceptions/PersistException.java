package galvalor.exceptions;

/**
 * Stand-in for outside framework code.
 */
public class PersistException extends GalvalorException {
  public PersistException(String message) {
    super(message);
  }

  public PersistException(String message, Throwable cause) {
    super(message, cause);
  }
}
