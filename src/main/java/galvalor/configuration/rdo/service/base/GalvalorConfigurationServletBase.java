/*
 * Serves JSON reads and writes of GalvalorConfiguration records over HTTP. doGet picks one lookup
 * according to which request parameter is present and streams the result through a JSONWriter
 * bound to the response. doPost persists, deletes or drops the table according to _operationType.
 * Each request gets its own service objects from ServiceFactory and hands them back to
 * ServiceFactory.close in a finally block. Every failure is logged and rethrown as a
 * ServletException.
 */
package galvalor.configuration.rdo.service.base;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import galvalor.api.fetch.Scope;
import galvalor.configuration.rdo.model.GalvalorConfiguration;
import galvalor.configuration.rdo.service.GalvalorConfigurationService;
import galvalor.configuration.rdo.service.GalvalorConfigurationServiceJSON;
import galvalor.configuration.rdo.service.GalvalorConfigurationUtil;
import galvalor.configuration.rdo.service.ServiceFactory;
import galvalor.configuration.rdo.service.Upgrade;
import galvalor.configuration.rdo.sql.base.GalvalorConfigurationSQLBase;
import galvalor.service.BusinessRuleViolation;
import galvalor.service.ServletBase;
import galvalor.util.JSONWriter;

/**
 * Servlet that answers JSON requests for GalvalorConfiguration objects.
 */
public class GalvalorConfigurationServletBase extends ServletBase {

    static final transient Logger logger = Logger.getLogger("galvalor.configuration.rdo.service.base.GalvalorConfigurationServletBase");

    /**
     * The standard GET reader
     */
    protected void doGet(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        // Delegates with no extra finder value, so the _p parameter list is used exactly as sent.
        doGet(req, resp, null);
    }
    
