package galvalor.configuration.rdo.service.http;

import galvalor.configuration.rdo.service.base.GalvalorConfigurationServletBase;

/**
 * Empty subclass; all behaviour comes from GalvalorConfigurationServletBase.
 */
public class GalvalorConfigurationServlet extends GalvalorConfigurationServletBase {
}
