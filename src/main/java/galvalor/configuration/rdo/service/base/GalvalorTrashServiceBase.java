/*
 * Reads and writes rows of the GalvalorTrash table as GalvalorTrash objects, using the statement
 * held by ServiceBase. Finders build SQL text for the requested Scope, fill the placeholders with
 * SQLParameter, add paging with preparePage, and turn each row into a GalvalorTrash. Writes go
 * from the public persist methods through GalvalorTrashBusinessRules to soloPersist. soloPersist
 * builds an insert or an update from the object's dirty map and reports unique-key clashes as
 * BusinessRuleViolation entries rather than exceptions. The inTransaction flag decides whether
 * persisting a collection opens and ends its own transaction or leaves that to a chained service.
 */
package galvalor.configuration.rdo.service.base;

import com.mysql.jdbc.exceptions.jdbc4.MySQLIntegrityConstraintViolationException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import galvalor.api.fetch.Mode;
import galvalor.api.fetch.Page;
import galvalor.api.fetch.Scope;
import galvalor.configuration.rdo.businessrules.GalvalorTrashBusinessRules;
import galvalor.configuration.rdo.model.GalvalorTrash;
import galvalor.configuration.rdo.model.fields.GalvalorTrashFields;
import galvalor.configuration.rdo.service.GalvalorTrashService;
import galvalor.configuration.rdo.service.ServiceFactory;
import galvalor.configuration.rdo.sql.base.GalvalorTrashSQLBase;
import galvalor.db.SQLParameter;
import galvalor.exceptions.ConnectException;
import galvalor.exceptions.CopyException;
import galvalor.exceptions.ObjectNotFoundException;
import galvalor.exceptions.PagingException;
import galvalor.exceptions.PersistException;
import galvalor.exceptions.QueryException;
import galvalor.exceptions.GalvalorException;
import galvalor.service.BusinessRuleViolation;
import galvalor.service.ServiceBase;

/**
 * Service class for GalvalorTrash objects.
 */
public class GalvalorTrashServiceBase extends ServiceBase {

    /**
     * Logs under the GalvalorTrashService name rather than the name of this base class.
     */
    static final transient Logger logger = Logger.getLogger("galvalor.configuration.rdo.service.GalvalorTrashService");

    /**
     * Construct with the standard connect
     * @throws ConnectException on failure
     */
    protected GalvalorTrashServiceBase()
    throws ConnectException {
        super("default");
    }

    /**
     * Construct with the transaction from another service
     * @param chain the service whose transaction is joined
     */
    protected GalvalorTrashServiceBase(@NotNull ServiceBase chain) {
        super(chain, "default");
        // Marks the joined transaction, so persist(Collection) neither begins, commits nor rolls
        // back; that stays with the service passed as chain.
        this.inTransaction = true;
    }

    /* ************************************* */
    /* object = objectById (id, scope)       */
    /* ************************************* */
    /**
     * Find a GalvalorTrash by its primary key
     * @param id primary key value
     * @param scope desired fetch scope
     * @return the requested object
     * @throws QueryException
       * @throws CopyException
       * @throws ObjectNotFoundException on failure
     */
    @NotNull
    public GalvalorTrash findById(@NotNull Long id, @NotNull Scope scope)
    throws QueryException, CopyException, ObjectNotFoundException {
        GalvalorTrash retVal = null;
        String SQL;

        // Table and Form read all seven columns, while List reads only id, objectId and undoHash.
        // Any other scope is rejected before a query runs.
        switch (scope) {
            case Table:
                SQL = "select o0.id,o0.objectId,o0.undoHash,o0.objectName,o0.userId,o0.creationDate,o0.updateDate from `GalvalorTrash` as o0 where o0.id = ? ";
                break;
            case Form:
                SQL = "select o0.id,o0.objectId,o0.undoHash,o0.objectName,o0.userId,o0.creationDate,o0.updateDate from `GalvalorTrash` as o0 where o0.id = ? ";
                break;
            case List:
                SQL = "select o0.id,o0.objectId,o0.undoHash from `GalvalorTrash` as o0 where o0.id = ? ";
                break;
            default:
                throw new IllegalArgumentException("Illegal scope for this finder: " + scope);
        }
        SQL = SQLParameter.prepare(SQL, id);

        ResultSet rs = null;
        try {
            rs = sqlQuery(SQL);
            // Only the first row is used; with id as the primary key at most one can match.
            if (rs.next()) {
                retVal = new GalvalorTrash(rs, 0, scope);
            } else {
                throw new ObjectNotFoundException("Could not find GalvalorTrash " + id);
            }
        } catch (SQLException e) {
            logger.log(Level.SEVERE, "Failed to run query " + SQL, e);
            throw new QueryException("Failed to run query: " + SQL, e);
        } finally {
            close(rs);
        }

        return retVal;
    }

