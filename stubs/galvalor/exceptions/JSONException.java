package galvalor.exceptions;

/**
 * Stand-in for outside framework code.
 */
public class JSONException extends GalvalorException {
  public JSONException(String message) {
    super(message);
  }

  public JSONException(String message, Throwable cause) {
    super(message, cause);
  }
}
