package galvalor.configuration.rdo.service.http;

import galvalor.configuration.rdo.service.base.GalvalorTrashServletBase;

/**
 * Empty subclass; all behaviour comes from GalvalorTrashServletBase.
 */
public class GalvalorTrashServlet extends GalvalorTrashServletBase {
}