    /* ****************************************** */
    /* list<pojo> = find (finder, scope)          */
    /* ****************************************** */
    /**
     * Find a list of GalvalorTrash objects
     * @param sql SQL that returns a ResultSet
     * @param params optional parameters filled into the SQL
     * @param page paging and scope as requested by caller
     * @return a list of GalvalorTrash objects
     * @throws QueryException
       * @throws CopyException
     */
    @NotNull
    public List<GalvalorTrash> find(@NotNull String sql, @Nullable List<Object> params, @NotNull Page page)
    throws QueryException, CopyException, PagingException {
        List<GalvalorTrash> retVal = new ArrayList<GalvalorTrash>();
        // Each entry of params fills the next placeholder in list order; null params leaves the
        // SQL as given. preparePage then adds the paging clause, and every row is built with the
        // page's scope.
        String SQL = sql;
        if (params != null) {
            for (Object param : params) {
                SQL = SQLParameter.prepare(SQL, param);
            }
        }
        SQL = preparePage(SQL, page);

        ResultSet rs = null;
        try {
            rs = sqlQuery(SQL);
            while (rs.next()) {
                retVal.add(new GalvalorTrash(rs, 0, page.getScope()));
            }
        } catch (SQLException e) {
            logger.log(Level.SEVERE, "Failed to run query: " + SQL, e);
            throw new QueryException("Failed to run query: " + SQL, e);
        } finally {
            close(rs);
        }

        return retVal;
    }

    /**
     * Invokes the parametrized finders
     */
    @NotNull
    public List<GalvalorTrash> finder(GalvalorTrashSQLBase.DefaultFinder finder, Object param, Page page)
    throws QueryException, CopyException, PagingException {
        // DefaultFinder carries SQL only for Table and List, so any other scope fails with
        // PagingException before any SQL is chosen.
        if (page.getScope() != Scope.List && page.getScope() != Scope.Table) {
            throw new PagingException("Illegal scope (" + page.getScope() + ") for this finder: " + finder);
        }
        String SQL = page.getScope() == Scope.Table ? finder.sqlTable : finder.sqlList;

        // A List param supplies one value per placeholder and goes through find. FindAll takes no
        // value, and any other finder gets param as its single value.
        if (param instanceof List) {
            return find(page.getScope() == Scope.Table ? finder.sqlTable : finder.sqlList, (List<Object>) param, page);
        } else if (finder != GalvalorTrashSQLBase.DefaultFinder.FindAll) {
            SQL = SQLParameter.prepare(SQL, param);
        }
        return find(SQL, null, page);
    }

    /**
     * Finds all GalvalorTrash instances
     * @return a list containing instances of GalvalorTrash
     * @throws QueryException
       * @throws CopyException
     */
    @NotNull
    public List<GalvalorTrash> findAll(@NotNull Page page)
    throws QueryException, CopyException, PagingException {
        return finder(GalvalorTrashSQLBase.DefaultFinder.FindAll, null, page);
    }


