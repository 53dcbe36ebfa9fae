/*
 * Tests the client rules that sit below the activities. These cover parsing servlet JSON into
 * models for each scope, copying a model to a panel of TextBoxes and back, building the persist
 * query from changed fields, and turning a server violation into message text. A fresh
 * ClientFactoryImpl per test supplies the locator, whose utils and services are cast to their
 * concrete classes to reach these methods.
 */
package galvalor.configuration.rdo.gwt.mvp.service.base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.TextBox;

import galvalor.client.Persistable;
import galvalor.client.mvp.ServiceBase;
import galvalor.client.util.Field;
import galvalor.client.util.QueryBuilder;
import galvalor.configuration.rdo.gwt.constants.MessageAllocator;
import galvalor.configuration.rdo.gwt.model.GalvalorConfiguration;
import galvalor.configuration.rdo.gwt.model.GalvalorTrash;
import galvalor.configuration.rdo.gwt.model.fields.GalvalorConfigurationFields;
import galvalor.configuration.rdo.gwt.model.fields.GalvalorTrashFields;
import galvalor.configuration.rdo.gwt.mvp.util.ClientFactoryImpl;
import galvalor.configuration.rdo.gwt.mvp.util.GalvalorConfigurationUtil;
import galvalor.configuration.rdo.gwt.mvp.util.GalvalorTrashUtil;

/**
 * The rules under the client: reading the servlets' JSON, the form round trip, the persist
 * request and the violation text.
 */
public class GwtRules extends GWTTestCase {
  ClientFactoryImpl factory;

  @Override
  public String getModuleName() {
    return "galvalor.configuration.rdo.GwtTest";
  }

  @Override
  protected void gwtSetUp() {
    // Unlike GwtActivities, each test gets its own factory here.
    factory = new ClientFactoryImpl();
  }

  GalvalorConfigurationUtil configurationUtil() {
    // locateUtil returns a general type, so it is cast to reach the from and copy overloads used
    // below.
    return (GalvalorConfigurationUtil) factory.getLocator().locateUtil(GalvalorConfiguration.class);
  }

  GalvalorTrashUtil trashUtil() {
    return (GalvalorTrashUtil) factory.getLocator().locateUtil(GalvalorTrash.class);
  }

  static JSONObject json(String text) {
    return JSONParser.parseStrict(text).isObject();
  }

  public void testFromReadsTheServletsJson() throws RequestException {
    delayTestFinish(60000);
    final GalvalorTrash trash = new GalvalorTrash(Persistable.Scope.Form);
    trash.setObjectId(9007199254740L);
    trash.setUndoHash("from");
    trash.setObjectName("from json");
    final ServiceBase<GalvalorTrash> service = factory.getLocator().locateService(GalvalorTrash.class);
    service.persist(trash, new ServiceBase.Callback<GalvalorTrash>() {
      public void onSuccess(final GalvalorTrash stored) {
        try {
          // Asks the servlet for the same id under Scope ordinals 0 and 1 in one `_fids` request,
          // so both scope variants come back in a single data array.
          new RequestBuilder(RequestBuilder.GET, service.url() + "?_fids=0:" + stored.getId() + ",1:" + stored.getId()).sendRequest(null, new RequestCallback() {
            public void onResponseReceived(Request request, Response response) {
              JSONArray rows = json(response.getText()).get("response").isObject().get("data").isArray();
              GalvalorTrash list = trashUtil().from(rows.get(0).isObject());
              GalvalorTrash table = trashUtil().from(rows.get(1).isObject());
              // The servlet groups ids in a HashMap, so the row order is not fixed. The rows are
              // swapped when needed so `list` holds the List-scoped one.
              if (list.scope() != Persistable.Scope.List) {
                GalvalorTrash swap = list;
                list = table;
                table = swap;
              }
              assertEquals(Persistable.Scope.List, list.scope());
              assertEquals(stored.getId(), list.getId());
              assertEquals(Long.valueOf(9007199254740L), list.objectId);
              // The field is read directly, not through the getter, to show that List scope
              // carries no objectName.
              assertNull(list.objectName);
              assertEquals(Persistable.Scope.Table, table.scope());
              assertEquals("from json", table.getObjectName());
              assertNull(table.getUserId());
              assertEquals(stored.getCreationDate(), table.getCreationDate());
              // The row was just inserted, so it has a creation date but no update date, and
              // parsing marks no field dirty.
              assertTrue(table.getCreationDate().getTime() > 0 && table.getUpdateDate() == null && table.dirty.isEmpty());
              finishTest();
            }

            public void onError(Request request, Throwable exception) {
              fail(exception.getMessage());
            }
          });
        } catch (RequestException e) {
          fail(e.getMessage());
        }
      }

      public void onFailure(String message, JSONArray violations) {
        fail(message);
      }
    });
    // This runs synchronously while the persist above is still pending. A null status parses to
    // null, and the creationDate string parses to a Date whose hour is 3.
    GalvalorConfiguration noStatus = configurationUtil().from(json("{\"id\":4,\"_scope\":1,\"scriptName\":\"s\",\"status\":null,\"creationDate\":\"20260102030405\",\"updateDate\":null}"));
    assertNull(noStatus.getStatus());
    assertEquals(3, noStatus.getCreationDate().getHours());
  }

