/*
 * Checks the live GalvalorConfiguration table against GalvalorConfigurationFields and writes each
 * mismatch to out. check reads the table's column metadata into a map keyed by column name. It
 * then makes two passes: the first finds database columns that have no field, and the second finds
 * fields whose column is missing, has a different SQL type, or breaks a nullability, size or enum
 * rule. The Statement supplies both the connection used for metadata and the statement used for
 * the status enum query.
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

import galvalor.configuration.rdo.model.fields.GalvalorConfigurationFields;
import galvalor.db.Statement;
import galvalor.exceptions.ConnectException;
import galvalor.exceptions.QueryException;
import galvalor.service.ServiceBase;

/**
 * Compares the live GalvalorConfiguration table with GalvalorConfigurationFields. Each mismatch is
 * printed to out as an HTML fragment ending in <br>, so a table that fully matches prints nothing.
 */
public class GalvalorConfigurationTableCheck {
    private final static transient Logger logger = Logger.getLogger(GalvalorConfigurationTableCheck.class.getName());
    private final Statement st;

    public GalvalorConfigurationTableCheck(Statement st) {
        this.st = st;
    }

    public void check(@NotNull PrintWriter out) throws ConnectException, QueryException {
        ResultSet rs = null;
        try {
            rs = st.con.con.getMetaData().getColumns("", "", "GalvalorConfiguration", "");
            Map<String, Map<String, Object>> map = new HashMap<String, Map<String, Object>>();

            while (rs.next()) {
                // Only the four metadata values the checks use are kept for each column. If a
                // column name comes back twice, the later row replaces the earlier one.
                Map<String, Object> column = new HashMap<String, Object>();
                column.put("COLUMN_NAME", rs.getString("COLUMN_NAME"));
                column.put("DATA_TYPE", rs.getInt("DATA_TYPE"));
                column.put("COLUMN_SIZE", rs.getInt("COLUMN_SIZE"));
                column.put("IS_NULLABLE", rs.getString("IS_NULLABLE"));
                map.put(rs.getString("COLUMN_NAME"), column);
            }

            // This loop follows HashMap order, so these messages come out in no fixed order. A
            // column passes if any field name equals it, ignoring case.
            for (String key : map.keySet()) {
                boolean found = false;
                for (GalvalorConfigurationFields field : GalvalorConfigurationFields.values()) {
                    if (map.get(key).get("COLUMN_NAME").toString().equalsIgnoreCase(field.name())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    out.print("GalvalorConfiguration does not have " + key + " attribute but it exists in database.<br>");
                }
            }

            // Fields are visited in enum declaration order. Assigning sqlType changes the shared
            // enum constant itself, so the TIMESTAMP and BIT values stay in place for later calls
            // and for any other code that reads sqlType.
            for (GalvalorConfigurationFields field : GalvalorConfigurationFields.values()) {
                if(field.name().equalsIgnoreCase("creationDate")) {
                    field.sqlType = java.sql.Types.TIMESTAMP;
                }
                if(field.name().equalsIgnoreCase("updateDate")) {
                    field.sqlType = java.sql.Types.TIMESTAMP;
                }
                // BOOLEAN fields are expected to show up as BIT columns.
                if(field.sqlType == java.sql.Types.BOOLEAN) {
                    field.sqlType = java.sql.Types.BIT;
                }
                // Unlike the first pass, this lookup is case-sensitive on field.name(). For
                // example, a BOOLEAN field (16) has become BIT (-7) and now needs a BIT column.
                // Any failure here gives one combined message and skips the rules below.
                if (map.containsKey(field.name()) && Integer.parseInt(map.get(field.name()).get("DATA_TYPE").toString()) == field.sqlType) {
                    if(field.name().equalsIgnoreCase("scriptName")) {
                        if(!(map.get(field.name()).get("IS_NULLABLE").toString()).equalsIgnoreCase("YES")) {
                            out.print("GalvalorConfiguration." + field.name() + " can have null values.<br>");
                        }
                        if(Integer.parseInt(map.get(field.name()).get("COLUMN_SIZE").toString()) != 255) {
                            out.print("GalvalorConfiguration." + field.name() + "'s maxlength do not match the database's.<br>");
                        }
                    }
                    if(field.name().equalsIgnoreCase("Status")) {
                        if(!(map.get(field.name()).get("IS_NULLABLE").toString()).equalsIgnoreCase("NO")) {
                            out.print("GalvalorConfiguration." + field.name() + " can't have null values.<br>");
                        }
                        String enumValue = "";
                        // The metadata result set is closed here because rs is reused for the
                        // status query, and the finally block closes only what rs holds last.
                        ServiceBase.close(rs);
                        rs = st.st.executeQuery("show columns from `GalvalorConfiguration` like 'status'");
                        // If several rows match, the last one wins. If none match, enumValue stays
                        // empty and the message below prints an empty value.
                        while (rs.next()) {
                            enumValue = rs.getString("Type");
                        }
                        // The comparison is exact and case-sensitive, so changing the enum in
                        // CREATE_TABLE also requires changing this literal.
                        if(!enumValue.equals("enum('New','Ready','Error')")) {
                            out.print("GalvalorConfiguration." + field.name() + "'s value enum('New','Ready','Error') do not match the database's value "+enumValue+".<br>");
                        }
                    }
                    if(field.name().equalsIgnoreCase("output")) {
                        if((map.get(field.name()).get("IS_NULLABLE").toString()).equalsIgnoreCase("YES")) {
                        } else {
                            out.print("GalvalorConfiguration." + field.name() + " can have null values.<br>");
                        }
                        if(Integer.parseInt(map.get(field.name()).get("COLUMN_SIZE").toString()) != 20000) {
                            out.print("GalvalorConfiguration." + field.name() + "'s maxlength do not match the database's.<br>");
                        }
                    }
                } else {
                    out.print("GalvalorConfiguration." + field.name() + " does not exist or its sqltype does not match according to xml.<br>");
                }
            }
        } catch (SQLException e) {
            // Messages already printed to out stay written when the SQLException is logged and
            // rethrown as QueryException.
            logger.log(Level.SEVERE, "Failed to execute check GalvalorConfiguration", e);
            throw new QueryException("failed to execute check GalvalorConfiguration", e);
        } finally {
            ServiceBase.close(rs);
        }
    }
}
