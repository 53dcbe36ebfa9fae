package galvalor.exceptions;

/**
 * Stand-in for outside framework code.
 */
public class CopyException extends GalvalorException {
  public CopyException(String message) {
    super(message);
  }

  public CopyException(String message, Throwable cause) {
    super(message, cause);
  }
}