  public void testPanelRoundTrip() {
    // Fills a panel from a Form-scope object and reads it back into a new Form object. Because the
    // id box carries 7 back, the copy is no longer new.
    GalvalorConfiguration configuration = configurationUtil().from(json("{\"id\":7,\"_scope\":2,\"scriptName\":\"run.sh\",\"status\":\"Ready\",\"output\":\"done\"}"));
    FlowPanel panel = panel(GalvalorConfigurationFields.id, GalvalorConfigurationFields.scriptName, GalvalorConfigurationFields.status, GalvalorConfigurationFields.output);
    ArrayList<Field> fields = new ArrayList<Field>(Arrays.asList(GalvalorConfigurationFields.id, GalvalorConfigurationFields.scriptName, GalvalorConfigurationFields.status, GalvalorConfigurationFields.output));
    configurationUtil().copy(configuration, panel, fields);
    GalvalorConfiguration copied = new GalvalorConfiguration(Persistable.Scope.Form);
    configurationUtil().copy(panel, copied, fields);
    assertEquals(Long.valueOf(7), copied.getId());
    assertFalse(copied.isNew);
    assertEquals("run.sh", copied.getScriptName());
    assertEquals(GalvalorConfiguration.Status.Ready, copied.getStatus());
    assertEquals("done", copied.getOutput());

    GalvalorTrash trash = trashUtil().from(json("{\"id\":8,\"_scope\":2,\"objectId\":12,\"undoHash\":\"h\",\"objectName\":\"n\",\"userId\":null}"));
    panel = panel(GalvalorTrashFields.objectId, GalvalorTrashFields.undoHash, GalvalorTrashFields.objectName, GalvalorTrashFields.userId);
    fields = new ArrayList<Field>(Arrays.asList(GalvalorTrashFields.objectId, GalvalorTrashFields.undoHash, GalvalorTrashFields.objectName, GalvalorTrashFields.userId));
    trashUtil().copy(trash, panel, fields);
    GalvalorTrash copiedTrash = new GalvalorTrash(Persistable.Scope.Form);
    // userId is preset to 3 so the assertion shows that copying from a panel whose userId box is
    // empty clears it to null.
    copiedTrash.setUserId(3L);
    trashUtil().copy(panel, copiedTrash, fields);
    assertEquals(Long.valueOf(12), copiedTrash.getObjectId());
    assertEquals("h", copiedTrash.getUndoHash());
    assertEquals("n", copiedTrash.getObjectName());
    assertNull(copiedTrash.getUserId());
  }

  public void testListScopeRendersAndSameIdsHashAlike() {
    // A List-scope configuration renders only its status in toListString.
    GalvalorConfiguration configuration = configurationUtil().from(json("{\"id\":5,\"_scope\":0,\"status\":\"Ready\"}"));
    assertEquals("Ready", configuration.toListString());
    // The lookup hits even though scope and status differ, so equality and hashing depend on the
    // id.
    assertTrue(new HashSet<GalvalorConfiguration>(Arrays.asList(configuration)).contains(configurationUtil().from(json("{\"id\":5,\"_scope\":1,\"status\":\"New\"}"))));
    GalvalorTrash trash = trashUtil().from(json("{\"id\":6,\"_scope\":0,\"objectId\":1,\"undoHash\":\"h\"}"));
    // The trash list text is objectId and undoHash joined by a space.
    assertEquals("1 h", trash.toListString());
    assertTrue(new HashSet<GalvalorTrash>(Arrays.asList(trash)).contains(trashUtil().from(json("{\"id\":6,\"_scope\":1,\"objectId\":2,\"undoHash\":\"g\"}"))));
  }

  /**
   * Each TextBox's element id is the field's id, which lets the util find the box for each field.
   */
  static FlowPanel panel(Field... fields) {
    FlowPanel panel = new FlowPanel();
    for (Field field : fields) {
      TextBox box = new TextBox();
      box.getElement().setId(field.id);
      panel.add(box);
    }
    return panel;
  }

  public void testBuildRequestSendsOnlyDirtyFields() {
    GalvalorConfiguration configuration = configurationUtil().from(json("{\"id\":3,\"_scope\":1,\"scriptName\":\"a b\",\"status\":\"New\"}"));
    // Only status changes after parsing, so the built query has status and not scriptName "a b".
    configuration.setStatus(GalvalorConfiguration.Status.Ready);
    QueryBuilder builder = new QueryBuilder();
    ((GalvalorConfigurationServiceBase) factory.getLocator().locateService(GalvalorConfiguration.class)).buildRequest(builder, configuration);
    assertEquals("status=Ready", builder.toString());

    GalvalorTrash trash = trashUtil().from(json("{\"id\":3,\"_scope\":1,\"objectId\":1,\"undoHash\":\"h\",\"userId\":2}"));
    // Clearing userId to null is sent as the key with an empty value, "userId=".
    trash.setUserId(null);
    builder = new QueryBuilder();
    ((GalvalorTrashServiceBase) factory.getLocator().locateService(GalvalorTrash.class)).buildRequest(builder, trash);
    assertEquals("userId=", builder.toString());
  }

  public void testEmptyStatusComesBackAsViolationWithItsText() {
    delayTestFinish(60000);
    GalvalorConfiguration configuration = new GalvalorConfiguration(Persistable.Scope.Form);
    configuration.setScriptName("no status");
    // Status is explicitly null so the server's required-status rule rejects the persist.
    configuration.setStatus(null);
    factory.getLocator().locateService(GalvalorConfiguration.class).persist(configuration, new ServiceBase.Callback<GalvalorConfiguration>() {
      public void onSuccess(GalvalorConfiguration stored) {
        fail("stored without a status");
      }

      public void onFailure(String message, JSONArray violations) {
        // The first violation's objectName, ruleId and arguments are turned into text by
        // MessageAllocator.rule, giving "status is required".
        JSONObject violation = violations.get(0).isObject();
        assertEquals("status is required", new MessageAllocator().rule(violation.get("objectName").isString().stringValue(),
            (int) violation.get("ruleId").isNumber().doubleValue(), violation.get("arguments").isArray()));
        finishTest();
      }
    });
  }
}
