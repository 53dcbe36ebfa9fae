package galvalor.exceptions;

/**
 * Stand-in for outside framework code: the root of the framework's checked exceptions.
 */
public class GalvalorException extends Exception {
  public GalvalorException(String message) {
    super(message);
  }

  public GalvalorException(String message, Throwable cause) {
    super(message, cause);
  }
}