    /**
     * Finds all GalvalorTrash instances with objectId is finder
     * @return a list containing instances of GalvalorTrash
     * @throws QueryException
       * @throws CopyException
     */
    @NotNull
    public List<GalvalorTrash> findByObjectId(@NotNull Long finder, @NotNull Page page)
    throws QueryException, CopyException, PagingException {
        if (page.getScope() != Scope.List && page.getScope() != Scope.Table) {
            throw new PagingException("Illegal scope: " + page.getScope());
        }
        List<GalvalorTrash> retVal = new ArrayList<GalvalorTrash>();
        // Same scope rule as finder. Rows are ordered by objectId, then undoHash, and paging is
        // appended only after the value is filled, so the page clause follows the where and order
        // by.
        String SQL = page.getScope() == Scope.Table ? "select o0.id,o0.objectId,o0.undoHash,o0.objectName,o0.userId,o0.creationDate,o0.updateDate from `GalvalorTrash` as o0 where o0.objectId = ? order by o0.objectId, o0.undoHash" : "select o0.id,o0.objectId,o0.undoHash from `GalvalorTrash` as o0 where o0.objectId = ? order by o0.objectId, o0.undoHash";
        SQL = SQLParameter.prepare(SQL, finder);
        SQL = preparePage(SQL, page);
        ResultSet rs = null;
        try {
            rs = sqlQuery(SQL);
            while (rs.next()) {
                retVal.add(new GalvalorTrash(rs, 0, page.getScope()));
            }
        } catch (SQLException e) {
            logger.log(Level.SEVERE, "Failed to run query " + SQL, e);
            throw new QueryException("Failed to run query: " + SQL, e);
        } finally {
            close(rs);
        }

        return retVal;
    }


    /**
     * Finds all GalvalorTrash instances with undoHash is finder
     * @return a list containing instances of GalvalorTrash
     * @throws QueryException
       * @throws CopyException
     */
    @NotNull
    public List<GalvalorTrash> findByUndoHash(@NotNull String finder, @NotNull Page page)
    throws QueryException, CopyException, PagingException {
        if (page.getScope() != Scope.List && page.getScope() != Scope.Table) {
            throw new PagingException("Illegal scope: " + page.getScope());
        }
        List<GalvalorTrash> retVal = new ArrayList<GalvalorTrash>();
        String SQL = page.getScope() == Scope.Table ? "select o0.id,o0.objectId,o0.undoHash,o0.objectName,o0.userId,o0.creationDate,o0.updateDate from `GalvalorTrash` as o0 where o0.undoHash = ? order by o0.objectId, o0.undoHash" : "select o0.id,o0.objectId,o0.undoHash from `GalvalorTrash` as o0 where o0.undoHash = ? order by o0.objectId, o0.undoHash";
        // undoHash is a string and is filled with prepareDirty, as undoHash and objectName are in
        // soloPersist, while the Long finders use prepare.
        SQL = SQLParameter.prepareDirty(SQL, finder);
        SQL = preparePage(SQL, page);
        ResultSet rs = null;
        try {
            rs = sqlQuery(SQL);
            while (rs.next()) {
                retVal.add(new GalvalorTrash(rs, 0, page.getScope()));
            }
        } catch (SQLException e) {
            logger.log(Level.SEVERE, "Failed to run query " + SQL, e);
            throw new QueryException("Failed to run query: " + SQL, e);
        } finally {
            close(rs);
        }

        return retVal;
    }


    /**
     * Finds all GalvalorTrash instances with userId is finder
     * @return a list containing instances of GalvalorTrash
     * @throws QueryException
       * @throws CopyException
     */
    @NotNull
    public List<GalvalorTrash> findByUserId(@NotNull Long finder, @NotNull Page page)
    throws QueryException, CopyException, PagingException {
        if (page.getScope() != Scope.List && page.getScope() != Scope.Table) {
            throw new PagingException("Illegal scope: " + page.getScope());
        }
        List<GalvalorTrash> retVal = new ArrayList<GalvalorTrash>();
        String SQL = page.getScope() == Scope.Table ? "select o0.id,o0.objectId,o0.undoHash,o0.objectName,o0.userId,o0.creationDate,o0.updateDate from `GalvalorTrash` as o0 where o0.userId = ? order by o0.objectId, o0.undoHash" : "select o0.id,o0.objectId,o0.undoHash from `GalvalorTrash` as o0 where o0.userId = ? order by o0.objectId, o0.undoHash";
        // Same shape as findByObjectId, with the filter on userId.
        SQL = SQLParameter.prepare(SQL, finder);
        SQL = preparePage(SQL, page);
        ResultSet rs = null;
        try {
            rs = sqlQuery(SQL);
            while (rs.next()) {
                retVal.add(new GalvalorTrash(rs, 0, page.getScope()));
            }
        } catch (SQLException e) {
            logger.log(Level.SEVERE, "Failed to run query " + SQL, e);
            throw new QueryException("Failed to run query: " + SQL, e);
        } finally {
            close(rs);
        }

        return retVal;
    }


