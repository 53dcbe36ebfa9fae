/*
 * Bundles GwtActivities and GwtRules into one suite so GWTTestSuite runs both under a single
 * compile of the GwtTest module.
 */
package galvalor.configuration.rdo;

import com.google.gwt.junit.tools.GWTTestSuite;

import galvalor.configuration.rdo.gwt.mvp.GwtActivities;
import galvalor.configuration.rdo.gwt.mvp.service.base.GwtRules;
import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * The GWT tests, in one compile of the GwtTest module.
 */
public class GwtSuite extends GWTTestSuite {
  public static Test suite() {
    TestSuite suite = new TestSuite("GWT client");
    suite.addTestSuite(GwtActivities.class);
    suite.addTestSuite(GwtRules.class);
    return suite;
  }
}
