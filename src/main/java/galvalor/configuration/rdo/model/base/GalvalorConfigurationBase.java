/*
 * Holds a configuration's persistent fields and tracks changes, so isDirty can tell whether a save
 * is needed. An object comes either from the no-arg constructor (new, Form scope, status New) or
 * from a JDBC row through GalvalorConfigurationUtil.copy. output is loaded through the
 * configuration service at most once per object, and a failed load is retried on the next access.
 */
package galvalor.configuration.rdo.model.base;

import java.sql.ResultSet;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

import galvalor.api.fetch.Scope;
import galvalor.configuration.rdo.model.fields.GalvalorConfigurationFields;
import galvalor.configuration.rdo.service.GalvalorConfigurationService;
import galvalor.configuration.rdo.service.GalvalorConfigurationUtil;
import galvalor.configuration.rdo.service.ServiceFactory;
import galvalor.exceptions.CopyException;
import galvalor.exceptions.GalvalorException;
import galvalor.exceptions.LazyException;

/**
 * Root class of the GalvalorConfiguration pojo. The setters keep the first previous value of each
 * changed field in dirty; output is lazy: it is fetched when asked for unless the object was read
 * in Form scope.
 */
public class GalvalorConfigurationBase {

  public enum Status {
    New, Ready, Error;

    /**
     * Null maps to null, but an unknown name still throws IllegalArgumentException, as
     * Enum.valueOf does.
     */
    public static Status valueOfNullSafe(String value) {
      if (value != null) {
        return valueOf(value);
      }
      return null;
    }
  }

  public Long id;
  public Date creationDate;
  public Date updateDate;
  public String scriptName;
  public Status status;
  public String output;

  public Scope fetchScope;
  public boolean isNew;
  /**
   * An entry is never overwritten once present. So scriptName set a→b→a leaves {scriptName: a} and
   * the object stays dirty.
   */
  public final Map<GalvalorConfigurationFields, Object> dirty = new EnumMap<GalvalorConfigurationFields, Object>(GalvalorConfigurationFields.class);
  private boolean outputFetched;

  /** A new object, with the default status. */
  public GalvalorConfigurationBase() {
    fetchScope = Scope.Form;
    isNew = true;
    // Going through the setter records the change from null to New in dirty.
    setStatus(Status.New);
  }

  public GalvalorConfigurationBase(ResultSet rs, int offset, Scope scope) throws CopyException {
    // isNew stays false here, so a row read from the database is clean until a setter changes a
    // field.
    GalvalorConfigurationUtil.copy(rs, offset, scope, this);
    // Only a Form read counts as having loaded output. List and Table reads leave it to
    // fetchOutput.
    outputFetched = scope == Scope.Form;
  }

  public boolean isDirty() {
    // An unsaved object is dirty even when dirty is empty.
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

  public String getScriptName() {
    return scriptName;
  }

  public void setScriptName(String scriptName) {
    // Null-safe comparison: setting an equal value records nothing.
    if (scriptName == null ? this.scriptName != null : !scriptName.equals(this.scriptName)) {
      if (!dirty.containsKey(GalvalorConfigurationFields.scriptName)) {
        dirty.put(GalvalorConfigurationFields.scriptName, this.scriptName);
      }
    }
    this.scriptName = scriptName;
  }

  public Status getStatus() {
    return status;
  }

  public void setStatus(Status status) {
    // Enum constants are singletons, so an identity comparison is enough.
    if (status != this.status && !dirty.containsKey(GalvalorConfigurationFields.status)) {
      dirty.put(GalvalorConfigurationFields.status, this.status);
    }
    this.status = status;
  }

  public String getOutput() throws LazyException {
    fetchOutput();
    return output;
  }

  public void setOutput(String output) throws LazyException {
    // The stored output is fetched first so dirty records the real previous value, not the
    // unfetched null. So even a setter may query the database and throw LazyException.
    fetchOutput();
    if (output == null ? this.output != null : !output.equals(this.output)) {
      if (!dirty.containsKey(GalvalorConfigurationFields.output)) {
        dirty.put(GalvalorConfigurationFields.output, this.output);
      }
    }
    this.output = output;
  }

  private void fetchOutput() throws LazyException {
    // New objects and objects without an id have nothing stored to fetch; the field is used as it
    // is.
    if (outputFetched || isNew || id == null) {
      return;
    }
    GalvalorConfigurationService service = null;
    try {
      service = ServiceFactory.galvalorConfigurationService();
      // fetchLazy returns values keyed by field name; the output entry is cast to String.
      output = (String) service.fetchLazy(id).get(GalvalorConfigurationFields.output.name());
      // Set only after a successful read, so a failed fetch is tried again on the next access.
      outputFetched = true;
    } catch (LazyException e) {
      throw e;
    } catch (GalvalorException e) {
      throw new LazyException("Failed to fetch the output of GalvalorConfiguration " + id, e);
    } finally {
      // The service is closed even when the fetch fails, and close ignores the null left if the
      // factory threw.
      ServiceFactory.close(service);
    }
  }
}
