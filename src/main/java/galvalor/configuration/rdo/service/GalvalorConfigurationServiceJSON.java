/*
 * JSON-facing configuration service that adds no behaviour of its own. It has a protected
 * no-argument constructor and a public one that passes an existing ServiceBase chain to
 * GalvalorConfigurationServiceJSONBase.
 */
package galvalor.configuration.rdo.service;

import org.jetbrains.annotations.NotNull;

import galvalor.configuration.rdo.service.base.GalvalorConfigurationServiceJSONBase;
import galvalor.exceptions.ConnectException;
import galvalor.service.ServiceBase;

public class GalvalorConfigurationServiceJSON extends GalvalorConfigurationServiceJSONBase {

  /**
   * Do NOT call this constructor directly, use ServiceFactory.serviceClass();
   * 
   * @throws ConnectException
   */
  protected GalvalorConfigurationServiceJSON() throws ConnectException {
  }

  public GalvalorConfigurationServiceJSON(@NotNull ServiceBase chain) {
    super(chain);
  }

}
