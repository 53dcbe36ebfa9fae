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
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import galvalor.api.fetch.Mode;
import galvalor.api.fetch.Page;
import galvalor.api.fetch.Scope;
import galvalor.configuration.rdo.businessrules.GalvalorConfigurationBusinessRules;
import galvalor.configuration.rdo.model.GalvalorConfiguration;
import galvalor.configuration.rdo.model.base.GalvalorConfigurationBase;
import galvalor.configuration.rdo.model.fields.GalvalorConfigurationFields;
import galvalor.configuration.rdo.service.GalvalorConfigurationService;
import galvalor.configuration.rdo.service.GalvalorConfigurationUtil;
import galvalor.configuration.rdo.service.ServiceFactory;
import galvalor.configuration.rdo.sql.base.GalvalorConfigurationSQLBase;
import galvalor.db.SQLParameter;
import galvalor.exceptions.ConnectException;
import galvalor.exceptions.CopyException;
import galvalor.exceptions.LazyException;
import galvalor.exceptions.ObjectNotFoundException;
import galvalor.exceptions.PagingException;
import galvalor.exceptions.PersistException;
import galvalor.exceptions.QueryException;
import galvalor.exceptions.GalvalorException;
import galvalor.service.BusinessRuleViolation;
import galvalor.service.ServiceBase;

/**
* Root class for GalvalorConfigurationService, the Service class of pojo type GalvalorConfiguration
* <p>
*/

public  class GalvalorConfigurationServiceBase extends ServiceBase 
{
	final static transient Logger logger = Logger.getLogger("galvalor.configuration.rdo.service.GalvalorConfigurationService"); 
	
	/**
	* Do not use this constructor, use ServiceFactory.galvalorConfigurationService() instead
	*
	* @throws ConnectException
	*/ 
	protected GalvalorConfigurationServiceBase() throws ConnectException { 
	 	super("default");
	}  
	
	/**
	* Do not use this constructor, use ServiceFactory.galvalorConfigurationService() instead
	*/ 
	protected GalvalorConfigurationServiceBase(@NotNull ServiceBase chain) { 
	 	super(chain, "default");
	 	inTransaction = true;
	}  
	
	/**
	* Find GalvalorConfiguration based on PK.
	* 
	* @param id primary key identifier
	* @param scope minimize size of the fetched record
	*/
	@NotNull
	public GalvalorConfiguration findById(@NotNull Long id, @NotNull Scope scope) throws QueryException, CopyException, ObjectNotFoundException { 
		GalvalorConfiguration retVal = null; 
		String SQL;
		switch (scope) {
			case Table: SQL = "select o1.id,o1.scriptName,o1.status,o1.creationDate,o1.updateDate "
							+ "from `GalvalorConfiguration` as o1 where o1.id = ? "; 
						break;
			case Form:  SQL = "select o1.id,o1.scriptName,o1.status,o1.output,o1.creationDate,o1.updateDate "
							+ "from `GalvalorConfiguration` as o1 where o1.id = ? ";
						break;
			case List:  SQL = "select o1.id,o1.status "
							+ "from `GalvalorConfiguration` as o1 where o1.id = ? ";
						break;
			default:	throw new IllegalArgumentException("Illegal scope for this finder: " + scope);
		}
		// Prepare SQL string
		SQL = SQLParameter.prepare(SQL, id);
		ResultSet rs = null; 
		try {
			rs = sqlQuery(SQL); 
 			if (!rs.next())  throw new ObjectNotFoundException("Could not find GalvalorConfiguration " + id);
 			retVal = new GalvalorConfiguration(rs, /*start*/ 0,  scope);
 		} catch( SQLException e ){  
 			logger.log(Level.SEVERE, "Failed to run query " + SQL, e);
 			throw new QueryException("Failed to run query: " + SQL, e);
 		} finally {
 			close(rs); 
 		}
 		return retVal;
	}
	 
