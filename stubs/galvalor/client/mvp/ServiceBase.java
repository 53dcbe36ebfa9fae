package galvalor.client.mvp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gwt.core.client.GWT;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONValue;
import com.google.gwt.view.client.ProvidesKey;

import galvalor.client.Persistable;
import galvalor.client.util.QueryBuilder;

/**
 * Stand-in for outside framework code: the client service of a model, which talks to the model's
 * servlet (GWT.getModuleBaseURL() + the model's class name) and keeps what it loaded in pojoMap.
 */
public abstract class ServiceBase<T extends Persistable> {

  /** The answer of a request: a result, or a failure with the violated rules (may be null). */
  public interface Callback<R> {
    void onSuccess(R result);

    void onFailure(String message, JSONArray violations);
  }

  protected final ClientFactory clientFactory;
  protected final Class<T> cls;
  protected final Map<Long, T> pojoMap = new HashMap<Long, T>();

  protected ServiceBase(ClientFactory clientFactory, Class<T> cls) {
    this.clientFactory = clientFactory;
    this.cls = cls;
  }

  /** Adds the fields of the pojo that a persist sends. */
  protected abstract void buildRequest(QueryBuilder builder, T pojo);

  public abstract void trash(T pojo);

  public abstract T cache(Long id);

  public abstract ProvidesKey<T> keyProvider();

  public String url() {
    return GWT.getModuleBaseURL() + cls.getName().substring(cls.getName().lastIndexOf('.') + 1);
  }

  /** All objects in Table scope (the FindAll finder). */
  public void findAll(final Callback<List<T>> callback) {
    send(RequestBuilder.GET, url() + "?_df=0&_scope=" + Persistable.Scope.Table.ordinal(), null,
        new Callback<JSONValue>() {
          public void onSuccess(JSONValue data) {
            List<T> list = new ArrayList<T>();
            for (int i = 0; i < data.isArray().size(); i++) {
              list.add(keep(data.isArray().get(i)));
            }
            callback.onSuccess(list);
          }

          public void onFailure(String message, JSONArray violations) {
            callback.onFailure(message, violations);
          }
        });
  }

  /** One object in Form scope. */
  public void findById(Long id, Callback<T> callback) {
    send(RequestBuilder.GET, url() + "?_fid=" + id + "&_scope=" + Persistable.Scope.Form.ordinal(),
        null, kept(callback));
  }

  /** Sends the id and the fields that buildRequest adds; answers the stored object. */
  public void persist(T pojo, Callback<T> callback) {
    QueryBuilder builder = new QueryBuilder();
    builder.addQuery("_operationType", "persist");
    if (pojo.getId() != null) {
      builder.addQuery("id", pojo.getId());
    }
    buildRequest(builder, pojo);
    send(RequestBuilder.POST, url(), builder.toString(), kept(callback));
  }

  private Callback<JSONValue> kept(final Callback<T> callback) {
    return new Callback<JSONValue>() {
      public void onSuccess(JSONValue data) {
        callback.onSuccess(keep(data));
      }

      public void onFailure(String message, JSONArray violations) {
        callback.onFailure(message, violations);
      }
    };
  }

  private T keep(JSONValue value) {
    T pojo = clientFactory.getLocator().locateUtil(cls).from(value.isObject());
    pojoMap.put(pojo.getId(), pojo);
    return pojo;
  }

  private void send(RequestBuilder.Method method, String url, String body,
      final Callback<JSONValue> callback) {
    RequestBuilder builder = new RequestBuilder(method, url);
    if (body != null) {
      builder.setHeader("Content-Type", "application/x-www-form-urlencoded");
    }
    try {
      builder.sendRequest(body, new RequestCallback() {
        public void onResponseReceived(Request request, Response response) {
          if (response.getStatusCode() != Response.SC_OK) {
            callback.onFailure("HTTP " + response.getStatusCode(), null);
            return;
          }
          JSONObject answer = JSONParser.parseStrict(response.getText()).isObject()
              .get("response").isObject();
          if (answer.get("status").isNumber().doubleValue() == 0) {
            callback.onSuccess(answer.get("data"));
          } else {
            callback.onFailure("Rules were broken", answer.get("errors").isArray());
          }
        }

        public void onError(Request request, Throwable exception) {
          callback.onFailure(exception.getMessage(), null);
        }
      });
    } catch (RequestException e) {
      callback.onFailure(e.getMessage(), null);
    }
  }
}
