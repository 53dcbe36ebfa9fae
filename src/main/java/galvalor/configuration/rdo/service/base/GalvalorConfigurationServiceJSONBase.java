package galvalor.configuration.rdo.service.base;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import galvalor.api.fetch.Page;
import galvalor.api.fetch.Scope;
import galvalor.configuration.rdo.service.GalvalorConfigurationUtil;
import galvalor.configuration.rdo.sql.base.GalvalorConfigurationSQLBase;
import galvalor.db.SQLParameter;
import galvalor.exceptions.ConnectException;
import galvalor.exceptions.CopyException;
import galvalor.exceptions.ObjectNotFoundException;
import galvalor.exceptions.PagingException;
import galvalor.exceptions.QueryException;
import galvalor.service.ServiceBase;
import galvalor.util.JSONWriter;

/**
* Root class for GalvalorConfigurationServiceJSON, the Service class of pojo type GalvalorConfiguration
* <p>
*/

public  class GalvalorConfigurationServiceJSONBase extends ServiceBase 
{
	private final static transient Logger logger = 
		Logger.getLogger("galvalor.configuration.rdo.service.GalvalorConfigurationServiceJSON"); 
	
	/**
	* Do not use this constructor, use the ServiceFactory instead
	*
	* @throws ConnectException
	*/ 
	protected GalvalorConfigurationServiceJSONBase() throws ConnectException { 
	 	super("default");
	}  
	
	/**
	* Do not use this constructor, use the ServiceFactory instead
	*/ 
	protected GalvalorConfigurationServiceJSONBase(ServiceBase chain) { 
	 	super(chain, "default");
	 	inTransaction = true;
	}  
	
	/**
	* Find GalvalorConfiguration based on PK.
	* This method will write the information in a JSON format.
	* 
	* @param id primary key identifier
	* @param scope minimize size of the fetched record
	* @param writer writer to output data to
	*/
	public void findById(@NotNull Long id, @NotNull Scope scope, @NotNull JSONWriter writer) 
					throws QueryException, CopyException, ObjectNotFoundException, PagingException { 
		String SQL;
		if (scope == Scope.Table) 
			SQL = "select o1.id,o1.scriptName,o1.status,o1.creationDate,o1.updateDate "
							+ "from `GalvalorConfiguration` as o1 where o1.id = ? "; 
		else if (scope == Scope.List)
			SQL = "select o1.id,o1.status "
							+ "from `GalvalorConfiguration` as o1 where o1.id = ? "; 
		else if (scope == Scope.Form)
			SQL = "select o1.id,o1.scriptName,o1.status,o1.output,o1.creationDate,o1.updateDate "
							+ "from `GalvalorConfiguration` as o1 where o1.id = ? ";
		else 
			throw new PagingException("Illegal scope for this finder: " + scope);
		// Prepare SQL string
		SQL = SQLParameter.prepare(SQL, id);
		ResultSet rs = null; 
 		try {
 			rs = st.st.executeQuery(SQL);
 			writer.responseStart();
 			if (!rs.next())  
 				throw new ObjectNotFoundException("Failed to find GalvalorConfiguration, using " + SQL);
 			GalvalorConfigurationUtil.jsonStream(rs, /*start*/ 0, 																	  writer, scope);
 			writer.responseEnd();
		} catch( SQLException e ){  
			logger.log(Level.SEVERE, "Failed to run query " + SQL, e);
			throw new QueryException("Failed to run query: " + SQL, e);
		} finally {
			close(rs); 
		}
	}
	 
