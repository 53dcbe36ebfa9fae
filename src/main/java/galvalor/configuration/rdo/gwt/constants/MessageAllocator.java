/*
 * Resolves validation texts by id, delegating negative rule ids to DefaultMessageAllocator.
 */
package galvalor.configuration.rdo.gwt.constants;

import com.google.gwt.core.client.GWT;
import com.google.gwt.json.client.JSONArray;

import galvalor.client.validation.DefaultMessageAllocator;

public class MessageAllocator extends DefaultMessageAllocator {
	static Messages messages = GWT.create(Messages.class);

	/** {@inheritDoc} */
	@Override
	public String rule(String objectName, int ruleId, JSONArray arguments) {
		// Rule id -2 goes to defaultRule; ids 0 and above return null.
		if (ruleId < 0) 
			return defaultRule(ruleId, arguments);
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public String message(String objectName, int messageId, JSONArray arguments) {
		// Every message id returns null here.
		return null;
	}
}
