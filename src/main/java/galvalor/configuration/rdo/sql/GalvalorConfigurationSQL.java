package galvalor.configuration.rdo.sql;

import galvalor.configuration.rdo.sql.base.GalvalorConfigurationSQLBase;

/**
 * Empty subclass; every query comes from GalvalorConfigurationSQLBase.
 */
public class GalvalorConfigurationSQL extends GalvalorConfigurationSQLBase {
}
