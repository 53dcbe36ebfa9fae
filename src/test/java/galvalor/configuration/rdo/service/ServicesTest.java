/*
 * Tests the server-side services against the MariaDB test database. Before each test both tables
 * are dropped and rebuilt by Upgrade, and services are opened through ServiceFactory. After each
 * test those services are closed. The tests cover finders, persist and delete, counts of
 * business-rule violations, all-or-nothing collection persists, a transaction shared by chained
 * services, lazy loading of output, updates limited to changed fields, the example mains' printed
 * lines and Upgrade's report on existing tables.
 */
package galvalor.configuration.rdo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import galvalor.api.fetch.Mode;
import galvalor.api.fetch.Page;
import galvalor.api.fetch.Scope;
import galvalor.configuration.rdo.model.GalvalorConfiguration;
import galvalor.configuration.rdo.model.GalvalorTrash;
import galvalor.configuration.rdo.model.base.GalvalorConfigurationBase.Status;
import galvalor.configuration.rdo.service.base.GalvalorConfigurationServiceBase;
import galvalor.configuration.rdo.service.base.GalvalorTrashServiceBase;
import galvalor.configuration.rdo.sql.base.GalvalorConfigurationSQLBase;
import galvalor.configuration.rdo.sql.base.GalvalorTrashSQLBase;
import galvalor.exceptions.GalvalorException;
import galvalor.exceptions.ObjectNotFoundException;
import galvalor.exceptions.PersistException;

/**
 * The Java service API through ServiceFactory, the example mains and Upgrade, on the MariaDB test
 * database.
 */
public class ServicesTest {
  /**
   * A Table-scope page of up to 100 rows, well above any row count these tests create.
   */
  static final Page TABLE = new Page(Scope.Table, Mode.Page, 100);
  GalvalorConfigurationService configurations;
  GalvalorTrashService trash;

  /** Empty tables, made by Upgrade as a user would. */
  static void emptyTables() throws GalvalorException {
    Upgrade upgrade = new Upgrade();
    upgrade.drop("GalvalorConfiguration", true, false);
    upgrade.drop("GalvalorTrash", true, false);
    upgrade.upgrade(new PrintWriter(new StringWriter()));
    upgrade.close();
  }

  @Before
  public void open() throws GalvalorException {
    // This runs before every test, so each count below starts from zero rows.
    emptyTables();
    configurations = ServiceFactory.galvalorConfigurationService();
    trash = ServiceFactory.galvalorTrashService();
  }

  @After
  public void close() {
    ServiceFactory.close(configurations);
    ServiceFactory.close(trash);
  }

  static GalvalorConfiguration configuration(String scriptName, Status status, String output) throws GalvalorException {
    GalvalorConfiguration pojo = new GalvalorConfiguration();
    pojo.setScriptName(scriptName);
    pojo.setStatus(status);
    pojo.setOutput(output);
    return pojo;
  }

  static GalvalorTrash trash(Long objectId, String undoHash, String objectName, Long userId) {
    GalvalorTrash pojo = new GalvalorTrash();
    pojo.setObjectId(objectId);
    pojo.setUndoHash(undoHash);
    pojo.setObjectName(objectName);
    pojo.setUserId(userId);
    return pojo;
  }

  @Test
  public void configurationService() throws GalvalorException {
    GalvalorConfiguration a = configuration("a.sh", Status.Ready, "out a");
    assertTrue(configurations.persist(a).isEmpty());
    // A list persist returns one combined violation set, which is empty when every object passes.
    assertTrue(configurations.persist(Arrays.asList(configuration("b.sh", Status.New, null), configuration("c.sh", Status.Error, null))).isEmpty());

    assertEquals("out a", configurations.findById(a.id, Scope.Form).output);
    assertEquals(3, configurations.findAll(TABLE).size());
    assertEquals("a.sh", configurations.findByScriptName("a.sh", TABLE).get(0).scriptName);
    assertEquals("c.sh", configurations.findByStatus(Status.Error, TABLE).get(0).scriptName);
    assertEquals("b.sh", configurations.finder(GalvalorConfigurationSQLBase.DefaultFinder.FindByStatus, "New", TABLE).get(0).scriptName);
    // find takes a SQL constant plus a parameter list. The List-scope result still carries status.
    List<GalvalorConfiguration> found = configurations.find(GalvalorConfigurationSQLBase.FIND_BY_SCRIPT_NAME_ID_LIST, Arrays.<Object>asList("b.sh"), new Page(Scope.List, Mode.Page, 100));
    assertEquals(Status.New, found.get(0).status);
    // fetchLazy returns the lazily loaded columns as a map keyed by column name.
    assertEquals("out a", configurations.fetchLazy(a.id).get("output"));

    assertTrue(configurations.delete(configurations.findById(a.id, Scope.Table)).isEmpty());
    assertEquals(2, configurations.findAll(TABLE).size());
  }

