package galvalor.exceptions;

/**
 * Stand-in for outside framework code.
 */
public class ObjectNotFoundException extends GalvalorException {
  public ObjectNotFoundException(String message) {
    super(message);
  }

  public ObjectNotFoundException(String message, Throwable cause) {
    super(message, cause);
  }
}
