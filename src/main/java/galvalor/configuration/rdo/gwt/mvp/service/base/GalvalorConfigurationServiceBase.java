package galvalor.configuration.rdo.gwt.mvp.service.base;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import galvalor.client.Persistable;
import galvalor.client.mvp.ClientFactory;
import galvalor.client.mvp.ServiceBase;
import galvalor.client.util.Field;
import galvalor.client.util.QueryBuilder;
import galvalor.configuration.rdo.gwt.model.GalvalorConfiguration;
import galvalor.configuration.rdo.gwt.model.fields.GalvalorConfigurationFields;

/**
 * Service for the GalvalorConfiguration model
 *
 */
public abstract class GalvalorConfigurationServiceBase extends ServiceBase<GalvalorConfiguration> {

    final static Logger logger = Logger.getLogger("GalvalorConfigurationServiceBase");

    /**
     * Creates the service for GalvalorConfiguration POJOs.
     * @param clientFactory  the clientFactory handed to the base service.
     */
    protected GalvalorConfigurationServiceBase(final ClientFactory clientFactory)
    {
       super(clientFactory, GalvalorConfiguration.class);
    }

    /**
     * Adds every dirty field of the POJO to the request.
     */
    @Override
    protected void buildRequest(final QueryBuilder builder, final GalvalorConfiguration pojo)
    {

      // Only fields recorded in dirty are sent. from(JSONObject) clears dirty, so a freshly parsed
      // POJO adds nothing here until a field is marked dirty again.
      final Iterator<Field> iter = pojo.dirty.keySet().iterator();
      while (iter.hasNext()) {
         final Field field = iter.next();
         // Keys are compared by identity, so a dirty key must be the GalvalorConfigurationFields
         // constant itself, not an equal copy.
         if (field == GalvalorConfigurationFields.scriptName) {
            builder.addQuery(GalvalorConfigurationFields.scriptName.name, pojo.getScriptName());
         } else if (field == GalvalorConfigurationFields.status) {
            builder.addQuery(GalvalorConfigurationFields.status.name, pojo.getStatus());
         } else if (field == GalvalorConfigurationFields.output) {
            builder.addQuery(GalvalorConfigurationFields.output.name, pojo.getOutput());
         } else {
           // An unknown dirty field is logged and left out, and the loop goes on with the rest.
           logger.log(Level.SEVERE,"Unknown GalvalorConfiguration field " + field.name);
         }
      }  // end of while 
    }

    /**
     * Trashing is not supported for this model; does nothing.
     */
    @Override
    public void trash (final GalvalorConfiguration pojo) {
    }

    /**
     * Returns the pojo with the given id from cache.
     * 
     * @param id the id of the POJO, may be null.
     *
     * @return the cached POJO, or a new form scoped POJO when it is not cached.
     */
    @Override
    public GalvalorConfiguration cache (final Long id) {
      // Never returns null. A null or uncached id yields a fresh Form-scoped POJO, which is not
      // put into pojoMap.
      return id == null || !pojoMap.containsKey(id) ? new GalvalorConfiguration(Persistable.Scope.Form)
                           : pojoMap.get(id);
    }
}