    /**
     * Persist a list of GalvalorTrash objects
     *
     * @param pojos list of GalvalorTrash objects
     * @throws GalvalorException if persistence activities fail
     * @return the violated business rules, empty if all were persisted
     */
    @NotNull
    public Set<BusinessRuleViolation> persist(@NotNull Collection<GalvalorTrash> pojos)
    throws GalvalorException {

        Set<BusinessRuleViolation> retVal = new HashSet<BusinessRuleViolation>();

        // start, commit or rollback
        boolean transact = ! inTransaction;
        // transact is true only for a service outside a chained transaction, which then owns
        // begin, commit and rollback.
        if (transact) {
            beginTransaction();
        }

        try {
            for (GalvalorTrash pojo : pojos) {
                // Violations from every object are collected. Objects without violations are still
                // written, but the finally block rolls all of them back if any object broke a
                // rule.
                retVal.addAll(persist(pojo));
            }
        } catch (GalvalorException | RuntimeException e) {
            if (transact) {
                transact = false;
                // transact is cleared first, so the finally block does not commit or roll back
                // again after this rollback.
                rollback();
            }
            throw e;
        } finally {
            if (transact) {
                // All or nothing: commit only if no object reported a violation. For example, with
                // two new objects where the second clashes on a unique key, one violation is
                // returned and the first object's insert is rolled back too.
                if (retVal.isEmpty()) {
                    commit();
                } else {
                    rollback();
                }
            }
        }

        return retVal;
    }


    /**
     * Persist the dirty attributes of GalvalorTrash
     *
     * @param pojo
     * @throws QueryException
     * @throws PersistException
     * @return the violated business rules, empty if the object was persisted
     */
    @NotNull
    public Set<BusinessRuleViolation> persist(@NotNull GalvalorTrash pojo)
    throws GalvalorException {
        // An unchanged object skips both the rule check and the database.
        if (! pojo.isDirty()) {
            return new HashSet<BusinessRuleViolation>();
        }

        // check business rules
        Set<BusinessRuleViolation> br = GalvalorTrashBusinessRules.check(pojo, pojo.isNew ? BusinessRuleViolation.Action.Insert : BusinessRuleViolation.Action.Update);
        if (! br.isEmpty()) {
            return br;
        }

        // persist
        return persist(pojo, false);
    }

    /**
     * Persist the dirty attributes of GalvalorTrash
     *
     * @param pojo
     * @param asBatch true if we are batch processing
     * @throws QueryException
     * @throws PersistException
     * @return the violated business rules, empty if the object was persisted
     */
    @NotNull
    protected Set<BusinessRuleViolation> persist(@NotNull GalvalorTrash pojo, boolean asBatch)
    throws GalvalorException {
        logger.log(Level.FINE, "Updating {0}", pojo.getId());

        // A List-scoped object was read with only id, objectId and undoHash, so writing it back is
        // refused.
        if (pojo.fetchScope == Scope.List) {
            throw new PersistException("Modification is not allowed, this object is fetched as Scope.List and cannot be persisted. Fetch the object with Table or Form scope instead.");
        }

        return soloPersist(pojo);
    }