  @Test
  public void trashService() throws GalvalorException {
    GalvalorTrash a = trash(10L, "h1", "one", 7L);
    assertTrue(trash.persist(a).isEmpty());
    assertTrue(trash.persist(Arrays.asList(trash(11L, "h2", "two", null), trash(12L, "h3", "three", 7L))).isEmpty());

    assertEquals("one", trash.findById(a.id, Scope.Form).objectName);
    assertEquals(3, trash.findAll(TABLE).size());
    assertEquals("two", trash.findByObjectId(11L, TABLE).get(0).objectName);
    assertEquals("three", trash.findByUndoHash("h3", TABLE).get(0).objectName);
    // Two of the three stored rows have userId 7.
    assertEquals(2, trash.findByUserId(7L, TABLE).size());
    assertEquals(1, trash.finder(GalvalorTrashSQLBase.DefaultFinder.FindByUndoHash, "h2", TABLE).size());
    assertEquals(2, trash.find(GalvalorTrashSQLBase.FIND_BY_USER_ID_ID_TABLE, Arrays.<Object>asList(7L), TABLE).size());

    assertTrue(trash.delete(a).isEmpty());
    assertEquals(2, trash.findAll(TABLE).size());
  }

  @Test
  public void rulesAndErrors() throws GalvalorException {
    // A missing status gives one violation. The trash row with no objectId and a 41-character
    // undoHash gives two. The zero count that follows shows neither row was stored.
    assertEquals(1, configurations.persist(configuration("x", null, null)).size());
    assertEquals(2, trash.persist(trash(null, "h".repeat(41), "n", null)).size());
    assertEquals(0, configurations.findAll(TABLE).size() + trash.findAll(TABLE).size());

    try {
      configurations.findById(404L, Scope.Table);
      // This is thrown outside the expected catch, so the test fails if findById returns normally.
      throw new AssertionError("found a missing id");
    } catch (ObjectNotFoundException expected) {
    }

    GalvalorConfiguration a = configuration("a", Status.New, null);
    configurations.persist(a);
    // A List-scope object cannot be persisted. This is signalled by PersistException, not by a
    // violation set.
    GalvalorConfiguration listed = configurations.findById(a.id, Scope.List);
    listed.setStatus(Status.Ready);
    try {
      configurations.persist(listed);
      throw new AssertionError("persisted a List-scoped object");
    } catch (PersistException expected) {
    }
  }

  @Test
  public void collectionWithOneBadObjectStoresNone() throws GalvalorException {
    // One bad object in a collection yields its violation, and the next count shows the good
    // object was not stored either.
    assertEquals(1, trash.persist(Arrays.asList(trash(1L, "h1", "good", null), trash(2L, null, "bad", null))).size());
    assertEquals(0, trash.findAll(TABLE).size());
    assertEquals(1, configurations.persist(Arrays.asList(configuration("good", Status.New, null), configuration("bad", null, null))).size());
    assertEquals(0, configurations.findAll(TABLE).size());
    try {
      // A null element throws NullPointerException, and again nothing from the list is stored.
      configurations.persist(Arrays.asList(configuration("good", Status.New, null), null));
      throw new AssertionError("persisted a null object");
    } catch (NullPointerException expected) {
    }
    assertEquals(0, configurations.findAll(TABLE).size());
  }

