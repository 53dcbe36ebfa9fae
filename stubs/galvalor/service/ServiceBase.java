package galvalor.service;

import java.sql.ResultSet;
import java.sql.SQLException;

import galvalor.api.fetch.Page;
import galvalor.db.Connection;
import galvalor.db.Statement;
import galvalor.exceptions.ConnectException;
import galvalor.exceptions.PagingException;
import galvalor.exceptions.QueryException;

/**
 * Stand-in for outside framework code: the root of the services. It opens a named connection, or
 * joins the connection, and so the transaction, of the service that it is chained to.
 * inTransaction marks a service that runs in a transaction begun by another.
 */
public class ServiceBase {
  public Statement st;
  public boolean inTransaction;
  private final boolean chained;

  public ServiceBase(String name) throws ConnectException {
    try {
      st = new Statement(new Connection(name));
    } catch (SQLException e) {
      throw new ConnectException("Failed to create a statement on " + name, e);
    }
    chained = false;
  }

  public ServiceBase(ServiceBase chain, String name) {
    try {
      st = new Statement(chain.st.con);
    } catch (SQLException e) {
      throw new IllegalStateException("Failed to create a statement on " + name, e);
    }
    chained = true;
  }

  public ResultSet sqlQuery(String sql) throws SQLException {
    return st.st.executeQuery(sql);
  }

  public void execute(String sql) throws QueryException {
    try {
      st.st.execute(sql);
    } catch (SQLException e) {
      throw new QueryException("Failed to execute " + sql, e);
    }
  }

  public String preparePage(String sql, Page page) throws PagingException {
    if (page.pageSize <= 0 || page.page < 0) {
      throw new PagingException("Illegal page " + page.page + " of size " + page.pageSize);
    }
    return sql + " limit " + page.pageSize + " offset " + (long) page.page * page.pageSize;
  }

  /** The column of the index indexName of table. */
  public String uniqueKeyAttribute(String table, String indexName) throws QueryException {
    try (ResultSet rs = st.con.con.getMetaData().getIndexInfo(null, null, table, true, false)) {
      while (rs.next()) {
        if (indexName.equals(rs.getString("INDEX_NAME"))) {
          return rs.getString("COLUMN_NAME");
        }
      }
      throw new QueryException("No unique index " + indexName + " on " + table);
    } catch (SQLException e) {
      throw new QueryException("Failed to read the indexes of " + table, e);
    }
  }

  public void beginTransaction() throws QueryException {
    try {
      st.con.con.setAutoCommit(false);
    } catch (SQLException e) {
      throw new QueryException("Failed to begin a transaction", e);
    }
  }

  public void commit() throws QueryException {
    try {
      st.con.con.commit();
      st.con.con.setAutoCommit(true);
    } catch (SQLException e) {
      throw new QueryException("Failed to commit", e);
    }
  }

  public void rollback() throws QueryException {
    try {
      st.con.con.rollback();
      st.con.con.setAutoCommit(true);
    } catch (SQLException e) {
      throw new QueryException("Failed to roll back", e);
    }
  }

  public static void close(ResultSet rs) {
    try {
      if (rs != null) {
        rs.close();
      }
    } catch (SQLException e) {
      // nothing left to release
    }
  }

  /** Closes the statement, and the connection unless it belongs to the chain. */
  public void close() {
    try {
      st.st.close();
      if (!chained) {
        st.con.con.close();
      }
    } catch (SQLException e) {
      // nothing left to release
    }
  }
}
