package galvalor.configuration.rdo.gwt.model;

import com.google.gwt.view.client.ProvidesKey;

import java.util.HashMap;

import galvalor.client.Persistable;
import galvalor.client.util.Field;
import galvalor.configuration.rdo.gwt.model.fields.GalvalorTrashFields;

/** Persistable implementation. See {@link Persistable}. */
public class GalvalorTrash implements Persistable {
  public Long id;


  public java.lang.Long getId() {
  return id;
  }

  public void setId(java.lang.Long id) {
  this.id = id;
  }

	public java.util.Date creationDate;

  public java.util.Date updateDate;

  public java.util.Date getCreationDate() {
		assertList();
    return creationDate;
  }

	public java.util.Date getUpdateDate() {
		assertList();
		return updateDate;
	}

    /**
     * These fields are public, but assigning them directly bypasses the dirty map. Use the setters
     * so changes are tracked.
     */
    public Long objectId;
    public String undoHash;
    public String objectName;
    public Long userId;


    // With the dirty map, we keep track of the modified fields and their
  // previous values.
  public final HashMap<Field, Object> dirty = new HashMap<Field, Object>();

  // When fetching persistent objects, we do not fetch
  // all data for the list. Instead, we can fetch with
  // Table and Form scope.
  public boolean isNew = true;
  public Scope fetchScope;

  public Scope scope() {
    return fetchScope;
  }

  // The DefaultFinder enum lists the fetchers that do
  // not take arguments.
  public enum DefaultFinder {
      FindAll,  FindByObjectId,  FindByUndoHash,  FindByUserId;
  }

  
  // Client-side constructors are deprecated.
  @Deprecated
  public GalvalorTrash() {
    // This class sets no field defaults, so the dirty map starts empty.
    fetchScope = Scope.Form;
    isNew = true;
  }
  
  public GalvalorTrash(Scope scope) {
    fetchScope = scope;
    isNew = true;
  }

  public void setObjectId(java.lang.Long objectId) {
    // Only the first previous value is recorded. For example, 5 -> 7 -> 9 leaves dirty holding 5
    // for objectId. Restoring the original value keeps the entry.
    if (objectId == null ? this.objectId != null : !objectId.equals(this.objectId)) { 
      if (!dirty.containsKey(GalvalorTrashFields.objectId)) {
        dirty.put(GalvalorTrashFields.objectId, this.objectId);
      }
    }
    this.objectId = objectId;
  }

  public java.lang.Long getObjectId() {
      assertList();
      return objectId;
  }

  public void setUndoHash(java.lang.String undoHash) {
    if (undoHash == null ? this.undoHash != null : !undoHash.equals(this.undoHash)) { 
      if (!dirty.containsKey(GalvalorTrashFields.undoHash)) {
        dirty.put(GalvalorTrashFields.undoHash, this.undoHash);
      }
    }
    this.undoHash = undoHash;
  }

  public java.lang.String getUndoHash() {
      assertList();
      return undoHash;
  }

  public void setObjectName(java.lang.String objectName) {
    if (objectName == null ? this.objectName != null : !objectName.equals(this.objectName)) { 
      if (!dirty.containsKey(GalvalorTrashFields.objectName)) {
        dirty.put(GalvalorTrashFields.objectName, this.objectName);
      }
    }
    this.objectName = objectName;
  }

  public java.lang.String getObjectName() {
      assertList();
      return objectName;
  }

  public void setUserId(java.lang.Long userId) {
    if (userId == null ? this.userId != null : !userId.equals(this.userId)) { 
      if (!dirty.containsKey(GalvalorTrashFields.userId)) {
        dirty.put(GalvalorTrashFields.userId, this.userId);
      }
    }
    this.userId = userId;
  }

  public java.lang.Long getUserId() {
      assertList();
      return userId;
  }


  public HashMap<Field, Object> dirty() { return dirty; }


  public boolean equals(Object that) {
    if (this == that) return true;
    if (!(that instanceof GalvalorTrash)) return false;
    GalvalorTrash t = (GalvalorTrash) that;
    // A matching non-null id means equal, regardless of the other fields. With both ids null, the
    // objects are compared by hashCode.
    if (id != null && id.equals(t.id)) return true;
    return id == null && t.id == null && hashCode() == t.hashCode();
  }

  // Equal ids hash alike, as equals asks; without an id each object keeps its own hash.
  public int hashCode() {
    return id == null ? super.hashCode() : id.hashCode();
  }

  
  // Renders the list values of this object, separated
  // by spaces, e.g. "foo bar baz".
  public String toListString() {
    StringBuilder s = new StringBuilder();
    // objectId and undoHash are the list values. A null value renders as "null" before the result
    // is trimmed.
    s.append(objectId).append(" ");
    s.append(undoHash).append(" ");
    return s.toString().trim();
  }


  // Implement KEY_PROVIDER to provide CellTable rows
  // with stable unique keys based on the server ID.
  public static final ProvidesKey<GalvalorTrash> KEY_PROVIDER =
      new ProvidesKey<GalvalorTrash>() {
        public Object getKey(GalvalorTrash item) {
          // A null item gives a null key. Unsaved items all share the null key because their id is
          // null.
          return item == null ? null : item.getId();
        }
      };

  // Getter assertion to help debugging.
  void assertList() {
    // This is only checked when assertions are enabled. Otherwise the getter returns whatever was
    // fetched, which may be null.
    assert fetchScope != Scope.List : "Not available when fetched as Scope.List. Fetch the object with Table or Form scope instead.";
  }
}