	/**
	* This method will write a JSON format for each record found, all one JSON array.
	* 
	* @param ids primary key identifiers per scope
	* @param writer writer to output data to
	*/
	public void findById(@NotNull Map<Scope, Set<Long>> ids, @NotNull JSONWriter writer) 
					throws QueryException, CopyException { 
		ResultSet rs = null; 
		String SQL = null;
		writer.responseStart();
		writer.print('[');
		char comma = ' ';
		try {
			for (Scope scope : ids.keySet()) {
				if (ids.get(scope).isEmpty()) continue;
				if (scope == Scope.Form)
					SQL = "select o1.id,o1.scriptName,o1.status,o1.output,o1.creationDate,o1.updateDate "
							+ "from `GalvalorConfiguration` as o1 where o1.id in (?) ";
				else if (scope == Scope.Table) 
					SQL = "select o1.id,o1.scriptName,o1.status,o1.creationDate,o1.updateDate "
							+ "from `GalvalorConfiguration` as o1 where o1.id in (?) "; 
				else if (scope == Scope.List)
					SQL = "select o1.id,o1.status "
							+ "from `GalvalorConfiguration` as o1 where o1.id in (?) ";
				else throw new IllegalArgumentException("Illegal scope " + scope);
				// Prepare SQL string
				SQL = SQLParameter.prepare(SQL, ids.get(scope));
				rs = st.st.executeQuery(SQL); 
				while (rs.next()) {
					writer.print(comma);
	 				GalvalorConfigurationUtil.jsonStream(rs, /*start*/ 0, 										 writer, scope);
	 				comma = ',';
				}
			}
		} catch( SQLException e ){  
			logger.log(Level.SEVERE, "Failed to run query: " + SQL, e);
			throw new QueryException("Failed to run query: " + SQL, e);
		} finally {
			close(rs); 
		}
		writer.responseWithArrayEnd();
	}
	 
	/**
	* General purpose finder that provides a JSON response of all objects found
	* 
	* @param finder enum pointing to the actual SQL used when invoking the finder
	* @param param optional - comma separated parameters, each prepared using SQLParameter
	* @param page fetch paging informtion, using Scope.Table or Scope.List will define the minimum number of columns to be fetched
	* @param writer writer to output data to
	*/
	public void finder(@NotNull GalvalorConfigurationSQLBase.DefaultFinder finder, @Nullable Object param, @NotNull Page page, 
			@NotNull JSONWriter writer) throws QueryException, CopyException, PagingException { 
		// Verify valid scope, only for this type of finder
		if (page.getScope() != Scope.List && page.getScope() != Scope.Table) 
			throw new PagingException("Illegal scope (" + page.getScope() + ") for this finder: " + finder);
		String SQL = (page.getScope() == Scope.Table) ? finder.sqlTable : finder.sqlList;
		if (finder != GalvalorConfigurationSQLBase.DefaultFinder.FindAll) {
			Object[] params = param.toString().split(",");
			for (Object s : params)
			SQL = SQLParameter.prepare(SQL, s);
		}
		// Now appending paging parameters
		SQL = preparePage(SQL, page);
		// Now query the database
		ResultSet rs = null; 
		try {
 			rs = st.st.executeQuery(SQL);
 			writer.responseWithPageStart(page);
 			char comma = ' ';
 			while (rs.next()) {
 				writer.print(comma);
 				GalvalorConfigurationUtil.jsonStream(rs, /*start*/ 0, 															 writer, page.getScope());
 				comma = ',';
 			}
 			writer.responseWithArrayEnd();
		} catch( SQLException e ){  
			logger.log(Level.SEVERE, "Failed to run query " + SQL, e);
			throw new QueryException("Failed to run query: " + SQL, e);
		} finally {
			close(rs); 
		}
	}
	
	public void fetchLazy(Long id, JSONWriter writer) throws ConnectException, 
			QueryException, CopyException { 
		String SQL = SQLParameter.prepare("select o1.id,o1.output,o1.creationDate,o1.updateDate from `GalvalorConfiguration` as o1 where  o1.id = ?",id);
		ResultSet rs = null; 
		try {
 			rs = st.st.executeQuery(SQL);
 			writer.responseStart();
 			if (rs.next())  {
 				GalvalorConfigurationUtil.jsonStream(rs, /*start*/ 0, 								 writer, Scope.Lazy);
 			}
 			writer.responseEnd();
		} catch( SQLException e ){  
			logger.log(Level.SEVERE, "Failed to run query " + SQL, e);
			throw new QueryException("Failed to run query: " + SQL, e);
		} finally {
			close(rs); 
		}

	} 
	
}
