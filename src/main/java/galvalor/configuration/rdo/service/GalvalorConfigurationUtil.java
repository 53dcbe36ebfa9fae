/*
 * Each row-based method reads id from column 1+offset and the scope's fields from 2+offset onward,
 * so offset can point at one entity's columns inside a wider joined row. copy(pojo, writer) writes
 * the same JSON keys, in the same order, as jsonStream, but takes them from getters instead of
 * columns. from loads an existing record through the service when an id parameter is present, then
 * overlays only the parameters the request carries. Read failures are rethrown as CopyException
 * after the result set's column names are logged.
 */
package galvalor.configuration.rdo.service;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import galvalor.api.fetch.Scope;
import galvalor.configuration.rdo.model.GalvalorConfiguration;
import galvalor.configuration.rdo.model.base.GalvalorConfigurationBase;
import galvalor.configuration.rdo.model.base.GalvalorConfigurationBase.Status;
import galvalor.configuration.rdo.model.fields.GalvalorConfigurationFields;
import galvalor.db.SQLParameter;
import galvalor.exceptions.CopyException;
import galvalor.exceptions.JSONException;
import galvalor.exceptions.LazyException;
import galvalor.exceptions.GalvalorException;
import galvalor.util.JSONWriter;

/**
 * Maps GalvalorConfiguration between JDBC rows, JSON and HTTP requests. The column order per scope
 * is shared by copy and jsonStream.
 */
public class GalvalorConfigurationUtil {

  private static final transient Logger logger = Logger.getLogger(GalvalorConfigurationUtil.class.getName());
  
  /**
   * Copy data from JDBC into the POJO for this fetch scope.
   * 
   * @param rs
   * @param offset
   * @param retval
   * @throws CopyException
   */
  public static void copy(@NotNull ResultSet rs, int offset, @NotNull Scope scope, @NotNull GalvalorConfigurationBase retval) throws CopyException {

    // This is set before any column is read, so the object keeps the scope it was filled for;
    // copy(pojo, writer) later chooses its JSON keys from this field.
    retval.fetchScope = scope;
    // Holds the relative column being read so the error message can name it; a failure on Table's
    // updateDate reports position 5 whatever the offset is.
    int position = 1;
    
    try {
      // JDBC getLong returns 0 for SQL NULL, so a NULL id cannot be told apart from id 0 here.
      retval.id = rs.getLong(1 + offset);
      // Scopes not handled below, Lazy included, end in CopyException; the lazy output column is
      // read by copyLazy instead.
      if (scope == Scope.List) { // Gallery
        position = 2;
        retval.status = Status.valueOfNullSafe(rs.getString(2 + offset));
      }
      else if (scope == Scope.Table) {
        position = 2;
        retval.scriptName = rs.getString(2 + offset);
        position = 3;
        retval.status = Status.valueOfNullSafe(rs.getString(3 + offset));
        position = 4;
        // A NULL timestamp leaves whatever value retval already held rather than clearing it; the
        // column is read a second time for the conversion.
        if (null != rs.getTimestamp(4 + offset)) {
          retval.creationDate = new Date(rs.getTimestamp(4 + offset).getTime());
        }
        position = 5;
        if (null != rs.getTimestamp(5 + offset)) {
          retval.updateDate = new Date(rs.getTimestamp(5 + offset).getTime());
        }
      }
      else if (scope == Scope.Form ) {
        position = 2;
        retval.scriptName = rs.getString(2 + offset);
        position = 3;
        retval.status = Status.valueOfNullSafe(rs.getString(3 + offset));
        position = 4;
        retval.output = rs.getString(4 + offset);
        position = 5;
        if (null != rs.getTimestamp(5 + offset)) {
          retval.creationDate = new Date(rs.getTimestamp(5 + offset).getTime());
        }
        position = 6;
        if (null != rs.getTimestamp(6 + offset)) {
          retval.updateDate = new Date(rs.getTimestamp(6 + offset).getTime());
        }
      }
      else {
        throw new CopyException("Unsupported scope " + scope);
      }
    }
    catch (SQLException e) {
      String columns = "";
      try {
        // Builds pairs such as "id [1],status [2]," so the logged list can be matched against
        // position plus offset; a metadata failure leaves the list partial.
        for (int i = 1 ; i<=rs.getMetaData().getColumnCount(); i++) {
          columns += rs.getMetaData().getColumnName(i) + " [" + i + "],";
        }
      }
      catch (SQLException e2) {
        // ignore
      }
      logger.log(Level.INFO, "Columns for following exception {0}", columns);
      // If column 1 itself failed, retval.id still holds whatever the object had before, so the
      // reported id may not belong to this row.
      throw new CopyException("Failed to copy from field to object GalvalorConfiguration at field id/scope/position/offset: " + retval.id + "/" + scope + "/" + position + "/" + offset, e);
    }
  }

