/*
 * Empty GWT Constants interface whose implementation is created once into INSTANCE.
 */
package galvalor.configuration.rdo.gwt.constants;

import com.google.gwt.core.client.GWT;

public interface GlobalEnumConstants extends com.google.gwt.i18n.client.Constants {
	public static final GlobalEnumConstants INSTANCE = GWT.create(GlobalEnumConstants.class);
}
