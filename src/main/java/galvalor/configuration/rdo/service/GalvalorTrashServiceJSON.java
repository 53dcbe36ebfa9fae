/*
 * JSON-facing trash service that adds no behaviour of its own. It has a protected no-argument
 * constructor and a public one that passes an existing ServiceBase chain to
 * GalvalorTrashServiceJSONBase.
 */
package galvalor.configuration.rdo.service;

import org.jetbrains.annotations.NotNull;

import galvalor.configuration.rdo.service.base.GalvalorTrashServiceJSONBase;
import galvalor.exceptions.ConnectException;
import galvalor.service.ServiceBase;

public class GalvalorTrashServiceJSON extends GalvalorTrashServiceJSONBase {

  /**
   * Do NOT call this constructor directly, use ServiceFactory.serviceClass();
   * 
   * @throws ConnectException
   */
  protected GalvalorTrashServiceJSON() throws ConnectException {
  }

  public GalvalorTrashServiceJSON(@NotNull ServiceBase chain) {
    super(chain);
  }

}