    /**
     * Persist the dirty attributes of GalvalorTrash
     *
     * @param pojo
     * @throws QueryException
     * @throws PersistException
     * @return the violated unique keys, empty if the object was persisted
     */
    @NotNull
    public Set<BusinessRuleViolation> soloPersist(@NotNull GalvalorTrash pojo)
    throws GalvalorException {
        Set<BusinessRuleViolation> retVal = new HashSet<BusinessRuleViolation>();
        // An existing object with no dirty fields needs no statement. A new one is always
        // inserted, at least with its creation date.
        if (pojo.dirty.isEmpty() && !pojo.isNew) {
            return retVal;
        }

        // prepare insert/update sql
        String SQL;
        if (pojo.isNew) {
            // Adding creationDate as a key makes it a column of the insert. The map value is not
            // used, because the parameter loop below reads pojo.creationDate; for example, 1234567
            // ms is stored as 1234000.
            pojo.dirty.put(GalvalorTrashFields.creationDate, null);
            pojo.creationDate = new Date(new Date().getTime() / 1000 * 1000);	// truncated to whole seconds
            StringBuilder sqlInsert = new StringBuilder("insert into `GalvalorTrash` (");
            char comma = ' ';
            // Column names come from the dirty map's keys and the placeholder count from its size,
            // so the two lists match one to one. For example, keys objectId, undoHash and
            // creationDate give three columns and " ?,?,?".
            for (GalvalorTrashFields field : pojo.dirty.keySet()) {
                sqlInsert.append(comma).append(field.name());
                comma = ',';
            }
            sqlInsert.append(") values (");
            comma = ' ';
            for (int i = 0; i < pojo.dirty.size(); i++) {
                sqlInsert.append(comma).append('?');
                comma = ',';
            }
            sqlInsert.append(')');
            SQL = sqlInsert.toString();
        } else {
            // The updateDate key is added so every update sets the timestamp column. The old value
            // placed in the map is not read back here.
            pojo.dirty.put(GalvalorTrashFields.updateDate, pojo.updateDate);
            pojo.updateDate = new Date(new Date().getTime() / 1000 * 1000);	// truncated to whole seconds
            StringBuilder sqlUpdate = new StringBuilder("update `GalvalorTrash` set ");
            char comma = ' ';
            // Only dirty fields are set, and the id placeholder comes last.
            for (GalvalorTrashFields field : pojo.dirty.keySet()) {
                sqlUpdate.append(comma).append(field.name()).append("=?");
                comma = ',';
            }
            sqlUpdate.append(" where id=?");
            SQL = sqlUpdate.toString();
        }

        // prepare the parameters
        for (GalvalorTrashFields field : pojo.dirty.keySet()) {
            // This loop walks the same key set as the loop that wrote the column list, so each
            // value lands in its own column's placeholder. The map must not change between the two
            // loops.
            switch (field) {
                case updateDate:
                    SQL = SQLParameter.prepareTime(SQL, pojo.updateDate);
                    break;
                case creationDate:
                    SQL = SQLParameter.prepareTime(SQL, pojo.creationDate);
                    break;

                case objectId:
                    SQL = SQLParameter.prepare(SQL, pojo.objectId);
                    break;

                case undoHash:
                    SQL = SQLParameter.prepareDirty(SQL, pojo.undoHash);
                    break;

                case objectName:
                    SQL = SQLParameter.prepareDirty(SQL, pojo.objectName);
                    break;

                case userId:
                    // userId is the only field here that writes an explicit SQL NULL when its
                    // value is null.
                    if (pojo.userId == null) {
                        SQL = SQLParameter.prepareNull(SQL);
                    } else {
                        SQL = SQLParameter.prepare(SQL, pojo.userId);
                    }
                    break;

                default:
                    break;
            }
        }

        // execute the insert or update
        ResultSet rs = null;
        try {
            if (pojo.isNew) {
                // The generated key is requested so the new row's id can be read back into the
                // object.
                st.st.execute(SQL, Statement.RETURN_GENERATED_KEYS);

                // An update count other than 1 is only logged; the insert still proceeds.
                if (st.st.getUpdateCount() != 1) {
                    logger.log(Level.WARNING, "Not the expected update result, updateCount = {0}", st.st.getUpdateCount()
                    );
                }
                // Any JDBC warning on the insert aborts with PersistException, leaving the object
                // new and dirty.
                if (st.st.getWarnings() != null) {
                    logger.log(Level.WARNING, "JDBC returned warnings, exiting with exception");
                    throw new PersistException("GalvalorTrash was not persisted "
                                               + st.st.getWarnings().getMessage());
                }

                rs = st.st.getGeneratedKeys();
                rs.next();
                // The first generated-key column becomes the object's id.
                pojo.id = rs.getLong(1);
            } else {
                // The id fills the trailing where id=? placeholder, after all field values.
                SQL = SQLParameter.prepare(SQL, pojo.getId());
                execute(SQL);
                // An update that matches no row is only logged, and the object is still marked
                // clean below.
                if (st.st.getUpdateCount() != 1) {
                    logger.log(Level.WARNING, "Not the expected update result, updateCount = {0}",
                               st.st.getUpdateCount());
                }
            }

            // The dirty map and the new flag are reset only after the statement succeeded, so a
            // failed persist can be retried with the same object.
            pojo.dirty.clear();
            pojo.isNew = false;
        } catch (MySQLIntegrityConstraintViolationException e) {
            // The index name is cut from the exception text after "for key '" (9 characters) up to
            // the next quote. For a text ending in for key 'ukA' the name is ukA, and
            // uniqueKeyAttribute's result names the GalvalorTrashFields constant.
            int start = e.toString().indexOf("for key '");
            if (start > 0) {
                String indexName = e.toString().substring(start + 9);
                indexName = indexName.substring(0, indexName.indexOf("'"));
                // A failed insert leaves the id null, so the action is Insert; an existing object
                // has an id and gets Update.
                retVal.add(new BusinessRuleViolation(pojo, GalvalorTrashFields.valueOf(uniqueKeyAttribute("GalvalorTrash",
                                                                                      indexName)), BusinessRuleViolation.StandardRule.UniqueKey.ruleId, pojo.getId() == null ? BusinessRuleViolation.Action.Insert : BusinessRuleViolation.Action.Update));
            } else {
                // When the text holds no key name, the violation names no field.
                retVal.add(new BusinessRuleViolation(pojo, null, BusinessRuleViolation.StandardRule.UniqueKey.ruleId, pojo.getId() == null ? BusinessRuleViolation.Action.Insert : BusinessRuleViolation.Action.Update));
            }
        } catch (java.sql.SQLException e) {
            logger.log(Level.SEVERE, "Failed to perform persist: " + SQL, e);
            throw new PersistException("Failed to perform persist: " + SQL, e);
        } finally {
            close(rs);
        }

        return retVal;
    }