  @Test
  public void chainedServiceSharesTheTransaction() throws GalvalorException {
    // The chained and joined services are built from `configurations` after the transaction
    // begins. Violations they return do not end it, so the single rollback removes every row from
    // all three services, and both counts are zero.
    configurations.beginTransaction();
    GalvalorTrashService chained = new GalvalorTrashService(configurations);
    chained.persist(Arrays.asList(trash(1L, "h1", "rolled back", null)));
    assertEquals(1, chained.persist(Arrays.asList(trash(2L, null, "bad", null))).size());
    configurations.persist(configuration("rolled back", Status.New, null));
    GalvalorConfigurationService joined = new GalvalorConfigurationService(configurations);
    assertEquals(1, joined.persist(Arrays.asList(configuration("bad", null, null))).size());
    configurations.rollback();
    // The chained services are closed only after the rollback.
    chained.close();
    joined.close();
    assertEquals(0, trash.findAll(TABLE).size());
    assertEquals(0, configurations.findAll(TABLE).size());
  }

  @Test
  public void lazyOutput() throws GalvalorException {
    GalvalorConfiguration a = configuration("a.sh", Status.New, "lazy text");
    configurations.persist(a);
    GalvalorConfiguration table = configurations.findById(a.id, Scope.Table);
    // Table scope leaves output unloaded, and the getter fetches it on demand.
    assertNull(table.output);
    assertEquals("lazy text", table.getOutput());

    table = configurations.findById(a.id, Scope.Table);
    table.setScriptName("renamed.sh");
    // Persisting the renamed Table-scope object must not wipe the output it never loaded, as the
    // Form reload checks.
    assertTrue(configurations.persist(table).isEmpty());
    GalvalorConfiguration form = configurations.findById(a.id, Scope.Form);
    assertEquals("renamed.sh", form.scriptName);
    assertEquals("lazy text", form.output);
  }

  @Test
  public void updateSendsOnlyDirtyFields() throws GalvalorException {
    GalvalorTrash a = trash(1L, "h1", "one", null);
    trash.persist(a);
    // Two copies of the same row each change a different field. The second persist keeps the
    // first's rename because only changed fields are sent. Afterwards the row has an update date
    // and reports no dirty fields.
    GalvalorTrash first = trash.findById(a.id, Scope.Table);
    GalvalorTrash second = trash.findById(a.id, Scope.Table);
    first.setObjectName("renamed");
    second.setUserId(5L);
    trash.persist(first);
    trash.persist(second);
    GalvalorTrash stored = trash.findById(a.id, Scope.Form);
    assertEquals("renamed", stored.objectName);
    assertEquals(Long.valueOf(5), stored.userId);
    assertTrue(stored.updateDate != null && !stored.isDirty());
  }

  @Test
  public void mainsPrintTheRecords() throws GalvalorException {
    configurations.persist(configuration("main.sh", Status.Ready, null));
    trash.persist(trash(42L, "hash", "name", null));
    PrintStream out = System.out;
    // System.out is redirected to capture what the mains print, and the finally restores it even
    // if a main throws.
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed));
    try {
      GalvalorConfigurationServiceBase.main(new String[0]);
      GalvalorTrashServiceBase.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    // Each record prints as its values joined by "-" on its own line, with a null userId shown as
    // NULL.
    assertEquals("main.sh-Ready-\n42-hash-name-NULL-\n", printed.toString());
  }

  @Test
  public void upgradeChecksExistingTables() throws GalvalorException {
    StringWriter out = new StringWriter();
    Upgrade upgrade = new Upgrade();
    upgrade.upgrade(new PrintWriter(out));
    upgrade.close();
    // The tables already exist from the setup, so nothing is created. The report names a mismatch
    // on GalvalorConfiguration.output and says nothing about GalvalorTrash columns.
    assertFalse(out.toString().contains("Created"));
    assertTrue(out.toString(), out.toString().contains("GalvalorConfiguration.output does not exist or its sqltype does not match"));
    assertFalse(out.toString().contains("GalvalorTrash."));
  }
}