  /**
   * Copy lazy fields into a Map
   * 
   * @param rs
   * @param offset
   * @return
   * @throws CopyException
   */
  public static @NotNull Map<String, Object> copyLazy(@NotNull ResultSet rs, int offset) throws CopyException {

    Map<String, Object> map = new HashMap<>();

    try {
      // Only output at 2+offset is read; column 1+offset is taken to hold the id and is skipped,
      // and the map key is the enum name.
      String output = rs.getString(2 + offset);
      map.put(GalvalorConfigurationFields.output.name(), output);
  
      return map;
    }
    catch (Exception e) {
      throw new CopyException("Failed to copy lazy field from table to Map", e);
    }
  }

  /**
   * Note that this directly copies data from a JDBC ResultSet to a JSON output.
   * 
   * @param rs
   * @param offset
   * @param writer
   * @param scope
   * @throws CopyException
   */
  public static void jsonStream(@NotNull ResultSet rs, int offset, @NotNull JSONWriter writer, @NotNull Scope scope) throws CopyException {

    int position = 1;
    // Boxed and null until column 1 is read, so a failure before that reports the id as null.
    Long id = null;
    try {
      // Output goes straight to the writer, so on failure the writer may already hold an object
      // that was opened but never closed.
      writer.print('{');

      id = rs.getLong(1+offset);
      writer.kvp("id", id);
      writer.print(',');
      // The ordinal depends on the declaration order of Scope, so reordering its constants changes
      // the number clients receive.
      writer.kvp("_scope", scope.ordinal());

      // Each case prints the separating comma before its own key, so the closing brace never
      // follows a trailing comma.
      switch(scope) {
        case List: // Gallery with only the minimally important fields
          writer.print(',');
          position=2;
          // Status is written as the raw column string rather than being parsed through Status as
          // copy does.
          writer.quoted(GalvalorConfigurationFields.status.name(), rs.getString(2+offset));
          break;
        case Table:
          writer.print(',');
          position=2;
          // Text columns go through writer.rs with their sqlType from GalvalorConfigurationFields,
          // while dates go through dateTime with the raw Timestamp.
          writer.rs(GalvalorConfigurationFields.scriptName.sqlType, GalvalorConfigurationFields.scriptName.name(), rs.getString(2+offset));
          writer.print(',');
          position=3;
          writer.quoted(GalvalorConfigurationFields.status.name(), rs.getString(3+offset));
          position=4;
          writer.print(',');
          writer.dateTime("creationDate", rs.getTimestamp(4+offset));
          position=5;
          writer.print(',');
          writer.dateTime("updateDate", rs.getTimestamp(5+offset));
          break;
        case Form: // Form is all fields
          writer.print(',');
          position=2;
          writer.rs(GalvalorConfigurationFields.scriptName.sqlType, GalvalorConfigurationFields.scriptName.name(), rs.getString(2+offset));
          writer.print(',');
          position=3;
          writer.quoted(GalvalorConfigurationFields.status.name(), rs.getString(3+offset));
          writer.print(',');
          position=4;
          writer.rs(GalvalorConfigurationFields.output.sqlType, GalvalorConfigurationFields.output.name(), rs.getString(4+offset));
          position=5;
          writer.print(',');
          writer.dateTime("creationDate", rs.getTimestamp(5+offset));
          position=6;
          writer.print(',');
          writer.dateTime("updateDate", rs.getTimestamp(6+offset));
          break;
        // Lazy is accepted here although copy rejects it; its row carries only id and output,
        // which matches the layout copyLazy reads.
        case Lazy:
          writer.print(',');
          position=2;
          writer.rs(GalvalorConfigurationFields.output.sqlType, GalvalorConfigurationFields.output.name(), rs.getString(2+offset));
          break;
        default:
          // This is caught by the block below like any other exception in the try, so callers
          // receive it as CopyException.
          throw new IllegalArgumentException("Unsupported scope " + scope);
      }
      writer.print('}');
    }
    catch (Exception e) {
        String columns = "";
        try {
          for (int i = 1 ; i<=rs.getMetaData().getColumnCount(); i++) {
            columns += rs.getMetaData().getColumnName(i) + " [" + i + "],";
          }
        }
        catch (SQLException e2) {
          // ignore
        }
        logger.log(Level.INFO, "Columns for following exception {0}", columns);
        throw new CopyException("Failed to copy from ResultSet into JSON for GalvalorConfiguration at field id/scope/position/offset: " + id + "/" + scope + "/" + position + "/" + offset, e);
    }
}

