package galvalor.configuration.rdo.service;

import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.SQLException;

import galvalor.configuration.rdo.service.check.GalvalorConfigurationTableCheck;
import galvalor.configuration.rdo.service.check.GalvalorTrashTableCheck;
import galvalor.configuration.rdo.sql.base.GalvalorConfigurationSQLBase;
import galvalor.configuration.rdo.sql.base.GalvalorTrashSQLBase;
import galvalor.exceptions.ConnectException;
import galvalor.exceptions.GalvalorException;
import galvalor.exceptions.QueryException;
import galvalor.service.ServiceBase;

/**
 * Creates the tables that are missing and checks the ones that exist against the model.
 */
public class Upgrade extends ServiceBase {

  public Upgrade() throws ConnectException {
    super("default");
  }

  /** Creates each missing table from its CREATE_TABLE and prints the findings of the others' checks. */
  public void upgrade(PrintWriter out) throws GalvalorException {
    if (exists("GalvalorConfiguration")) {
      new GalvalorConfigurationTableCheck(st).check(out);
      out.println();
    } else {
      execute(GalvalorConfigurationSQLBase.CREATE_TABLE);
      out.println("Created GalvalorConfiguration");
    }
    if (exists("GalvalorTrash")) {
      new GalvalorTrashTableCheck(st).check(out);
      out.println();
    } else {
      execute(GalvalorTrashSQLBase.CREATE_TABLE);
      out.println("Created GalvalorTrash");
    }
    out.flush();
  }

  private boolean exists(String table) throws QueryException {
    ResultSet rs = null;
    try {
      rs = st.con.con.getMetaData().getTables(null, null, table, null);
      return rs.next();
    } catch (SQLException e) {
      throw new QueryException("Failed to look for table " + table, e);
    } finally {
      close(rs);
    }
  }

  /**
   * Drops the table.
   *
   * @param ifExists no error when the table is missing
   * @param temporary drop only a temporary table of that name
   */
  public void drop(String table, boolean ifExists, boolean temporary) throws QueryException {
    execute("drop " + (temporary ? "temporary " : "") + "table " + (ifExists ? "if exists " : "") + "`" + table + "`");
  }

  public static void main(String[] args) throws GalvalorException {
    Upgrade upgrade = new Upgrade();
    try {
      upgrade.upgrade(new PrintWriter(System.out));
    } finally {
      upgrade.close();
    }
  }
}
