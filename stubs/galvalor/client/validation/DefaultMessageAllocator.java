package galvalor.client.validation;

import com.google.gwt.json.client.JSONArray;

/**
 * Stand-in for outside framework code: the text of violated business rules and of messages. A
 * model's allocator takes its place through GWT.create (replace-with in the module).
 */
public abstract class DefaultMessageAllocator {

  public abstract String rule(String objectName, int ruleId, JSONArray arguments);

  public abstract String message(String objectName, int messageId, JSONArray arguments);

  /** The text of the standard rules (negative ids); the first argument is the field. */
  public String defaultRule(int ruleId, JSONArray arguments) {
    String field = arguments != null && arguments.size() > 0 && arguments.get(0).isString() != null
        ? arguments.get(0).isString().stringValue() : "A value";
    switch (ruleId) {
      case -1:
        return field + " is required";
      case -2:
        return field + " is too long";
      case -3:
        return field + " is already in use";
      default:
        return "Rule " + ruleId + " was broken";
    }
  }
}
