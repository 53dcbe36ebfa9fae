/*
 * Checks a GalvalorConfiguration before it is written and gathers every broken standard rule into
 * one set, rather than stopping at the first.
 */
package galvalor.configuration.rdo.businessrules;

import java.util.HashSet;
import java.util.Set;

import galvalor.configuration.rdo.model.GalvalorConfiguration;
import galvalor.configuration.rdo.model.fields.GalvalorConfigurationFields;
import galvalor.service.BusinessRuleViolation;
import galvalor.service.BusinessRuleViolation.Action;
import galvalor.service.BusinessRuleViolation.StandardRule;

/**
 * The standard rules of GalvalorConfiguration: status is required, scriptName holds at most 255
 * and output at most 20000 characters. Nothing is checked on Delete.
 */
public class GalvalorConfigurationBusinessRules {

  public static Set<BusinessRuleViolation> check(GalvalorConfiguration pojo, Action action) {
    Set<BusinessRuleViolation> retVal = new HashSet<BusinessRuleViolation>();
    // Delete returns an empty set, so even an object with a null status can be deleted.
    if (action == Action.Delete) {
      return retVal;
    }
    if (pojo.status == null) {
      retVal.add(new BusinessRuleViolation(pojo, GalvalorConfigurationFields.status, StandardRule.Required.ruleId, action));
    }
    // A null scriptName passes because it is not required. A 256-character name gives one
    // MaxLength violation.
    if (pojo.scriptName != null && pojo.scriptName.length() > 255) {
      retVal.add(new BusinessRuleViolation(pojo, GalvalorConfigurationFields.scriptName, StandardRule.MaxLength.ruleId, action));
    }
    if (pojo.output != null && pojo.output.length() > 20000) {
      retVal.add(new BusinessRuleViolation(pojo, GalvalorConfigurationFields.output, StandardRule.MaxLength.ruleId, action));
    }
    // An empty set means the object may be saved. A null status and an over-long output show up
    // together.
    return retVal;
  }
}
