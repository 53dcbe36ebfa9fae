/*
 * Checks the live GalvalorTrash table against GalvalorTrashFields and writes each mismatch to out.
 * The table's column metadata is read once into a map keyed by column name. One pass reports
 * database columns that have no field; a second pass reports fields whose column is missing or has
 * the wrong SQL type, then applies per-column nullability and size rules.
 */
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
            // The single result set is fully copied into map before any checks run, so the finally
            // block has only this one to close.
            rs = st.con.con.getMetaData().getColumns("", "", "GalvalorTrash", "");
            Map<String, Map<String, Object>> map = new HashMap<String, Map<String, Object>>();

            while (rs.next()) {
                Map<String, Object> column = new HashMap<String, Object>();
                column.put("COLUMN_NAME", rs.getString("COLUMN_NAME"));
                column.put("DATA_TYPE", rs.getInt("DATA_TYPE"));
                column.put("COLUMN_SIZE", rs.getInt("COLUMN_SIZE"));
                column.put("IS_NULLABLE", rs.getString("IS_NULLABLE"));
                map.put(rs.getString("COLUMN_NAME"), column);
            }

            // Output order follows HashMap iteration and is not fixed. A column counts as known if
            // a field name equals it, ignoring case.
            for (String key : map.keySet()) {
                boolean found = false;
                for (GalvalorTrashFields field : GalvalorTrashFields.values()) {
                    if (map.get(key).get("COLUMN_NAME").toString().equalsIgnoreCase(field.name())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    out.print("GalvalorTrash does not have " + key + " attribute but it exists in database.<br>");
                }
            }

            // Setting sqlType mutates the enum constant, so the TIMESTAMP and BIT values persist
            // after check returns and are seen by every other user of GalvalorTrashFields.
            for (GalvalorTrashFields field : GalvalorTrashFields.values()) {
                if(field.name().equalsIgnoreCase("creationDate")) {
                    field.sqlType = java.sql.Types.TIMESTAMP;
                }
                if(field.name().equalsIgnoreCase("updateDate")) {
                    field.sqlType = java.sql.Types.TIMESTAMP;
                }
                // BIT is the type BOOLEAN fields are matched against.
                if(field.sqlType == java.sql.Types.BOOLEAN) {
                    field.sqlType = java.sql.Types.BIT;
                }
                // The lookup here is case-sensitive. For example, a field named objectid would not
                // find an objectId column and would be reported as missing. The type must equal
                // the adjusted sqlType before the rules below are applied.
                if (map.containsKey(field.name()) && Integer.parseInt(map.get(field.name()).get("DATA_TYPE").toString()) == field.sqlType) {
                    if(field.name().equalsIgnoreCase("objectId")) {
                        if(!(map.get(field.name()).get("IS_NULLABLE").toString()).equalsIgnoreCase("NO")) {
                            out.print("GalvalorTrash." + field.name() + " can't have null values.<br>");
                        }
                    }
                    // undoHash must be NOT NULL with COLUMN_SIZE 40, which matches varchar(40) in
                    // CREATE_TABLE.
                    if(field.name().equalsIgnoreCase("undoHash")) {
                        if(!(map.get(field.name()).get("IS_NULLABLE").toString()).equalsIgnoreCase("NO")) {
                            out.print("GalvalorTrash." + field.name() + " can't have null values.<br>");
                        }
                        if(Integer.parseInt(map.get(field.name()).get("COLUMN_SIZE").toString()) != 40) {
                            out.print("GalvalorTrash." + field.name() + "'s maxlength do not match the database's.<br>");
                        }
                    }
                    if(field.name().equalsIgnoreCase("objectName")) {
                        if(!(map.get(field.name()).get("IS_NULLABLE").toString()).equalsIgnoreCase("NO")) {
                            out.print("GalvalorTrash." + field.name() + " can't have null values.<br>");
                        }
                        if(Integer.parseInt(map.get(field.name()).get("COLUMN_SIZE").toString()) != 255) {
                            out.print("GalvalorTrash." + field.name() + "'s maxlength do not match the database's.<br>");
                        }
                    }
                    // userId is the one column checked here that must allow nulls. It has no size
                    // rule.
                    if(field.name().equalsIgnoreCase("userId")) {
                        if(!(map.get(field.name()).get("IS_NULLABLE").toString()).equalsIgnoreCase("YES")) {
                            out.print("GalvalorTrash." + field.name() + " can have null values.<br>");
                        }
                    }
                } else {
                    out.print("GalvalorTrash." + field.name() + " does not exist or its sqltype does not match according to xml.<br>");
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