	/**
	* General purpose find for complex queries, use sqlTable or sqlList from GalvalorConfigurationSQL as reference.
	* 
	* @param sql SQL select statement, if params are provided the string should include place holders for these parameters. They are prepared 
	* @param params optional - prepared using SQLParameter
	* @param page fetch paging informtion, using Scope.Table or Scope.List will define the minimum number of columns to be fetched
	*/
	@NotNull
	public List<GalvalorConfiguration> find(@NotNull String sql, @Nullable List<Object> params, @NotNull Page page) throws QueryException, CopyException, PagingException { 

		List<GalvalorConfiguration> retVal = new ArrayList<GalvalorConfiguration>();
		String SQL = sql; // Prepare SQL string
		if (params != null) {
			for (Object param : params) {
				SQL = SQLParameter.prepare(SQL, param);
			}
		}
		// Now appending paging parameters
		SQL = preparePage(SQL, page);
		ResultSet rs = null; 
		try {
			rs = sqlQuery(SQL); 	
 			while (rs.next()) retVal.add(new GalvalorConfiguration(rs, 0, page.getScope()));
		} catch( SQLException e ){  
			logger.log(Level.SEVERE, "Failed to run query: " + SQL, e);
			throw new QueryException("Failed to run query: " + SQL, e);
		} finally {
			close(rs); 
		}
		return retVal;
	}
	
	/**
	* Generic finder runner, params can include String, Long, Double and java.util.Date parameters
	* 
	* @param finder enum pointing to the actual SQL used when invoking the finder
	* @param param a single parameter or a list of parameters as defined by the finder 
	* @param page paging and scope used for fetching records
	* @throws QueryException if something went wrong when executing the finder
	* @throws CopyException if something went wrong during mapping of the data
	* @throws PagingException if an invalid scope is used when fetching data
	*/
	@NotNull
	public List<GalvalorConfiguration> finder(GalvalorConfigurationSQLBase.DefaultFinder finder, Object param, Page page) throws QueryException, CopyException, PagingException {
		if (page.getScope() != Scope.List && page.getScope() != Scope.Table) 		// Verify valid scope, only for this type of finder
			throw new PagingException("Illegal scope (" + page.getScope() + ") for this finder: " + finder);
		String SQL = page.getScope() == Scope.Table ? finder.sqlTable : finder.sqlList; // No prepare on SQL strings
		if (param instanceof List) return find((page.getScope() == Scope.Table) ? finder.sqlTable : finder.sqlList, (List) param, page); 
		if (finder != GalvalorConfigurationSQLBase.DefaultFinder.FindAll) 
			SQL = SQLParameter.prepare(SQL, param);
		return find(SQL, null, page);
	}
	
	/**
	* Will find All records
	*
	*/
	@NotNull
	public List<GalvalorConfiguration> findAll(@NotNull Page page) throws QueryException, CopyException, PagingException {
		return finder(GalvalorConfigurationSQLBase.DefaultFinder.FindAll, null, page);
	}  
	
	/**
	* List by scriptName Index 
	*/
	@NotNull
	public List<GalvalorConfiguration> findByScriptName(@NotNull String finder, @NotNull Page page) throws QueryException, CopyException, PagingException {
		if (page.getScope() != Scope.List && page.getScope() != Scope.Table) 		// Verify valid scope, only for this type of finder
			throw new PagingException("Illegal scope: " + page.getScope());
		List<GalvalorConfiguration> retVal = new ArrayList<GalvalorConfiguration>();
		String SQL = ((page.getScope() == Scope.Table) ? 
			"select o1.id,o1.scriptName,o1.status,o1.creationDate,o1.updateDate from `GalvalorConfiguration` as o1 where o1.scriptName = ? order by o1.status" :
			"select o1.id,o1.status from `GalvalorConfiguration` as o1 where o1.scriptName = ? order by o1.status"); 
		SQL = SQLParameter.prepareDirty(SQL, finder);
		// Now appending paging parameters
		SQL = preparePage(SQL, page);
		ResultSet rs = null; 
		try {
			rs = sqlQuery(SQL); 	
 			while (rs.next()) retVal.add(new GalvalorConfiguration(rs, 0, page.getScope()));
		} catch( SQLException e ){  
			logger.log(Level.SEVERE, "Failed to run query " + SQL, e);
			throw new QueryException("Failed to run query: " + SQL, e);
		} finally {
			close(rs); 
		}
		return retVal;
	} 

