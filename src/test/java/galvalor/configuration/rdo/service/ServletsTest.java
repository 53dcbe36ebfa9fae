/*
 * Starts the web application in an embedded Jetty server on a free port and drives the
 * GalvalorConfiguration and GalvalorTrash servlets over plain HTTP. The static server and base URL
 * are set once by start and are used by every request helper. Before each test the tables are
 * emptied. The helpers are layered: call returns raw text, json unwraps the "response" object, and
 * rows and create build on json. Each test then creates rows, reads them back through the finder,
 * scope and paging parameters, updates them, and deletes them.
 */
package galvalor.configuration.rdo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The servlets over HTTP, as web.xml registers them, on the MariaDB test database.
 */
public class ServletsTest {
  /**
   * Set by start and stopped by stop; all tests in the class share it.
   */
  static Server server;
  /**
   * Ends in "/app/", so a servlet name appended to it forms the full request URL.
   */
  static String base;

  @BeforeClass
  public static void start() throws Exception {
    // Port 0 lets the operating system pick a free port, so runs do not clash over a fixed port.
    server = new Server(0);
    WebAppContext context = new WebAppContext("src/main/webapp", "/");
    // Classes and resources are taken from the test class path first, ahead of anything under the
    // web application.
    context.setParentLoaderPriority(true);
    server.setHandler(context);
    server.start();
    // The real port is known only after start, which is why this line comes after server.start().
    base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/app/";
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  @Before
  public void tables() throws Exception {
    // Each test asserts exact counts, such as 2 rows after two creates, and these hold only if
    // this call leaves both tables without rows.
    ServicesTest.emptyTables();
  }

  static String call(String method, String servlet, String query) throws IOException {
    // GET carries the query in the URL and POST carries it as the body; any other method sends the
    // query nowhere.
    HttpURLConnection con = (HttpURLConnection) new URL(base + servlet + (method.equals("GET") ? "?" + query : "")).openConnection();
    con.setRequestMethod(method);
    if (method.equals("POST")) {
      con.setDoOutput(true);
      con.getOutputStream().write(query.getBytes(StandardCharsets.UTF_8));
    }
    // An error code is returned as text such as "HTTP 500" instead of being thrown, so tests can
    // assert on it.
    if (con.getResponseCode() != 200) {
      return "HTTP " + con.getResponseCode();
    }
    try (InputStream in = con.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  static JsonObject json(String method, String servlet, String query) throws IOException {
    // A non-200 answer ("HTTP 500") is not a JSON object, so this throws; tests that expect an
    // error use call directly.
    return JsonParser.parseString(call(method, servlet, query)).getAsJsonObject().getAsJsonObject("response");
  }

  static JsonArray rows(String servlet, String query) throws IOException {
    return json("GET", servlet, query).getAsJsonArray("data");
  }

  static long create(String servlet, String fields) throws IOException {
    // Also used to update a row: when fields contain id=N, the persist changes row N and does not
    // add a new one.
    JsonObject answer = json("POST", servlet, "_operationType=persist&" + fields);
    // Status 0 means success; on failure the whole answer is printed as the assertion message.
    assertEquals(answer.toString(), 0, answer.get("status").getAsInt());
    return answer.getAsJsonObject("data").get("id").getAsLong();
  }

  @Test
  public void configurationOperations() throws IOException {
    long first = create("GalvalorConfiguration", "scriptName=a.sh&status=Ready&output=first+output");
    long second = create("GalvalorConfiguration", "scriptName=b.sh&status=New");

    JsonArray table = rows("GalvalorConfiguration", "_df=0&_scope=1");
    assertEquals(2, table.size());
    // Here the row created later comes first, and Table scope (1) leaves out output.
    assertEquals("b.sh", table.get(0).getAsJsonObject().get("scriptName").getAsString());
    assertFalse(table.get(0).getAsJsonObject().has("output"));
    // With a page size of 1, page 1 holds the second row of that order, which is the first one
    // created. List scope (0) holds no scriptName.
    JsonArray page = rows("GalvalorConfiguration", "_df=0&_scope=0&_pageSize=1&_page=1");
    assertEquals(1, page.size());
    assertEquals(first, page.get(0).getAsJsonObject().get("id").getAsLong());
    assertFalse(page.get(0).getAsJsonObject().has("scriptName"));
    // _df picks the finder, and _p is its parameter: finder 1 matches scriptName and finder 2
    // matches status.
    assertEquals(first, rows("GalvalorConfiguration", "_df=1&_p=a.sh").get(0).getAsJsonObject().get("id").getAsLong());
    assertEquals(second, rows("GalvalorConfiguration", "_df=2&_p=New").get(0).getAsJsonObject().get("id").getAsLong());

    // Form scope (2) is the scope that carries output.
    JsonObject form = json("GET", "GalvalorConfiguration", "_fid=" + first + "&_scope=2").getAsJsonObject("data");
    assertEquals("first output", form.get("output").getAsString());
    assertEquals("Ready", json("GET", "GalvalorConfiguration", "_fid=" + first + "&_scope=0").getAsJsonObject("data").get("status").getAsString());
    assertEquals(2, rows("GalvalorConfiguration", "_fids=0:" + first + ",1:" + second).size());
    assertEquals("first output", json("GET", "GalvalorConfiguration", "_operationType=fetchLazy&id=" + first).getAsJsonObject("data").get("output").getAsString());

    // The update sends only scriptName, and the next asserts show that output keeps its stored
    // value.
    create("GalvalorConfiguration", "id=" + first + "&scriptName=renamed.sh");
    form = json("GET", "GalvalorConfiguration", "_fid=" + first + "&_scope=2").getAsJsonObject("data");
    assertEquals("renamed.sh", form.get("scriptName").getAsString());
    assertEquals("first output", form.get("output").getAsString());

    assertEquals(0, json("POST", "GalvalorConfiguration", "_operationType=delete&id=" + first + "," + second).get("status").getAsInt());
    assertEquals(0, rows("GalvalorConfiguration", "_df=0").size());
    // After the delete, reading the removed id answers with an HTTP error, not with an empty row.
    assertEquals("HTTP 500", call("GET", "GalvalorConfiguration", "_fid=" + first + "&_scope=2"));
  }

  @Test
  public void trashOperations() throws IOException {
    long first = create("GalvalorTrash", "objectId=10&undoHash=h1&objectName=one&userId=7");
    long second = create("GalvalorTrash", "objectId=11&undoHash=h2&objectName=two");

    JsonArray table = rows("GalvalorTrash", "_df=0&_scope=1");
    assertEquals(2, table.size());
    // Unlike the configuration list, row 1 here is the second row created, the one sent without
    // userId, which comes back as JSON null.
    assertTrue(table.get(1).getAsJsonObject().get("userId").isJsonNull());
    assertEquals(1, rows("GalvalorTrash", "_df=0&_scope=0&_pageSize=1").size());
    // The trash finders are 1 for objectId, 2 for undoHash and 3 for userId.
    assertEquals(second, rows("GalvalorTrash", "_df=1&_p=11").get(0).getAsJsonObject().get("id").getAsLong());
    assertEquals(first, rows("GalvalorTrash", "_df=2&_p=h1").get(0).getAsJsonObject().get("id").getAsLong());
    assertEquals(first, rows("GalvalorTrash", "_df=3&_p=7").get(0).getAsJsonObject().get("id").getAsLong());
    assertEquals("two", json("GET", "GalvalorTrash", "_fid=" + second + "&_scope=2").getAsJsonObject("data").get("objectName").getAsString());
    assertEquals(2, rows("GalvalorTrash", "_fids=0:" + first + ",2:" + second).size());

    create("GalvalorTrash", "id=" + second + "&userId=8");
    assertEquals(8, json("GET", "GalvalorTrash", "_fid=" + second + "&_scope=1").getAsJsonObject("data").get("userId").getAsLong());

    assertEquals(0, json("POST", "GalvalorTrash", "_operationType=delete&id=" + first + "," + second).get("status").getAsInt());
    assertEquals(0, rows("GalvalorTrash", "_df=0").size());
  }

  @Test
  public void violatedRulesAnswerAsJsonAndStoreNothing() throws IOException {
    JsonObject answer = json("POST", "GalvalorConfiguration", "_operationType=persist&scriptName=x&status=");
    // An empty status breaks a rule, so the answer is status -4 and the first error names the
    // field.
    assertEquals(-4, answer.get("status").getAsInt());
    assertEquals("status", answer.getAsJsonArray("errors").get(0).getAsJsonObject().get("field").getAsString());
    assertEquals(0, rows("GalvalorConfiguration", "_df=0").size());

    // A 41-character undoHash is refused. The count that follows shows that no row was stored.
    answer = json("POST", "GalvalorTrash", "_operationType=persist&objectId=1&objectName=n&undoHash=" + "h".repeat(41));
    assertEquals("undoHash", answer.getAsJsonArray("errors").get(0).getAsJsonObject().get("field").getAsString());
    assertEquals(0, rows("GalvalorTrash", "_df=0").size());
  }

  @Test
  public void quotedValueIsStoredAsWritten() throws IOException {
    // Quotes, a question mark, a backslash and a statement separator must be stored and matched as
    // plain text.
    String name = "it's ? a \\' test'; drop table GalvalorTrash; --";
    long id = create("GalvalorConfiguration", "status=New&scriptName=" + java.net.URLEncoder.encode(name, "UTF-8"));
    assertEquals(name, json("GET", "GalvalorConfiguration", "_fid=" + id + "&_scope=1").getAsJsonObject("data").get("scriptName").getAsString());
    assertEquals(id, rows("GalvalorConfiguration", "_df=1&_p=" + java.net.URLEncoder.encode(name, "UTF-8")).get(0).getAsJsonObject().get("id").getAsLong());
    // GalvalorTrash still answers, with no rows, which shows the value ran no statement of its
    // own.
    assertEquals(0, rows("GalvalorTrash", "_df=0").size());
  }

  @Test
  public void dropTableDrops() throws Exception {
    // The answers are ignored; the test relies on the Upgrade output below.
    call("POST", "GalvalorTrash", "_operationType=dropTable");
    call("POST", "GalvalorConfiguration", "_operationType=dropTable");
    StringWriter out = new StringWriter();
    Upgrade upgrade = new Upgrade();
    // Upgrade reports "Created" only for tables it had to make, which proves both drops worked. It
    // also restores the tables for other tests, since JUnit does not promise to run the tests in
    // source order.
    upgrade.upgrade(new PrintWriter(out));
    upgrade.close();
    assertTrue(out.toString(), out.toString().contains("Created GalvalorConfiguration") && out.toString().contains("Created GalvalorTrash"));
  }
}
