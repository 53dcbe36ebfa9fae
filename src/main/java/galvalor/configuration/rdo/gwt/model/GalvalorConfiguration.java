package galvalor.configuration.rdo.gwt.model;

import com.google.gwt.core.client.GWT;
import com.google.gwt.view.client.ProvidesKey;

import java.util.HashMap;

import galvalor.client.EnumDisplay;
import galvalor.client.Persistable;
import galvalor.client.util.Field;
import galvalor.configuration.rdo.gwt.constants.Constants;
import galvalor.configuration.rdo.gwt.model.fields.GalvalorConfigurationFields;

/** Persistable implementation. See {@link Persistable}. */
public class GalvalorConfiguration implements Persistable {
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

	public enum Status implements EnumDisplay {
    /**
     * Each value passes its table label first and its form label second, matching the
     * Status(table, form) constructor order.
     */
    New(((Constants) GWT.create(Constants.class)).galvalorConfiguration_status_New_table(), ((Constants) GWT.create(Constants.class)).galvalorConfiguration_status_New_form()), 
    Ready(((Constants) GWT.create(Constants.class)).galvalorConfiguration_status_Ready_table(), ((Constants) GWT.create(Constants.class)).galvalorConfiguration_status_Ready_form()), 
    Error(((Constants) GWT.create(Constants.class)).galvalorConfiguration_status_Error_table(), ((Constants) GWT.create(Constants.class)).galvalorConfiguration_status_Error_form());

      String displayForm;
      String displayTable;

      Status(String table, String form) {
        displayTable = table;
        displayForm = form;
      }

    public String displayForm() {
      return displayForm;
    }

    public String displayTable() {
      return displayTable;
    }

    /**
     * A null or empty name yields null instead of making valueOf throw. Any other unknown name
     * still throws IllegalArgumentException.
     */
    public static Status valueOfNullSafe(String s) {
        if (s != null && s.length() > 0) {
          return Status.valueOf(s);
        }
        return null;
      }

  }

    /**
     * These fields are public, but assigning them directly bypasses the dirty map. Use the setters
     * so changes are tracked.
     */
    public String scriptName;
    public Status status;
    public String output;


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
      FindAll,  FindByScriptName,  FindByStatus;
  }

  
  // Client-side constructors are deprecated.
  @Deprecated
  public GalvalorConfiguration() {
      // Going through setStatus marks status as changed from null. A new object therefore starts
      // with dirty = {status: null}.
      setStatus(Status.New);
    fetchScope = Scope.Form;
    isNew = true;
  }
  
  public GalvalorConfiguration(Scope scope) {
    fetchScope = scope;
      setStatus(Status.New);
    isNew = true;
  }

  public void setScriptName(java.lang.String scriptName) {
    // Only the first previous value is recorded. For example, null -> "a" -> "b" leaves dirty
    // holding null for scriptName. Setting the value back to the original does not remove the
    // entry either.
    if (scriptName == null ? this.scriptName != null : !scriptName.equals(this.scriptName)) { 
      if (!dirty.containsKey(GalvalorConfigurationFields.scriptName)) {
        dirty.put(GalvalorConfigurationFields.scriptName, this.scriptName);
      }
    }
    this.scriptName = scriptName;
  }

  public java.lang.String getScriptName() {
      assertList();
      return scriptName;
  }

  public void setStatus(Status status) {
    if (status == null ? this.status != null : !status.equals(this.status)) { 
      if (!dirty.containsKey(GalvalorConfigurationFields.status)) {
        dirty.put(GalvalorConfigurationFields.status, this.status);
      }
    }
    this.status = status;
  }

  public Status getStatus() {
      assertList();
      return status;
  }

  public void setOutput(java.lang.String output) {
    if (output == null ? this.output != null : !output.equals(this.output)) { 
      if (!dirty.containsKey(GalvalorConfigurationFields.output)) {
        dirty.put(GalvalorConfigurationFields.output, this.output);
      }
    }
    this.output = output;
  }

  public java.lang.String getOutput() {
      assertList();
      return output;
  }


  public HashMap<Field, Object> dirty() { return dirty; }


  public boolean equals(Object that) {
    if (this == that) return true;
    if (!(that instanceof GalvalorConfiguration)) return false;
    GalvalorConfiguration t = (GalvalorConfiguration) that;
    // A matching non-null id means equal, whatever the other fields hold. An object with an id
    // never equals one without.
    if (id != null && id.equals(t.id)) return true;
    // Only when both ids are null do the objects fall back to comparing hashCode.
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
    // Status is the only list value. A null status renders as "null".
    s.append(status).append(" ");
    return s.toString().trim();
  }


  // Implement KEY_PROVIDER to provide CellTable rows
  // with stable unique keys based on the server ID.
  public static final ProvidesKey<GalvalorConfiguration> KEY_PROVIDER =
      new ProvidesKey<GalvalorConfiguration>() {
        public Object getKey(GalvalorConfiguration item) {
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