	/**
	* List by status Index 
	*/
	@NotNull
	public List<GalvalorConfiguration> findByStatus(@NotNull GalvalorConfigurationBase.Status finder, @NotNull Page page) throws QueryException, CopyException, PagingException {
		if (page.getScope() != Scope.List && page.getScope() != Scope.Table) 		// Verify valid scope, only for this type of finder
			throw new PagingException("Illegal scope: " + page.getScope());
		List<GalvalorConfiguration> retVal = new ArrayList<GalvalorConfiguration>();
		String SQL = ((page.getScope() == Scope.Table) ? 
			"select o1.id,o1.scriptName,o1.status,o1.creationDate,o1.updateDate from `GalvalorConfiguration` as o1 where o1.status = ? order by o1.status" :
			"select o1.id,o1.status from `GalvalorConfiguration` as o1 where o1.status = ? order by o1.status"); 
		SQL = SQLParameter.prepare(SQL, finder.name());
		// Now appending paging parameters
		SQL = preparePage(SQL, page);
		ResultSet rs = null; 
		try {
			rs = sqlQuery(SQL); 	
 			while (rs.next()) retVal.add(new GalvalorConfiguration(rs, 0, page.getScope()));
		} catch( SQLException e ){  
			logger.log(Level.SEVERE, "Failed to run query " + SQL, e);
			throw new QueryException("Failed to run query: " + SQL, e);
		} finally {
			close(rs); 
		}
		return retVal;
	} 

	/**
	* Run a query to get LazyFetched columns from GalvalorConfiguration
	* @param id primary key
	* @returns a Map with lazy load objects
	*/
	@Nullable
	public Map<String, Object> fetchLazy(@NotNull Long id) throws LazyException { 
		Map<String, Object> map = null;
		String SQL = SQLParameter.prepare("select o1.id,o1.output,o1.creationDate,o1.updateDate from `GalvalorConfiguration` as o1 where  o1.id = ?",id);
		ResultSet rs = null; 
		try {
			rs = sqlQuery(SQL);
			if (!rs.next()) throw new LazyException("Could not find GalvalorConfiguration " + SQL); 
			map = GalvalorConfigurationUtil.copyLazy(rs, /*start*/ 0);
		} catch( SQLException e ){  
			logger.log(Level.SEVERE, "Failed to run query " + SQL, e);
			throw new LazyException("Failed to run query: " + SQL, e);
		} catch (CopyException e) {
			logger.log(Level.SEVERE, "Failed to copy results " + SQL, e);
			throw new LazyException("Failed to copy results " + SQL, e);
		} finally {
 			close(rs); 
		}
		return map;
	}  
	
	/**
	 * Each object will be persisted, a set of business rule violations is returned and in case of Database errors an Exception is thrown. A database
	 * transaction will be started, and rolled back in case of any violations
	 * 
	 * @param pojos collection of pojos to persist
	 */
	@NotNull
	public Set<BusinessRuleViolation> persist(@NotNull Collection<GalvalorConfiguration> pojos)
			throws GalvalorException { 
		
		Set<BusinessRuleViolation> retVal = new HashSet<BusinessRuleViolation>();
		boolean transact = !inTransaction;
		if (transact) beginTransaction();
		try {
			for (GalvalorConfiguration pojo : pojos)
				retVal.addAll(persist(pojo));
		} catch (GalvalorException | RuntimeException e) {
			if (transact) {
				transact = false;
				rollback(); 
			}
			throw e;
		} finally {
			if (transact) 
				if (retVal.isEmpty()) commit();
				else rollback();
		}
		return retVal;
	} 


