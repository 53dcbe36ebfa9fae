/*
 * Client-side service for GalvalorTrash that inherits all its behaviour from its base and only
 * supplies the model's key provider.
 */
package galvalor.configuration.rdo.gwt.mvp.service;

import com.google.gwt.view.client.ProvidesKey;

import galvalor.client.mvp.ClientFactory;
import galvalor.configuration.rdo.gwt.model.GalvalorTrash;
import galvalor.configuration.rdo.gwt.mvp.service.base.GalvalorTrashServiceBase;

/**
 * Client service for the GalvalorTrash model.
 */
public class GalvalorTrashService extends GalvalorTrashServiceBase {

    public GalvalorTrashService(final ClientFactory clientFactory) {
        super(clientFactory);
    }

    /**
     * GWT cell widgets and selection models use this provider to tell rows apart by key.
     */
    @Override
    public ProvidesKey<GalvalorTrash> keyProvider() {
        return GalvalorTrash.KEY_PROVIDER;
    }
}