  /**
   * Serializes an already filled POJO with the same keys and order as jsonStream, choosing fields
   * by the fetchScope that copy recorded; strings go through escaped instead of rs. Lazy or any
   * other unlisted scope, and a null fetchScope (which fails at ordinal()), all end as
   * CopyException.
   */
  public static void copy(@NotNull GalvalorConfiguration pojo, @NotNull JSONWriter writer) throws JSONException, CopyException {

    try {
      writer.print('{');

      writer.kvp("id", pojo.getId());
      writer.print(',');
      writer.kvp("_scope", pojo.fetchScope.ordinal());

      switch(pojo.fetchScope) {
        case List: // Gallery with only the minimally important fields
          writer.print(',');
          writer.quoted(GalvalorConfigurationFields.status.name(), pojo.getStatus());
          break;
        case Table:
          writer.print(',');
          writer.escaped(GalvalorConfigurationFields.scriptName.name(), pojo.getScriptName());
          writer.print(',');
          writer.quoted(GalvalorConfigurationFields.status.name(), pojo.getStatus());
          writer.print(',');
          writer.dateTime("creationDate", pojo.getCreationDate());
          writer.print(',');
          writer.dateTime("updateDate", pojo.getUpdateDate());
          break;
        case Form: // Form is all fields
          writer.print(',');
          writer.escaped(GalvalorConfigurationFields.scriptName.name(), pojo.getScriptName());
          writer.print(',');
          writer.quoted(GalvalorConfigurationFields.status.name(), pojo.getStatus());
          writer.print(',');
          writer.escaped(GalvalorConfigurationFields.output.name(), pojo.getOutput());
          writer.print(',');
          writer.dateTime("creationDate", pojo.getCreationDate());
          writer.print(',');
          writer.dateTime("updateDate", pojo.getUpdateDate());
          break;
        default:
          throw new IllegalArgumentException("Unsupported scope " + pojo.fetchScope);
      }
      writer.print('}');
    }
    catch (Exception e) {
        throw new CopyException("Failed to copy from pojo into JSON for GalvalorConfiguration", e);
    }
  }

  /**
   * Create (or update) a GalvalorConfiguration object based on the content of the request
   * 
   * @param request
   * @return
   * @throws CopyException
   */
  public static @NotNull GalvalorConfiguration from(@NotNull HttpServletRequest request) throws CopyException {

    GalvalorConfiguration pojo;

    // A non-empty id means an update, so the stored record is loaded at Form scope and every
    // field, output included, starts from stored values; otherwise a new object is filled.
    if (StringUtils.isNotEmpty( request.getParameter("id") )) {
      GalvalorConfigurationService service = null;
      try {
        service = ServiceFactory.galvalorConfigurationService();
        // Long.valueOf throws NumberFormatException for a non-numeric id, which is not a
        // GalvalorException and so passes the catch below unchanged.
        pojo = service.findById(Long.valueOf(request.getParameter("id")), Scope.Form);
      }
      catch (GalvalorException e) {
        logger.log(Level.SEVERE, "Failed to retrieve for persist GalvalorConfiguration: " + request.getParameter("id"), e);
        throw new CopyException("Failed to retrieve for persist GalvalorConfiguration: " + request.getParameter("id"), e);
      }
      finally {
        // Runs on both the success path and the failure path.
        ServiceFactory.close(service);
      }
    }
    else {
      pojo = new GalvalorConfiguration();
    }

    // Copy data from request to pojo.
    if( request.getParameterMap().containsKey("scriptName")) {
      // isBlank means a whitespace-only value such as "  " clears scriptName, while status and
      // output below use isEmpty and keep whitespace values.
      if (!StringUtils.isBlank( request.getParameter("scriptName"))) {
        pojo.setScriptName(request.getParameter("scriptName"));
      }
      else {
        pojo.setScriptName(null);
      }
    }
    
    if( request.getParameterMap().containsKey("status")) {
      if (!StringUtils.isEmpty( request.getParameter("status"))) {
        pojo.setStatus(Status.valueOfNullSafe(request.getParameter("status")));
      }
      else {
        pojo.setStatus(null);
      }
    }
    
    if( request.getParameterMap().containsKey("output")) {
      try {
        if (!StringUtils.isEmpty( request.getParameter("output"))) {
          pojo.setOutput(request.getParameter("output"));
        }
        else {
          pojo.setOutput(null);
        }
      }
      catch (LazyException e) {
        throw new CopyException("Failed to retrieved the lazy output", e);
      }
    }
    
    // Unlike the text fields, an empty date parameter leaves the date unchanged instead of
    // clearing it, and the field is set directly rather than through a setter.
    if( request.getParameterMap().containsKey("creationDate")) {
      if (!StringUtils.isEmpty( request.getParameter("creationDate") )) {
        try {
          // Dividing the milliseconds by 1000 and multiplying back drops the sub-second part, so
          // 1234567 ms becomes 1234000 ms.
          pojo.creationDate = new Date( (SQLParameter.yyyyMMddHHMMSS.parse( request.getParameter("creationDate")).getTime()/1000) * 1000);
        }
        catch (ParseException e) {
          throw new CopyException("Failed to copy this date: " + request.getParameter("creationDate"), e);
        }
      }
    }

    if( request.getParameterMap().containsKey("updateDate")) {
      if (!StringUtils.isEmpty( request.getParameter("updateDate") )) {
        try {
          pojo.updateDate = new Date( (SQLParameter.yyyyMMddHHMMSS.parse( request.getParameter("updateDate")).getTime()/1000) * 1000);
        }
        catch (ParseException e) {
          throw new CopyException("Failed to copy this date: " + request.getParameter("updateDate"), e);
        }
      }
    }

    return pojo;
  }

}