	/**
	 * In case of any violations a set of business rule violations will be returned, and in case of Database errors an Exception is thrown. 
	 * 
	 * @param pojo GalvalorConfiguration to persist
	 */
	@NotNull
	public Set<BusinessRuleViolation> persist(@NotNull GalvalorConfiguration pojo)
			throws GalvalorException { 
		if (!pojo.isDirty()) return new HashSet<BusinessRuleViolation>();
		// Check for business rule violations before we go ahead and persist the pojo
		Set<BusinessRuleViolation> br = GalvalorConfigurationBusinessRules.check(pojo, pojo.isNew ? BusinessRuleViolation.Action.Insert : BusinessRuleViolation.Action.Update);
		// No business rules violated, go ahead and persist
		if (br.isEmpty()) return persist(pojo, false);
		else return br;
	} 


	/**
	 * Try to persist the object given
	 * 
	 * @param pojo the pojo to persist
	 */
	@NotNull
	protected Set<BusinessRuleViolation> persist(@NotNull GalvalorConfiguration pojo, boolean asBatch) throws GalvalorException { 
		logger.log(Level.FINE, "Updating {0}", pojo.getId());
		if (pojo.fetchScope == Scope.List)       // Cannot update objects from list
			throw new PersistException("Modification is not allowed, this object is fetched as Scope.List and cannot be persisted. " + "Fetch the object with Table or Form scope instead.");
		return soloPersist(pojo);
	} 
	

