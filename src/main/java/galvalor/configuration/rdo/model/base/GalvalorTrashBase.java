/*
 * Holds a trash record's persistent fields and tracks changes: every setter goes through mark,
 * which stores a field's value from before its first change in dirty. A new object starts in Form
 * scope with isNew set. An object read from a row gets its fields and fetchScope from
 * GalvalorTrashUtil.copy and stays clean until a setter changes something.
 */
package galvalor.configuration.rdo.model.base;

import java.sql.ResultSet;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

import galvalor.api.fetch.Scope;
import galvalor.configuration.rdo.model.fields.GalvalorTrashFields;
import galvalor.configuration.rdo.service.GalvalorTrashUtil;
import galvalor.exceptions.CopyException;

/**
 * Root class of the GalvalorTrash pojo. The setters keep the first previous value of each changed
 * field in dirty.
 */
public class GalvalorTrashBase {

  public Long id;
  public Date creationDate;
  public Date updateDate;
  public Long objectId;
  public String undoHash;
  public String objectName;
  public Long userId;

  public Scope fetchScope;
  public boolean isNew;
  /**
   * Once a field has an entry it is never replaced, so the entry keeps the value from before the
   * first change.
   */
  public final Map<GalvalorTrashFields, Object> dirty = new EnumMap<GalvalorTrashFields, Object>(GalvalorTrashFields.class);

  /** A new object. */
  public GalvalorTrashBase() {
    fetchScope = Scope.Form;
    isNew = true;
  }

  public GalvalorTrashBase(ResultSet rs, int offset, Scope scope) throws CopyException {
    // isNew stays false, so the object is clean until a setter records a change.
    GalvalorTrashUtil.copy(rs, offset, scope, this);
  }

  public boolean isDirty() {
    // A new object is dirty even with nothing set, so it still gets saved.
    return isNew || !dirty.isEmpty();
  }

  public Long getId() {
    return id;
  }

  public Date getCreationDate() {
    return creationDate;
  }

  public Date getUpdateDate() {
    return updateDate;
  }

  public Long getObjectId() {
    return objectId;
  }

  public void setObjectId(Long objectId) {
    mark(GalvalorTrashFields.objectId, this.objectId, objectId);
    this.objectId = objectId;
  }

  public String getUndoHash() {
    return undoHash;
  }

  public void setUndoHash(String undoHash) {
    mark(GalvalorTrashFields.undoHash, this.undoHash, undoHash);
    this.undoHash = undoHash;
  }

  public String getObjectName() {
    return objectName;
  }

  public void setObjectName(String objectName) {
    mark(GalvalorTrashFields.objectName, this.objectName, objectName);
    this.objectName = objectName;
  }

  public Long getUserId() {
    return userId;
  }

  public void setUserId(Long userId) {
    mark(GalvalorTrashFields.userId, this.userId, userId);
    this.userId = userId;
  }

  /**
   * Uses equals, so an equal Long is not a change. Setting objectId from 5 to 7 and then to 9
   * leaves dirty holding 5.
   */
  private void mark(GalvalorTrashFields field, Object was, Object value) {
    if ((value == null ? was != null : !value.equals(was)) && !dirty.containsKey(field)) {
      dirty.put(field, was);
    }
  }
}
