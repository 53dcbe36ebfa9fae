package galvalor.db;

import java.io.IOException;
import java.io.InputStream;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import galvalor.exceptions.ConnectException;

/**
 * Stand-in for outside framework code: a named JDBC connection. NAME.url, NAME.user and
 * NAME.password come from galvalor.properties on the class path; system properties of the same
 * names override them.
 */
public class Connection {
  public final java.sql.Connection con;

  public Connection(String name) throws ConnectException {
    Properties settings = new Properties();
    try (InputStream in = Connection.class.getResourceAsStream("/galvalor.properties")) {
      if (in != null) {
        settings.load(in);
      }
      con = DriverManager.getConnection(setting(settings, name + ".url"),
          setting(settings, name + ".user"), setting(settings, name + ".password"));
    } catch (IOException | SQLException e) {
      throw new ConnectException("Failed to open connection " + name, e);
    }
  }

  private static String setting(Properties settings, String key) {
    return System.getProperty(key, settings.getProperty(key));
  }
}
