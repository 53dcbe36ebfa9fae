package galvalor.service;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

import galvalor.api.fetch.Mode;
import galvalor.api.fetch.Page;
import galvalor.api.fetch.Scope;

/**
 * Stand-in for outside framework code: the root of the JSON servlets. The request parameters
 * `_scope` (Scope ordinal, Table by default), `_page` (from 0) and `_pageSize` (100 by default)
 * make the Page.
 */
public class ServletBase extends HttpServlet {
  protected Page page(HttpServletRequest req) {
    Page page = new Page(Scope.values()[number(req, "_scope", Scope.Table.ordinal())], Mode.Page,
        number(req, "_pageSize", 100));
    page.page = number(req, "_page", 0);
    return page;
  }

  private static int number(HttpServletRequest req, String name, int otherwise) {
    String value = req.getParameter(name);
    return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
  }
}
