/*
 * Adds a GalvalorTrash finder whose first parameter binds objectId and whose second binds
 * objectName.
 */
package galvalor.configuration.rdo.sql;

import galvalor.configuration.rdo.sql.base.GalvalorTrashSQLBase;

public class GalvalorTrashSQL extends GalvalorTrashSQLBase {
    public static final String FIND_BY_NAME_AND_ID = "select o0.id,o0.objectId,o0.undoHash from GalvalorTrash as o0 where objectId = ? and objectName = ?";
}
