/*
 * Trash service that adds no behaviour of its own. It has a protected no-argument constructor and
 * a public one that passes an existing ServiceBase chain to GalvalorTrashServiceBase.
 */
package galvalor.configuration.rdo.service;

import org.jetbrains.annotations.NotNull;

import galvalor.configuration.rdo.service.base.GalvalorTrashServiceBase;
import galvalor.exceptions.ConnectException;
import galvalor.service.ServiceBase;

public class GalvalorTrashService extends GalvalorTrashServiceBase {

  /**
   * Do NOT call this constructor directly, use ServiceFactory.serviceClass();
   * 
   * @throws ConnectException
   */
  protected GalvalorTrashService() throws ConnectException {
  }

  public GalvalorTrashService(@NotNull ServiceBase chain) {
    super(chain);
  }

}
