/*
 * Moves GalvalorTrash data between forms: JDBC rows into the pojo (copy), JDBC rows straight into
 * JSON (jsonStream), a pojo into JSON (the second copy), and request parameters onto a new or
 * stored pojo (from). The row readers read column n at n+offset, so the trash columns can sit
 * after other columns in a joined row. Failures become CopyException, and the row readers include
 * the column position reached.
 */
package galvalor.configuration.rdo.service;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import galvalor.api.fetch.Scope;
import galvalor.configuration.rdo.model.GalvalorTrash;
import galvalor.configuration.rdo.model.base.GalvalorTrashBase;
import galvalor.configuration.rdo.model.fields.GalvalorTrashFields;
import galvalor.db.SQLParameter;
import galvalor.exceptions.CopyException;
import galvalor.exceptions.JSONException;
import galvalor.exceptions.GalvalorException;
import galvalor.util.JSONWriter;

/**
 * Maps GalvalorTrash between JDBC rows, JSON and HTTP requests. The column order per scope is
 * shared by copy and jsonStream: List is id, objectId, undoHash; Table and Form add objectName,
 * userId and the two dates.
 */
public class GalvalorTrashUtil {

  /**
   * Failures are logged here before being rethrown; a failed lookup in from is logged as SEVERE,
   * the rest as INFO.
   */
  private static final transient Logger logger = Logger.getLogger(GalvalorTrashUtil.class.getName());

  /**
   * Copy data from JDBC into the POJO for this fetch scope.
   */
  public static void copy(@NotNull ResultSet rs, int offset, @NotNull Scope scope, @NotNull GalvalorTrashBase retval) throws CopyException {

    // The scope is recorded before any column is read, so it is set even when copy fails.
    retval.fetchScope = scope;
    // Tracks the column being read so the exception message can say where copying stopped.
    int position = 1;

    try {
      // The id is read before the scope check, so an unsupported scope still leaves the id filled
      // in and shows it in the message.
      retval.id = rs.getLong(1 + offset);
      if (scope != Scope.List && scope != Scope.Table && scope != Scope.Form) {
        throw new CopyException("Unsupported scope " + scope);
      }
      position = 2;
      // getLong returns 0 for an SQL NULL, and objectId keeps that 0.
      retval.objectId = rs.getLong(2 + offset);
      position = 3;
      retval.undoHash = rs.getString(3 + offset);
      // List scope stops after undoHash; the remaining fields keep whatever the pojo already held.
      if (scope != Scope.List) {
        position = 4;
        retval.objectName = rs.getString(4 + offset);
        position = 5;
        retval.userId = rs.getLong(5 + offset);
        // Turns the 0 that getLong returns for an SQL NULL back into null.
        if (rs.wasNull()) {
          retval.userId = null;
        }
        position = 6;
        // A NULL timestamp leaves the date field as it was instead of clearing it.
        if (null != rs.getTimestamp(6 + offset)) {
          retval.creationDate = new Date(rs.getTimestamp(6 + offset).getTime());
        }
        position = 7;
        if (null != rs.getTimestamp(7 + offset)) {
          retval.updateDate = new Date(rs.getTimestamp(7 + offset).getTime());
        }
      }
    }
    catch (SQLException e) {
      logger.log(Level.INFO, "Failed to copy GalvalorTrash", e);
      // Failing on objectName of row 12 at offset 3 in Table scope gives id/scope/position/offset
      // 12/Table/4/3.
      throw new CopyException("Failed to copy from field to object GalvalorTrash at field id/scope/position/offset: " + retval.id + "/" + scope + "/" + position + "/" + offset, e);
    }
  }

  /**
   * Note that this directly copies data from a JDBC ResultSet to a JSON output.
   */
  public static void jsonStream(@NotNull ResultSet rs, int offset, @NotNull JSONWriter writer, @NotNull Scope scope) throws CopyException {

    int position = 1;
    Long id = null;
    try {
      writer.print('{');

      id = rs.getLong(1+offset);
      writer.kvp("id", id);
      writer.print(',');
      // _scope is the enum ordinal, so reordering Scope changes the JSON that clients receive.
      writer.kvp("_scope", scope.ordinal());

      switch(scope) {
        case List:
        case Table:
        case Form:
          writer.print(',');
          position=2;
          // Each value is read as a string and formatted by writer.rs according to the field's
          // sqlType.
          writer.rs(GalvalorTrashFields.objectId.sqlType, GalvalorTrashFields.objectId.name(), rs.getString(2+offset));
          writer.print(',');
          position=3;
          writer.rs(GalvalorTrashFields.undoHash.sqlType, GalvalorTrashFields.undoHash.name(), rs.getString(3+offset));
          // List rows end here, matching the three columns the List queries select.
          if (scope == Scope.List) {
            break;
          }
          writer.print(',');
          position=4;
          writer.rs(GalvalorTrashFields.objectName.sqlType, GalvalorTrashFields.objectName.name(), rs.getString(4+offset));
          writer.print(',');
          position=5;
          writer.rs(GalvalorTrashFields.userId.sqlType, GalvalorTrashFields.userId.name(), rs.getString(5+offset));
          position=6;
          writer.print(',');
          writer.dateTime("creationDate", rs.getTimestamp(6+offset));
          position=7;
          writer.print(',');
          writer.dateTime("updateDate", rs.getTimestamp(7+offset));
          break;
        default:
          // By this point '{', id and _scope have already been written, so partial output is left
          // in the writer.
          throw new IllegalArgumentException("Unsupported scope " + scope);
      }
      writer.print('}');
    }
    catch (Exception e) {
        // The catch takes every exception, including the IllegalArgumentException from default,
        // and wraps it in CopyException.
        logger.log(Level.INFO, "Failed to stream GalvalorTrash", e);
        throw new CopyException("Failed to copy from ResultSet into JSON for GalvalorTrash at field id/scope/position/offset: " + id + "/" + scope + "/" + position + "/" + offset, e);
    }
  }

