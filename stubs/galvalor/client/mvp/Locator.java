package galvalor.client.mvp;

import galvalor.client.Fields;
import galvalor.client.Persistable;
import galvalor.client.util.ClientUtilBase;

/**
 * Stand-in for outside framework code: the client service, Util and Fields of each model class.
 */
public interface Locator {
  <T extends Persistable> ServiceBase<T> locateService(Class<T> cls);

  <T extends Persistable> ClientUtilBase<T> locateUtil(Class<T> cls);

  Fields locateFields(Class<? extends Persistable> cls);
}
