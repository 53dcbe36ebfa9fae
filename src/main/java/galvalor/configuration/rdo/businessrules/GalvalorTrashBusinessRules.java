/*
 * Checks a GalvalorTrash before it is written and gathers every broken standard rule into one set;
 * the shared text helper covers the two string fields.
 */
package galvalor.configuration.rdo.businessrules;

import java.util.HashSet;
import java.util.Set;

import galvalor.configuration.rdo.model.GalvalorTrash;
import galvalor.configuration.rdo.model.fields.GalvalorTrashFields;
import galvalor.service.BusinessRuleViolation;
import galvalor.service.BusinessRuleViolation.Action;
import galvalor.service.BusinessRuleViolation.StandardRule;

/**
 * The standard rules of GalvalorTrash: objectId, undoHash and objectName are required, undoHash
 * holds at most 40 and objectName at most 255 characters. Nothing is checked on Delete.
 */
public class GalvalorTrashBusinessRules {

  public static Set<BusinessRuleViolation> check(GalvalorTrash pojo, Action action) {
    Set<BusinessRuleViolation> retVal = new HashSet<BusinessRuleViolation>();
    if (action == Action.Delete) {
      return retVal;
    }
    // objectId is only checked for presence, since a Long has no length rule.
    if (pojo.objectId == null) {
      retVal.add(new BusinessRuleViolation(pojo, GalvalorTrashFields.objectId, StandardRule.Required.ruleId, action));
    }
    // Both strings go through text, so each field gets at most one violation: Required or
    // MaxLength, never both.
    text(retVal, pojo, GalvalorTrashFields.undoHash, pojo.undoHash, 40, action);
    text(retVal, pojo, GalvalorTrashFields.objectName, pojo.objectName, 255, action);
    return retVal;
  }

  /**
   * A null value counts as missing and is never length-checked. For undoHash, 40 characters pass
   * and 41 give MaxLength.
   */
  private static void text(Set<BusinessRuleViolation> retVal, GalvalorTrash pojo, GalvalorTrashFields field, String value, int maxLength, Action action) {
    if (value == null) {
      retVal.add(new BusinessRuleViolation(pojo, field, StandardRule.Required.ruleId, action));
    } else if (value.length() > maxLength) {
      retVal.add(new BusinessRuleViolation(pojo, field, StandardRule.MaxLength.ruleId, action));
    }
  }
}
