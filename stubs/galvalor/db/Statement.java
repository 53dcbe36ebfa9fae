package galvalor.db;

import java.sql.SQLException;

/**
 * Stand-in for outside framework code: a JDBC statement on a named connection.
 */
public class Statement {
  public final Connection con;
  public final java.sql.Statement st;

  public Statement(Connection con) throws SQLException {
    this.con = con;
    this.st = con.con.createStatement();
  }
}