    /**
     * Delete one GalvalorTrash
     * @param pojo persistent object
     * @throws QueryException
     */
    @NotNull
    public Set<BusinessRuleViolation> delete(@NotNull GalvalorTrash pojo)
    throws GalvalorException {
        // An object without an id was never stored, so there is no row to delete.
        if (pojo.getId() == null) {
            throw new ObjectNotFoundException("You are trying to delete a GalvalorTrash that is not in the database");
        }

        Set<BusinessRuleViolation> br = GalvalorTrashBusinessRules.check(pojo, BusinessRuleViolation.Action.Delete);
        // The row is removed only when no Delete rule is broken. The violations are returned
        // either way and are empty on success.
        if (br.isEmpty()) {
            delete(pojo, false);
        }

        return br;
    }


    /**
     * Delete one GalvalorTrash in batch
     */
    protected void delete(GalvalorTrash pojo, boolean asBatch)
    throws QueryException {
        logger.log(Level.FINE, "Deleting {0}", pojo.getId());

        // This overload runs no rule check and deletes whatever id the object carries.
        String SQL = "delete from `GalvalorTrash` where id = ?";
        SQL = SQLParameter.prepare(SQL, pojo.getId());
        execute(SQL);
    }

    /**
     * Main program. Does a test fetch and prints the records.
     */
    public static void main(String[] args)
    throws GalvalorException {
        // Prints the first 100 rows in Table scope, one per line, as
        // objectId-undoHash-objectName-userId- with NULL for missing values.
        GalvalorTrashService _galvalorTrashService = ServiceFactory.galvalorTrashService();

        for (GalvalorTrash testRecord : _galvalorTrashService.findAll(new Page(Scope.Table, Mode.Page, 100))) {
            if (testRecord.objectId != null) {
                System.out.print(testRecord.objectId);
            } else {
                System.out.print("NULL");
            }
            System.out.print("-");
            if (testRecord.undoHash != null) {
                System.out.print(testRecord.undoHash);
            } else {
                System.out.print("NULL");
            }
            System.out.print("-");
            if (testRecord.objectName != null) {
                System.out.print(testRecord.objectName);
            } else {
                System.out.print("NULL");
            }
            System.out.print("-");
            if (testRecord.userId != null) {
                System.out.print(testRecord.userId);
            } else {
                System.out.print("NULL");
            }
            System.out.print("-");

            System.out.println();
        }

        ServiceFactory.close(_galvalorTrashService);
    }
}
