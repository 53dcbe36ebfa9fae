/*
 * Holds the SQL text for GalvalorTrash as constants. LIST_FIELDS (id, objectId, undoHash) is the
 * narrow projection, and TABLE_FIELDS and FORM_FIELDS add objectName, userId and the dates. Every
 * finder sorts by objectId and then undoHash, and DefaultFinder groups the list and table forms of
 * each finder.
 */
package galvalor.configuration.rdo.sql.base;

/**
 * SQL text for GalvalorTrash. Every query aliases the table as o0, matching ALIAS and SEQUENCE 0.
 */
public class GalvalorTrashSQLBase {
    public static final String TABLE_FIELDS="o0.id,o0.objectId,o0.undoHash,o0.objectName,o0.userId,o0.creationDate,o0.updateDate";
    /**
     * undoHash is included in the narrow list so that rows carry the second sort key of
     * DEFAULT_ORDER.
     */
    public static final String LIST_FIELDS="o0.id,o0.objectId,o0.undoHash";
    /**
     * This is the same text as TABLE_FIELDS, so the form and table queries return identical
     * columns. There is no lazy field set for this table.
     */
    public static final String FORM_FIELDS="o0.id,o0.objectId,o0.undoHash,o0.objectName,o0.userId,o0.creationDate,o0.updateDate";
    public static final String DELETE="delete from `GalvalorTrash` where id = ?";
    /**
     * This query is textually identical to FIND_BY_ID_TABLE.
     */
    public static final String FIND_BY_ID_FORM="select o0.id,o0.objectId,o0.undoHash,o0.objectName,o0.userId,o0.creationDate,o0.updateDate from `GalvalorTrash` as o0 where o0.id = ? ";
    public static final String FIND_BY_ID_TABLE="select o0.id,o0.objectId,o0.undoHash,o0.objectName,o0.userId,o0.creationDate,o0.updateDate from `GalvalorTrash` as o0 where o0.id = ? ";
    public static final String FIND_BY_ID_LIST="select o0.id,o0.objectId,o0.undoHash from `GalvalorTrash` as o0 where o0.id = ? ";
    /**
     * The in list has one placeholder, so one bound value matches at most one id.
     */
    public static final String FIND_IN_ID_FORM="select o0.id,o0.objectId,o0.undoHash,o0.objectName,o0.userId,o0.creationDate,o0.updateDate from `GalvalorTrash` as o0 where o0.id in (?) ";
    public static final String FIND_IN_ID_TABLE="select o0.id,o0.objectId,o0.undoHash,o0.objectName,o0.userId,o0.creationDate,o0.updateDate from `GalvalorTrash` as o0 where o0.id in (?) ";
    public static final String FIND_IN_ID_LIST="select o0.id,o0.objectId,o0.undoHash from `GalvalorTrash` as o0 where o0.id in (?) ";
    /**
     * The sort uses undoHash only to break ties between rows that share an objectId.
     */
    public static final String FIND_ALL_TABLE="select o0.id,o0.objectId,o0.undoHash,o0.objectName,o0.userId,o0.creationDate,o0.updateDate from `GalvalorTrash` as o0  order by o0.objectId, o0.undoHash";
    public static final String FIND_ALL_LIST="select o0.id,o0.objectId,o0.undoHash from `GalvalorTrash` as o0  order by o0.objectId, o0.undoHash";
    /**
     * Binds an objectId value and uses the GalvalorTrash_objectId index.
     */
    public static final String FIND_BY_OBJECT_ID_ID_LIST="select o0.id,o0.objectId,o0.undoHash from `GalvalorTrash` as o0 where o0.objectId = ? order by o0.objectId, o0.undoHash";
    public static final String FIND_BY_OBJECT_ID_ID_TABLE="select o0.id,o0.objectId,o0.undoHash,o0.objectName,o0.userId,o0.creationDate,o0.updateDate from `GalvalorTrash` as o0 where o0.objectId = ? order by o0.objectId, o0.undoHash";
    /**
     * Binds an undoHash string. The column is varchar(40), so longer values cannot match any row.
     */
    public static final String FIND_BY_UNDO_HASH_ID_LIST="select o0.id,o0.objectId,o0.undoHash from `GalvalorTrash` as o0 where o0.undoHash = ? order by o0.objectId, o0.undoHash";
    public static final String FIND_BY_UNDO_HASH_ID_TABLE="select o0.id,o0.objectId,o0.undoHash,o0.objectName,o0.userId,o0.creationDate,o0.updateDate from `GalvalorTrash` as o0 where o0.undoHash = ? order by o0.objectId, o0.undoHash";
    /**
     * Binds a userId. Rows where userId is null are never returned, because an equality test
     * against null does not match.
     */
    public static final String FIND_BY_USER_ID_ID_LIST="select o0.id,o0.objectId,o0.undoHash from `GalvalorTrash` as o0 where o0.userId = ? order by o0.objectId, o0.undoHash";
    public static final String FIND_BY_USER_ID_ID_TABLE="select o0.id,o0.objectId,o0.undoHash,o0.objectName,o0.userId,o0.creationDate,o0.updateDate from `GalvalorTrash` as o0 where o0.userId = ? order by o0.objectId, o0.undoHash";
    /**
     * The leading space lets this be appended straight after a where clause.
     */
    public static final String DEFAULT_ORDER=" order by o0.objectId, o0.undoHash";
    public static final int SEQUENCE=0;
    public static final String ALIAS="o0";
    /**
     * GalvalorTrashTableCheck checks against these definitions. It expects undoHash size 40 and
     * objectName 255, requires objectId, undoHash and objectName to be NOT NULL, and requires
     * userId to be nullable. The three indexes back the three column finders below.
     */
    public static final String CREATE_TABLE="create table `GalvalorTrash` (id bigint unsigned not null auto_increment, objectId bigint not null ,undoHash varchar(40) not null ,objectName varchar(255) not null ,userId bigint ,creationDate timestamp default CURRENT_TIMESTAMP, updateDate timestamp null, primary key (id), index GalvalorTrash_objectId (objectId), index GalvalorTrash_undoHash (undoHash), index GalvalorTrash_userId (userId)) default CHARSET=utf8 ENGINE INNODB";
    
