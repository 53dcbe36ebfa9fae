package galvalor.configuration.rdo.service;

import galvalor.exceptions.ConnectException;
import galvalor.service.ServiceBase;

/**
 * Hands out the services, each on a connection of its own; close them with close(service).
 */
public class ServiceFactory {

  public static GalvalorConfigurationService galvalorConfigurationService() throws ConnectException {
    return new GalvalorConfigurationService();
  }

  public static GalvalorConfigurationServiceJSON galvalorConfigurationServiceJSON() throws ConnectException {
    return new GalvalorConfigurationServiceJSON();
  }

  public static GalvalorTrashService galvalorTrashService() throws ConnectException {
    return new GalvalorTrashService();
  }

  public static GalvalorTrashServiceJSON galvalorTrashServiceJSON() throws ConnectException {
    return new GalvalorTrashServiceJSON();
  }

  /** Closes the service; null is ignored. */
  public static void close(ServiceBase service) {
    if (service != null) {
      service.close();
    }
  }
}
