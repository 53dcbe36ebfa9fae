/*
 * Holds the SQL text for GalvalorConfiguration as constants. Field lists grow from LIST_FIELDS
 * (id, status) to TABLE_FIELDS (adding scriptName and the dates) to FORM_FIELDS (also adding
 * output). LAZY_FIELDS pairs with FETCH_LAZY_BY_ID to load output separately. DefaultFinder groups
 * the list and table forms of each finder.
 */
package galvalor.configuration.rdo.sql.base;

/**
 * SQL text for GalvalorConfiguration. Every query aliases the table as o1, matching ALIAS and
 * SEQUENCE 1.
 */
public class GalvalorConfigurationSQLBase {
    public static final String TABLE_FIELDS="o1.id,o1.scriptName,o1.status,o1.creationDate,o1.updateDate";
    public static final String LIST_FIELDS="o1.id,o1.status";
    /**
     * output is inserted after status, so later columns shift by one. For example, creationDate is
     * the fourth column here but the fourth in TABLE_FIELDS too only because output is absent
     * there; in FORM_FIELDS creationDate is fifth.
     */
    public static final String FORM_FIELDS="o1.id,o1.scriptName,o1.status,o1.output,o1.creationDate,o1.updateDate";
    /**
     * Gives id plus output and the dates, so a row loaded through LIST_FIELDS can be completed
     * without re-reading status.
     */
    public static final String LAZY_FIELDS="o1.id,o1.output,o1.creationDate,o1.updateDate";
    public static final String DELETE="delete from `GalvalorConfiguration` where id = ?";
    public static final String FIND_BY_ID_FORM="select o1.id,o1.scriptName,o1.status,o1.output,o1.creationDate,o1.updateDate from `GalvalorConfiguration` as o1 where o1.id = ? ";
    public static final String FIND_BY_ID_TABLE="select o1.id,o1.scriptName,o1.status,o1.creationDate,o1.updateDate from `GalvalorConfiguration` as o1 where o1.id = ? ";
    public static final String FIND_BY_ID_LIST="select o1.id,o1.status from `GalvalorConfiguration` as o1 where o1.id = ? ";
    /**
     * The in list holds exactly one placeholder. Binding one value matches at most the one row
     * with that primary key.
     */
    public static final String FIND_IN_ID_FORM="select o1.id,o1.scriptName,o1.status,o1.output,o1.creationDate,o1.updateDate from `GalvalorConfiguration` as o1 where o1.id in (?) ";
    public static final String FIND_IN_ID_TABLE="select o1.id,o1.scriptName,o1.status,o1.creationDate,o1.updateDate from `GalvalorConfiguration` as o1 where o1.id in (?) ";
    public static final String FIND_IN_ID_LIST="select o1.id,o1.status from `GalvalorConfiguration` as o1 where o1.id in (?) ";
    /**
     * Because status is a MySQL enum, ordering by it sorts by the enum's position: New, then
     * Ready, then Error.
     */
    public static final String FIND_ALL_TABLE="select o1.id,o1.scriptName,o1.status,o1.creationDate,o1.updateDate from `GalvalorConfiguration` as o1  order by o1.status";
    public static final String FIND_ALL_LIST="select o1.id,o1.status from `GalvalorConfiguration` as o1  order by o1.status";
    public static final String FIND_BY__STATUS_LIST="select o1.id,o1.status from `GalvalorConfiguration` as o1 where o1.status = ? order by o1.status";
    public static final String FIND_BY__STATUS_TABLE="select o1.id,o1.scriptName,o1.status,o1.creationDate,o1.updateDate from `GalvalorConfiguration` as o1 where o1.status = ? order by o1.status";
    /**
     * Binds a scriptName value and is backed by the GalvalorConfiguration_scriptName index.
     */
    public static final String FIND_BY_SCRIPT_NAME_ID_LIST="select o1.id,o1.status from `GalvalorConfiguration` as o1 where o1.scriptName = ? order by o1.status";
    public static final String FIND_BY_SCRIPT_NAME_ID_TABLE="select o1.id,o1.scriptName,o1.status,o1.creationDate,o1.updateDate from `GalvalorConfiguration` as o1 where o1.scriptName = ? order by o1.status";
    /**
     * Unlike the finders, this query has no order clause.
     */
    public static final String FETCH_LAZY_BY_ID="select o1.id,o1.output,o1.creationDate,o1.updateDate from `GalvalorConfiguration` as o1 where  o1.id = ?";
    /**
     * The leading space lets this be appended directly after a where clause.
     */
    public static final String DEFAULT_ORDER=" order by o1.status";
    public static final int SEQUENCE=1;
    public static final String ALIAS="o1";
    /**
     * GalvalorConfigurationTableCheck checks against this: the status enum text, status NOT NULL,
     * and scriptName 255. Any column change here needs the matching change there.
     */
    public static final String CREATE_TABLE="create table `GalvalorConfiguration` (id bigint unsigned not null auto_increment, scriptName varchar(255) ,status enum('New','Ready','Error') default 'New' not null ,output text ,creationDate timestamp default CURRENT_TIMESTAMP, updateDate timestamp null, primary key (id), index GalvalorConfiguration_scriptName (scriptName), index GalvalorConfiguration_status (status)) default CHARSET=utf8 ENGINE INNODB";
    
    /**
     * The constructor takes the list query first, so the first string of each constant is the list
     * form. The strings repeat the FIND_*_LIST and FIND_*_TABLE constants, so any edit must be
     * made in both places.
     */
    public enum DefaultFinder {
        FindAll (
            "select o1.id,o1.status from `GalvalorConfiguration` as o1  order by o1.status",
            "select o1.id,o1.scriptName,o1.status,o1.creationDate,o1.updateDate from `GalvalorConfiguration` as o1  order by o1.status",
            false
        ),
        FindByScriptName (
            "select o1.id,o1.status from `GalvalorConfiguration` as o1 where o1.scriptName = ? order by o1.status",
            "select o1.id,o1.scriptName,o1.status,o1.creationDate,o1.updateDate from `GalvalorConfiguration` as o1 where o1.scriptName = ? order by o1.status",
            false
        ),
        FindByStatus (
            "select o1.id,o1.status from `GalvalorConfiguration` as o1 where o1.status = ? order by o1.status",
            "select o1.id,o1.scriptName,o1.status,o1.creationDate,o1.updateDate from `GalvalorConfiguration` as o1 where o1.status = ? order by o1.status",
            false
        );
        public final String sqlTable;
        public final String sqlList;
        /**
         * allowJson is not final, so a change made at run time affects every user of that
         * constant. All three constants start as false.
         */
        public boolean allowJson;

        DefaultFinder(final String sqlList, final String sqlTable, final boolean allowJson) {
            this.sqlTable=sqlTable;
            this.sqlList=sqlList;
            this.allowJson=allowJson;
        }
        
    }
}
