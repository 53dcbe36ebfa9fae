/*
 * Configuration service that adds no behaviour of its own. It has a protected no-argument
 * constructor and a public one that passes an existing ServiceBase chain to
 * GalvalorConfigurationServiceBase.
 */
package galvalor.configuration.rdo.service;

import org.jetbrains.annotations.NotNull;

import galvalor.configuration.rdo.service.base.GalvalorConfigurationServiceBase;
import galvalor.exceptions.ConnectException;
import galvalor.service.ServiceBase;

public class GalvalorConfigurationService extends GalvalorConfigurationServiceBase {

  /**
   * Do NOT call this constructor directly, use ServiceFactory.serviceClass();
   * 
   * @throws ConnectException
   */
  protected GalvalorConfigurationService() throws ConnectException {
  }

  public GalvalorConfigurationService(@NotNull ServiceBase chain) {
    super(chain);
  }

}
