/*
 * Concrete GalvalorConfiguration pojo that takes all its fields and behaviour from its base and
 * only adds the two constructors.
 */
package galvalor.configuration.rdo.model;

import java.sql.ResultSet;

import galvalor.api.fetch.Scope;
import galvalor.configuration.rdo.model.base.GalvalorConfigurationBase;
import galvalor.exceptions.CopyException;

public class GalvalorConfiguration extends GalvalorConfigurationBase {

  public GalvalorConfiguration() {
  }

  /**
   * Reads the object from a row, starting after offset columns, in the given scope.
   */
  public GalvalorConfiguration(ResultSet rs, int offset, Scope scope) throws CopyException {
    super(rs, offset, scope);
  }
}
