package galvalor.exceptions;

/**
 * Stand-in for outside framework code.
 */
public class ConnectException extends GalvalorException {
  public ConnectException(String message) {
    super(message);
  }

  public ConnectException(String message, Throwable cause) {
    super(message, cause);
  }
}