    /**
     * Each constant passes its list SQL first and its table SQL second, matching the constructor's
     * parameter order. The texts duplicate the FIND_*_LIST and FIND_*_TABLE constants above, so
     * edits must be made in both places.
     */
    public enum DefaultFinder {
        FindAll (
            "select o0.id,o0.objectId,o0.undoHash from `GalvalorTrash` as o0  order by o0.objectId, o0.undoHash",
            "select o0.id,o0.objectId,o0.undoHash,o0.objectName,o0.userId,o0.creationDate,o0.updateDate from `GalvalorTrash` as o0  order by o0.objectId, o0.undoHash",
            false
        ),
        FindByObjectId (
            "select o0.id,o0.objectId,o0.undoHash from `GalvalorTrash` as o0 where o0.objectId = ? order by o0.objectId, o0.undoHash",
            "select o0.id,o0.objectId,o0.undoHash,o0.objectName,o0.userId,o0.creationDate,o0.updateDate from `GalvalorTrash` as o0 where o0.objectId = ? order by o0.objectId, o0.undoHash",
            false
        ),
        FindByUndoHash (
            "select o0.id,o0.objectId,o0.undoHash from `GalvalorTrash` as o0 where o0.undoHash = ? order by o0.objectId, o0.undoHash",
            "select o0.id,o0.objectId,o0.undoHash,o0.objectName,o0.userId,o0.creationDate,o0.updateDate from `GalvalorTrash` as o0 where o0.undoHash = ? order by o0.objectId, o0.undoHash",
            false
        ),
        FindByUserId (
            "select o0.id,o0.objectId,o0.undoHash from `GalvalorTrash` as o0 where o0.userId = ? order by o0.objectId, o0.undoHash",
            "select o0.id,o0.objectId,o0.undoHash,o0.objectName,o0.userId,o0.creationDate,o0.updateDate from `GalvalorTrash` as o0 where o0.userId = ? order by o0.objectId, o0.undoHash",
            false
        );
        public final String sqlTable;
        public final String sqlList;
        /**
         * This field is mutable and shared by every user of the constant. Each of the four
         * constants starts as false.
         */
        public boolean allowJson;

        DefaultFinder(final String sqlList, final String sqlTable, final boolean allowJson) {
            this.sqlTable=sqlTable;
            this.sqlList=sqlList;
            this.allowJson=allowJson;
        }
        
    }
    
}
