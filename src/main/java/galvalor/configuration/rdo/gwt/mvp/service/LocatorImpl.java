/*
 * Maps each client model class to its service, its util and its Fields, so generic MVP code can
 * look these up by class alone. The three maps are filled once in the constructor for
 * GalvalorConfiguration and GalvalorTrash, and afterwards they are only read.
 */
package galvalor.configuration.rdo.gwt.mvp.service;

import java.util.HashMap;
import java.util.Map;

import galvalor.client.Fields;
import galvalor.client.Persistable;
import galvalor.client.mvp.ClientFactory;
import galvalor.client.mvp.Locator;
import galvalor.client.mvp.ServiceBase;
import galvalor.client.util.ClientUtilBase;
import galvalor.configuration.rdo.gwt.model.GalvalorConfiguration;
import galvalor.configuration.rdo.gwt.model.GalvalorTrash;
import galvalor.configuration.rdo.gwt.model.fields.GalvalorConfigurationFields;
import galvalor.configuration.rdo.gwt.model.fields.GalvalorTrashFields;
import galvalor.configuration.rdo.gwt.mvp.util.GalvalorConfigurationUtil;
import galvalor.configuration.rdo.gwt.mvp.util.GalvalorTrashUtil;

/**
 * Hands out the client service, the Util and the Fields of each model class.
 */
public class LocatorImpl implements Locator {
    /**
     * Keyed by model class. A class not registered in the constructor makes each locate method
     * return null.
     */
    private final Map<Class<?>, ServiceBase<?>> services = new HashMap<Class<?>, ServiceBase<?>>();
    private final Map<Class<?>, ClientUtilBase<?>> utils = new HashMap<Class<?>, ClientUtilBase<?>>();
    private final Map<Class<?>, Fields> fields = new HashMap<Class<?>, Fields>();

    /**
     * Every service and util receives the same ClientFactory instance.
     */
    public LocatorImpl(final ClientFactory clientFactory) {
        services.put(GalvalorConfiguration.class, new GalvalorConfigurationService(clientFactory));
        utils.put(GalvalorConfiguration.class, new GalvalorConfigurationUtil(clientFactory));
        fields.put(GalvalorConfiguration.class, new GalvalorConfigurationFields());
        services.put(GalvalorTrash.class, new GalvalorTrashService(clientFactory));
        utils.put(GalvalorTrash.class, new GalvalorTrashUtil(clientFactory));
        fields.put(GalvalorTrash.class, new GalvalorTrashFields());
    }

    @SuppressWarnings("unchecked")
    public <T extends Persistable> ServiceBase<T> locateService(final Class<T> cls) {
        // The unchecked cast holds because the constructor pairs each class only with the service
        // built for that same class.
        return (ServiceBase<T>) services.get(cls);
    }

    @SuppressWarnings("unchecked")
    public <T extends Persistable> ClientUtilBase<T> locateUtil(final Class<T> cls) {
        return (ClientUtilBase<T>) utils.get(cls);
    }

    /**
     * Fields is not generic, so no cast is needed; an unregistered class gives null.
     */
    public Fields locateFields(final Class<? extends Persistable> cls) {
        return fields.get(cls);
    }
}
