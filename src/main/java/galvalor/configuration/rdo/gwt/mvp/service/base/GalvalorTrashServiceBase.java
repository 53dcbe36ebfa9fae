package galvalor.configuration.rdo.gwt.mvp.service.base;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import galvalor.client.Persistable;
import galvalor.client.mvp.ClientFactory;
import galvalor.client.mvp.ServiceBase;
import galvalor.client.util.Field;
import galvalor.client.util.QueryBuilder;
import galvalor.configuration.rdo.gwt.model.GalvalorTrash;
import galvalor.configuration.rdo.gwt.model.fields.GalvalorTrashFields;

/**
 * Service for the GalvalorTrash model
 *
 */
public abstract class GalvalorTrashServiceBase extends ServiceBase<GalvalorTrash> {

    final static Logger logger = Logger.getLogger("GalvalorTrashServiceBase");

    /**
     * Creates the service for GalvalorTrash POJOs.
     * @param clientFactory  the clientFactory handed to the base service.
     */
    protected GalvalorTrashServiceBase(final ClientFactory clientFactory)
    {
       super(clientFactory, GalvalorTrash.class);
    }

    /**
     * Adds every dirty field of the POJO to the request.
     */
    @Override
    protected void buildRequest(final QueryBuilder builder, final GalvalorTrash pojo)
    {

      // Only fields recorded in dirty are sent. from(JSONObject) clears dirty, so a freshly parsed
      // POJO adds nothing here until a field is marked dirty again.
      final Iterator<Field> iter = pojo.dirty.keySet().iterator();
      while (iter.hasNext()) {
         final Field field = iter.next();
         // Keys are compared by identity, so a dirty key must be the GalvalorTrashFields constant
         // itself, not an equal copy.
         if (field == GalvalorTrashFields.objectId) {
            builder.addQuery(GalvalorTrashFields.objectId.name, pojo.getObjectId());
         } else if (field == GalvalorTrashFields.undoHash) {
            builder.addQuery(GalvalorTrashFields.undoHash.name, pojo.getUndoHash());
         } else if (field == GalvalorTrashFields.objectName) {
            builder.addQuery(GalvalorTrashFields.objectName.name, pojo.getObjectName());
         } else if (field == GalvalorTrashFields.userId) {
            builder.addQuery(GalvalorTrashFields.userId.name, pojo.getUserId());
         } else {
           // An unknown dirty field is logged and left out, and the loop goes on with the rest.
           logger.log(Level.SEVERE,"Unknown GalvalorTrash field " + field.name);
         }
      }  // end of while 
    }

    /**
     * Trashing is not supported for this model; does nothing.
     */
    @Override
    public void trash (final GalvalorTrash pojo) {
    }

    /**
     * Returns the pojo with the given id from cache.
     * 
     * @param id the id of the POJO, may be null.
     *
     * @return the cached POJO, or a new form scoped POJO when it is not cached.
     */
    @Override
    public GalvalorTrash cache (final Long id) {
      // Never returns null. A null or uncached id yields a fresh Form-scoped POJO, which is not
      // put into pojoMap.
      return id == null || !pojoMap.containsKey(id) ? new GalvalorTrash(Persistable.Scope.Form)
                           : pojoMap.get(id);
    }
}