	/**
	 * Update the object given
	 * 
	 * @param pojo the pojo to persist
	 */
	@NotNull
	public Set<BusinessRuleViolation> soloPersist(@NotNull GalvalorConfiguration pojo) throws GalvalorException { 
	
		Set<BusinessRuleViolation> retVal = new HashSet<BusinessRuleViolation>();
		// Fields where changed, perform insert/update
		if (!pojo.dirty.isEmpty() || pojo.isNew) {
			String SQL; 
			if (pojo.isNew) { 
				// Insert
				pojo.dirty.put(GalvalorConfigurationFields.creationDate, null);
				pojo.creationDate = new Date((new Date().getTime()/1000)*1000);
				StringBuilder sqlInsert = new StringBuilder("insert into `GalvalorConfiguration` (");
				char comma = ' ';
				for (GalvalorConfigurationFields field : pojo.dirty.keySet()) { 
					sqlInsert.append(comma);
					sqlInsert.append(field.name());
					comma = ',';
				}
				sqlInsert.append(") values (");
				comma = ' ';
				for (int i=0; i < pojo.dirty.size(); i++) {
					sqlInsert.append(comma);
					sqlInsert.append('?');
					comma = ',';
				}
				sqlInsert.append(')');
				SQL = sqlInsert.toString();
			} else {
				// Update  
				pojo.dirty.put(GalvalorConfigurationFields.updateDate, pojo.updateDate);
				pojo.updateDate = new Date((new Date().getTime()/1000)*1000);
				StringBuilder sqlUpdate = new StringBuilder("update `GalvalorConfiguration` set ");
				char comma = ' ';
				for (GalvalorConfigurationFields field : pojo.dirty.keySet()) {
					sqlUpdate.append(comma);
					sqlUpdate.append(field.name()).append("=?");
					comma = ',';
				}
				sqlUpdate.append(" where id=?"); 
				SQL = sqlUpdate.toString();
			}
			for (GalvalorConfigurationFields field : pojo.dirty.keySet()) {
				switch (field) {
					case output:
						if (pojo.output == null) SQL = SQLParameter.prepareNull(SQL);
						else SQL = SQLParameter.prepareDirty(SQL, pojo.output);
						break;
					case status:
						SQL = SQLParameter.prepare(SQL, pojo.status.name());
						break; 
					case scriptName:
						if (pojo.scriptName == null) SQL = SQLParameter.prepareNull(SQL);
						else SQL = SQLParameter.prepareDirty(SQL, pojo.scriptName);
						break;
					case creationDate:
						SQL = SQLParameter.prepareTime(SQL, pojo.creationDate);
						break;
					case updateDate:
						SQL = SQLParameter.prepareTime(SQL, pojo.updateDate);
						break;
					default:
						break;
				}
			}
			ResultSet rs = null; 
			try {
				if (pojo.isNew) { 
					st.st.execute(SQL, Statement.RETURN_GENERATED_KEYS);
					if (st.st.getUpdateCount() != 1)
						logger.log(Level.WARNING, "Not the expected update result, " + "updateCount = {0}", st.st.getUpdateCount());
					if (st.st.getWarnings() != null) {
						logger.log(Level.WARNING, "JDBC returned warnings, " + "exiting with exception");
						throw new PersistException("GalvalorConfiguration was not persisted " + st.st.getWarnings().getMessage());
					}
					rs = st.st.getGeneratedKeys();	// Fill in PK
					rs.next();
					pojo.id = rs.getLong(1);
				} else { 
					SQL = SQLParameter.prepare(SQL, pojo.getId());
					execute(SQL);
					if (st.st.getUpdateCount() != 1)
						logger.log(Level.WARNING, "Not the expected update result, " + "updateCount = {0}", st.st.getUpdateCount());
				}
				pojo.dirty.clear();
				pojo.isNew = false;
			} catch(MySQLIntegrityConstraintViolationException e) {   
				int start = e.toString().indexOf("for key '"); // Identify the index that was violated
				if (start > 0) {
					String indexName = e.toString().substring(start + 9);
					indexName = indexName.substring(0, indexName.indexOf("'"));
					retVal.add(
						new BusinessRuleViolation(pojo, 
							 GalvalorConfigurationFields.valueOf(uniqueKeyAttribute("GalvalorConfiguration", indexName)), 
							 BusinessRuleViolation.StandardRule.UniqueKey.ruleId, 
							 pojo.getId() == null ? 
							 	BusinessRuleViolation.Action.Insert : BusinessRuleViolation.Action.Update));
				} else 
					retVal.add(new BusinessRuleViolation(pojo, null, 
							BusinessRuleViolation.StandardRule.UniqueKey.ruleId, 
							pojo.getId() == null ? BusinessRuleViolation.Action.Insert : BusinessRuleViolation.Action.Update));
			} catch( SQLException e ){ 
		 		logger.log(Level.SEVERE, "Failed to perform persist: " + SQL, e);
		 		throw new PersistException("Failed to perform persist: " + SQL, e);
		 	} finally {
		 		close(rs);
		 	}
		}
		return retVal;
	}  
	
	
	/**
	 * Delete a GalvalorConfiguration object from the GalvalorConfiguration table
	 * 
	 * @param pojo GalvalorConfiguration to delete
	 */
	@NotNull
	public Set<BusinessRuleViolation> delete(@NotNull GalvalorConfiguration pojo) throws GalvalorException {
		if (pojo.getId() == null) throw new ObjectNotFoundException("You are trying to delete a GalvalorConfiguration that is not in the database");
		Set<BusinessRuleViolation> br = GalvalorConfigurationBusinessRules.check(pojo, BusinessRuleViolation.Action.Delete);
		if (br.isEmpty()) delete(pojo, false);
		return br;
	}

	
	/**
	 * Delete a GalvalorConfiguration object from the GalvalorConfiguration table
	 * 
	 * @param pojo GalvalorConfiguration to delete
	 */
	protected void delete(GalvalorConfiguration pojo, boolean asBatch) throws QueryException { 
		logger.log(Level.FINE, "Deleting {0}", pojo.getId()); 
		String SQL = SQLParameter.prepare("delete from `GalvalorConfiguration` where id = ?", pojo.getId());
		execute(SQL);
	}
	
	/**
	* Example main method
	*/
	public static void main(String[] args) throws  GalvalorException {
		GalvalorConfigurationService _galvalorConfigurationService = ServiceFactory.galvalorConfigurationService();
   		for (GalvalorConfiguration testRecord : _galvalorConfigurationService.findAll(new Page(Scope.Table, Mode.Page ,100) ) ) {
   			if (testRecord.scriptName != null) System.out.print(testRecord.scriptName);
   			else System.out.print("NULL");
   			System.out.print("-");
   			if (testRecord.status != null) System.out.print(testRecord.status);
   			else System.out.print("NULL");
   			System.out.print("-");
   			System.out.println();
		}
		ServiceFactory.close(_galvalorConfigurationService);
	}
}