    /**
     * The standard GET reader with possible appended query
     * @param appendParam optional value appended to the finder parameters
     */
    protected void doGet(HttpServletRequest req, HttpServletResponse resp, Long appendParam)
            throws ServletException, IOException {
        // The writer is created before the try, so the final flush and any JSON the service writes
        // go to this response.
        JSONWriter writer = new JSONWriter(resp);
        GalvalorConfigurationServiceJSON galvalorConfigurationServiceJSON = null;

        try {
            galvalorConfigurationServiceJSON = ServiceFactory.galvalorConfigurationServiceJSON();

            // Parameters are tested in a fixed priority: _df, then _fid, then _fids, then
            // _operationType=fetchLazy. Only the first one present is handled.
            if (req.getParameter("_df") != null) {
                // Builds the comma-separated finder parameter list. For example, _p="3" with
                // appendParam 7 gives "3,7", and no _p with appendParam 7 gives "7".
                StringBuilder p = new StringBuilder(req.getParameter("_p") == null ? "" : req.getParameter("_p"));
                if (appendParam != null) {
                    if (p.length() > 0) {
                        p.append(',');
                    }
                    p.append(appendParam);
                }
                // _df is the ordinal of a DefaultFinder constant. A non-number or out-of-range
                // index throws and is handled by the catch below.
                galvalorConfigurationServiceJSON.finder(GalvalorConfigurationSQLBase.DefaultFinder.values()[Integer.parseInt(req.getParameter("_df"))],
                        p.toString(), page(req), writer);
            } else if (req.getParameter("_fid") != null) {
                // Single lookup by id, in the scope carried by the request's paging data.
                galvalorConfigurationServiceJSON.findById(Long.valueOf(req.getParameter("_fid")),
                        page(req).getScope(), writer);
            } else if (req.getParameter("_fids") != null) {
                // _fids holds scope:id pairs separated by commas, grouped by scope ordinal. For
                // example, "0:5,0:6,2:9" yields ids {5,6} under the first Scope constant and {9}
                // under the third; a repeated id within one scope collapses in the set.
                Map<Scope, Set<Long>> ids = new HashMap<Scope, Set<Long>>();
                for (String idScope : req.getParameter("_fids").split(",")) {
                    Scope scope = Scope.values()[Integer.parseInt(idScope.split(":")[0])];
                    if (! ids.containsKey(scope)) {
                        ids.put(scope, new HashSet<Long>());
                    }
                    ids.get(scope).add(Long.valueOf(idScope.split(":")[1]));
                }
                galvalorConfigurationServiceJSON.findById(ids, writer);
            } else if ("fetchLazy".equalsIgnoreCase(req.getParameter("_operationType"))) {
                // fetchLazy reads its id from the plain id parameter, not from _fid.
                galvalorConfigurationServiceJSON.fetchLazy(Long.valueOf(req.getParameter("id")), writer);
            } else {
                logger.log(Level.SEVERE, "Useless parameter(s) for request: {0}", req.getQueryString());
                // This ServletException is also caught by the catch below, so it is logged a
                // second time and leaves wrapped in another ServletException.
                throw new ServletException("I failed to process a JSON request: "+ req.getQueryString());
            }

            writer.flush();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "I failed to process a JSON request: "+ req.getQueryString(), e);
            throw new ServletException("I failed to process a JSON request: "+ req.getQueryString(), e);
        } finally {
            ServiceFactory.close(galvalorConfigurationServiceJSON);
        }
    }

    /**
     * The standard POST writer.
     */
    protected void doPost(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        JSONWriter writer = new JSONWriter(resp);
        GalvalorConfigurationServiceJSON galvalorConfigurationServiceJSON = null;
        GalvalorConfigurationService galvalorConfigurationService = null;

        try {
            galvalorConfigurationServiceJSON = ServiceFactory.galvalorConfigurationServiceJSON();

            if ("persist".equalsIgnoreCase(req.getParameter("_operationType"))) {
                // The object is built from the request parameters. The client gets either the
                // saved object back or only the violations.
                GalvalorConfiguration galvalorConfiguration = GalvalorConfigurationUtil.from(req);
                galvalorConfigurationService = ServiceFactory.galvalorConfigurationService();
                Set<BusinessRuleViolation> ret = galvalorConfigurationService.persist(galvalorConfiguration);
                if (ret.isEmpty()) {
                    writer.responseStart();
                    GalvalorConfigurationUtil.copy(galvalorConfiguration, writer);
                    writer.responseEnd();
                } else {
                    logger.log(Level.INFO, "Responding {0} violated business rules", ret.size());
                    writer.violation(ret);
                }
            } else if ("delete".equalsIgnoreCase(req.getParameter("_operationType"))) {
                // id may list several ids separated by commas. Each is loaded in List scope and
                // deleted in turn, and the violations of all of them are merged into one set
                // written by writer.persist.
                galvalorConfigurationService = ServiceFactory.galvalorConfigurationService();
                Set<BusinessRuleViolation> ret = new HashSet<BusinessRuleViolation>();
                for (String id : req.getParameter("id").split(",")) {
                    GalvalorConfiguration galvalorConfiguration = galvalorConfigurationService.findById(Long.valueOf(id), Scope.List);
                    ret.addAll(galvalorConfigurationService.delete(galvalorConfiguration));
                }
                ServiceFactory.close(galvalorConfigurationService);
                writer.persist(ret);
            } else if ("dropTable".equalsIgnoreCase(req.getParameter("_operationType"))) {
                // Upgrade is closed in its own finally, so close runs even when drop throws.
                Upgrade up = new Upgrade();
                try {
                    up.drop("GalvalorConfiguration", true, false);
                } finally {
                    up.close();
                }
            }
            
            // An _operationType other than the three handled ones writes nothing besides this
            // flush.
            writer.flush();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "I failed to process a JSON request: "+ req.getQueryString(), e);
            throw new ServletException("I failed to process a JSON request: "+ req.getQueryString(), e);
        } finally {
            // Both services are handed back here; galvalorConfigurationService stays null unless
            // the persist or delete branch ran.
            ServiceFactory.close(galvalorConfigurationServiceJSON);
            ServiceFactory.close(galvalorConfigurationService);
        }

    }

}
