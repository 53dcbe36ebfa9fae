package galvalor.exceptions;

/**
 * Stand-in for outside framework code.
 */
public class PagingException extends GalvalorException {
  public PagingException(String message) {
    super(message);
  }

  public PagingException(String message, Throwable cause) {
    super(message, cause);
  }
}
