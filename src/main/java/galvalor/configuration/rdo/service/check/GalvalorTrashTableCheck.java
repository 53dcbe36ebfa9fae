package galvalor.configuration.rdo.service.check;

import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jetbrains.annotations.NotNull;

import galvalor.configuration.rdo.model.fields.GalvalorTrashFields;
import galvalor.db.Statement;
import galvalor.exceptions.ConnectException;
import galvalor.exceptions.QueryException;
import galvalor.service.ServiceBase;

/**
 * Compares the live GalvalorTrash table with GalvalorTrashFields and prints each mismatch as an HTML
 * fragment ending in <br>.
 */
public class GalvalorTrashTableCheck {
    private final static transient Logger logger = Logger.getLogger(GalvalorTrashTableCheck.class.getName());
    private final Statement st;

    public GalvalorTrashTableCheck(Statement st) {
        this.st = st;
    }

    public void check(@NotNull PrintWriter out) throws ConnectException, QueryException {
        ResultSet rs = null;
        try {
            rs = st.con.con.getMetaData().getColumns("", "", "GalvalorTrash", "");
            Map<String, Map<String, Object>> map = new HashMap<String, Map<String, Object>>();

            while (rs.next()) {
                Map<String, Object> list = new HashMap<String, Object>();
                list.put("COLUMN_NAME", rs.getString("COLUMN_NAME"));
                list.put("DATA_TYPE", rs.getInt("DATA_TYPE"));
                list.put("COLUMN_SIZE", rs.getInt("COLUMN_SIZE"));
                list.put("IS_NULLABLE", rs.getString("IS_NULLABLE"));
                map.put(rs.getString("COLUMN_NAME"), list);
            }

            // Reports database columns that have no field, comparing names without regard to case.
            for (String key : map.keySet()) {
                boolean check = false;
                for (GalvalorTrashFields fields : GalvalorTrashFields.values()) {
                    if (map.get(key).get("COLUMN_NAME").toString().equalsIgnoreCase(fields.name())) {
                        check = true;
                        break;
                    }
                }
                if (!check) {
                    out.print("GalvalorTrash does not have " + key + " attribute but it exists in database.<br>");
                }
            }

            // Each field needs an exact-name column of the same JDBC type. A failure prints one
            // line and skips that field's other checks.
            for (GalvalorTrashFields fields : GalvalorTrashFields.values()) {
                // The dates are compared as TIMESTAMP. The change persists on the shared enum
                // constant.
                if(fields.name().equalsIgnoreCase("creationDate")) {
                    fields.sqlType = java.sql.Types.TIMESTAMP;
                }
                if(fields.name().equalsIgnoreCase("updateDate")) {
                    fields.sqlType = java.sql.Types.TIMESTAMP;
                }
                // -7 is java.sql.Types.BIT, the type BOOLEAN fields are matched against.
                if(fields.sqlType == java.sql.Types.BOOLEAN) {
                    fields.sqlType = -7;
                }
                // This lookup is case-sensitive, unlike the first pass.
                if (map.containsKey(fields.name()) && Integer.parseInt(map.get(fields.name()).get("DATA_TYPE").toString()) == fields.sqlType) {
                    // objectId must be NOT NULL, as in "objectId bigint not null".
                    if(fields.name().equalsIgnoreCase("objectId")) {
                        if(!(map.get(fields.name()).get("IS_NULLABLE").toString()).equalsIgnoreCase("NO")) {
                            out.print("GalvalorTrash." + fields.name() + " can't have null values.<br>");
                        }
                    }
                    if(fields.name().equalsIgnoreCase("undoHash")) {
                        if(!(map.get(fields.name()).get("IS_NULLABLE").toString()).equalsIgnoreCase("NO")) {
                            out.print("GalvalorTrash." + fields.name() + " can't have null values.<br>");
                        }
                        // 40 corresponds to undoHash varchar(40) in CREATE_TABLE.
                        if(Integer.parseInt(map.get(fields.name()).get("COLUMN_SIZE").toString()) != 40) {
                            out.print("GalvalorTrash." + fields.name() + "'s maxlength do not match the database's.<br>");
                        }
                    }
                    if(fields.name().equalsIgnoreCase("objectName")) {
                        if(!(map.get(fields.name()).get("IS_NULLABLE").toString()).equalsIgnoreCase("NO")) {
                            out.print("GalvalorTrash." + fields.name() + " can't have null values.<br>");
                        }
                        // 255 corresponds to objectName varchar(255).
                        if(Integer.parseInt(map.get(fields.name()).get("COLUMN_SIZE").toString()) != 255) {
                            out.print("GalvalorTrash." + fields.name() + "'s maxlength do not match the database's.<br>");
                        }
                    }
                    // userId must be nullable, since CREATE_TABLE declares it without NOT NULL.
                    if(fields.name().equalsIgnoreCase("userId")) {
                        if(!(map.get(fields.name()).get("IS_NULLABLE").toString()).equalsIgnoreCase("YES")) {
                            out.print("GalvalorTrash." + fields.name() + " can have null values.<br>");
                        }
                    }
                } else {
                    out.print("GalvalorTrash." + fields.name() + " does not exist or its sqltype does not match according to xml.<br>");
                }
            }
        } catch (SQLException e) {
            logger.log(Level.SEVERE, "Failed to execute check GalvalorTrash", e);
            throw new QueryException("failed to execute check GalvalorTrash", e);
        } finally {
            ServiceBase.close(rs);
        }
    }
}
