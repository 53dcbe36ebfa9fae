package galvalor.service;

/**
 * Stand-in for outside framework code: a business rule that an object broke, on a field or on
 * the whole object (field null). Standard rules have negative ids.
 */
public class BusinessRuleViolation {
  public enum Action {
    Insert, Update, Delete
  }

  public enum StandardRule {
    Required(-1), MaxLength(-2), UniqueKey(-3);

    public final int ruleId;

    StandardRule(int ruleId) {
      this.ruleId = ruleId;
    }
  }

  public final Object pojo;
  public final Enum<?> field;
  public final int ruleId;
  public final Action action;

  public BusinessRuleViolation(Object pojo, Enum<?> field, int ruleId, Action action) {
    this.pojo = pojo;
    this.field = field;
    this.ruleId = ruleId;
    this.action = action;
  }
}