  /**
   * Writes a loaded pojo in the same field order as jsonStream.
   */
  public static void copy(@NotNull GalvalorTrash pojo, @NotNull JSONWriter writer) throws JSONException, CopyException {

    try {
      writer.print('{');
      writer.kvp("id", pojo.getId());
      writer.print(',');
      // fetchScope chooses the fields written, so a pojo read in List scope gets the same short
      // shape as a List row from jsonStream.
      writer.kvp("_scope", pojo.fetchScope.ordinal());
      writer.print(',');
      writer.kvp(GalvalorTrashFields.objectId.name(), pojo.getObjectId());
      writer.print(',');
      writer.escaped(GalvalorTrashFields.undoHash.name(), pojo.getUndoHash());
      if (pojo.fetchScope != Scope.List) {
        writer.print(',');
        writer.escaped(GalvalorTrashFields.objectName.name(), pojo.getObjectName());
        writer.print(',');
        writer.kvp(GalvalorTrashFields.userId.name(), pojo.getUserId());
        writer.print(',');
        writer.dateTime("creationDate", pojo.getCreationDate());
        writer.print(',');
        writer.dateTime("updateDate", pojo.getUpdateDate());
      }
      writer.print('}');
    }
    catch (Exception e) {
        throw new CopyException("Failed to copy from pojo into JSON for GalvalorTrash", e);
    }
  }

  /**
   * Create (or update) a GalvalorTrash object based on the content of the request
   */
  public static @NotNull GalvalorTrash from(@NotNull HttpServletRequest request) throws CopyException {

    GalvalorTrash pojo;

    // A non-empty id means an update. The stored record is loaded in Form scope, so every field is
    // present and dirty tracks only real changes.
    if (StringUtils.isNotEmpty( request.getParameter("id") )) {
      GalvalorTrashService service = null;
      try {
        service = ServiceFactory.galvalorTrashService();
        // Long.valueOf throws NumberFormatException for a non-numeric id, and it is not caught
        // here.
        pojo = service.findById(Long.valueOf(request.getParameter("id")), Scope.Form);
      }
      catch (GalvalorException e) {
        logger.log(Level.SEVERE, "Failed to retrieve for persist GalvalorTrash: " + request.getParameter("id"), e);
        throw new CopyException("Failed to retrieve for persist GalvalorTrash: " + request.getParameter("id"), e);
      }
      finally {
        // The service is released whether the lookup succeeds or not.
        ServiceFactory.close(service);
      }
    }
    else {
      pojo = new GalvalorTrash();
    }

    // Only parameters that are present are applied. A present but empty one sets the field to
    // null. So ?objectName= clears the name, while leaving the parameter out keeps it.
    if( request.getParameterMap().containsKey("objectId")) {
      pojo.setObjectId(StringUtils.isEmpty(request.getParameter("objectId")) ? null : Long.valueOf(request.getParameter("objectId")));
    }
    if( request.getParameterMap().containsKey("undoHash")) {
      pojo.setUndoHash(StringUtils.isEmpty(request.getParameter("undoHash")) ? null : request.getParameter("undoHash"));
    }
    if( request.getParameterMap().containsKey("objectName")) {
      pojo.setObjectName(StringUtils.isEmpty(request.getParameter("objectName")) ? null : request.getParameter("objectName"));
    }
    if( request.getParameterMap().containsKey("userId")) {
      pojo.setUserId(StringUtils.isEmpty(request.getParameter("userId")) ? null : Long.valueOf(request.getParameter("userId")));
    }
    // The dates skip the setters, so they never enter dirty. An empty or missing parameter keeps
    // the current value.
    pojo.creationDate = date(request, "creationDate", pojo.creationDate);
    pojo.updateDate = date(request, "updateDate", pojo.updateDate);

    return pojo;
  }

  private static Date date(HttpServletRequest request, String name, Date otherwise) throws CopyException {
    if (StringUtils.isEmpty(request.getParameter(name))) {
      return otherwise;
    }
    try {
      // Drops milliseconds: a parse result of 1,234,567 ms becomes 1,234,000 ms.
      return new Date((SQLParameter.yyyyMMddHHMMSS.parse(request.getParameter(name)).getTime() / 1000) * 1000);
    }
    catch (ParseException e) {
      // A date that fails to parse aborts from rather than being skipped.
      throw new CopyException("Failed to copy this date: " + request.getParameter(name), e);
    }
  }

}
