/*
 * Client-side service for GalvalorConfiguration that inherits all its behaviour from its base and
 * only supplies the model's key provider.
 */
package galvalor.configuration.rdo.gwt.mvp.service;

import com.google.gwt.view.client.ProvidesKey;

import galvalor.client.mvp.ClientFactory;
import galvalor.configuration.rdo.gwt.model.GalvalorConfiguration;
import galvalor.configuration.rdo.gwt.mvp.service.base.GalvalorConfigurationServiceBase;

/**
 * Client service for the GalvalorConfiguration model.
 */
public class GalvalorConfigurationService extends GalvalorConfigurationServiceBase {

    public GalvalorConfigurationService(final ClientFactory clientFactory) {
        super(clientFactory);
    }

    /**
     * GWT cell widgets and selection models use this provider to tell rows apart by key.
     */
    @Override
    public ProvidesKey<GalvalorConfiguration> keyProvider() {
        return GalvalorConfiguration.KEY_PROVIDER;
    }
}
