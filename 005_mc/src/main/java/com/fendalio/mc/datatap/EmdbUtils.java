/*
 * Keeps the local emdb PostgreSQL tables axion_server and cas_setting in step with server
 * registrations and a single sign-on host. Each public method opens its own JDBC connection
 * through openConnection and hands it to private helpers. Each helper prepares, runs and closes
 * one statement, and the public method closes the connection in finally. Any failure is logged and
 * rethrown as a ServiceException carrying only a short message. Registrations are read back into
 * FendalioRegistrationBean objects and compared with incoming beans, so only missing rows are
 * inserted and only changed rows are updated. Passwords are encrypted on the way in and decrypted
 * on the way out, and the web services URL is normalised before every compare or write.
 */
package com.fendalio.mc.datatap;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.jms.push.status.FendalioRegistrationBean;
import com.fendalio.mc.security.MCCipherHelper;
import com.fendalio.mc.util.MCException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmdbUtils {
	private final static String dbUrl = "jdbc:postgresql://localhost:5556/emdb";
	/**
	 * Nine placeholders, bound by prepareInsertFendalioServer in the order name, id, hostname,
	 * port, user, encrypted password, version, ip and URL; every other argument of the call is a
	 * literal.
	 */
	private final static String insertFendalioServerSql = "SELECT insertAxionServer( '1970-01-01 00:00:00', ?,?,?,?,?, ?,false,'',?,?, false,false,0,'OK',0, 0,27000,null,null,? )";
	/**
	 * The id in the WHERE clause is the ninth parameter, after the eight SET values.
	 */
	private final static String updateFendalioServerSql = "UPDATE axion_server set axionsystemname = ?, hostname = ?, port = ?, mcuserid = ?, mcuserpassword = ?, version = ?, ip = ?, wsurl  = ? WHERE axionsystemid = ?";
	private final static String deleteFendalioServerSql = "DELETE FROM axion_server WHERE axionsystemid = ?";
	private final static String getFendalioServerSql = "SELECT axionsystemname, axionsystemid, hostname, mcuserid, mcuserpassword, version, ip, wsurl from axion_server where axionsystemid = ?";
	/**
	 * Only rows with local = false are loaded, so addFendalioServerList never deletes a local row.
	 */
	private final static String getFendalioServerListSql = "SELECT axionsystemname, axionsystemid, hostname, mcuserid, mcuserpassword, version, ip, wsurl from axion_server where local = false";

	public static void configureCas(String brmHostname) {
		String casServerUrlPrefix = "https://" + brmHostname + "/sso";
		Connection c = null;
		Statement s = null;
		PreparedStatement ps = null;
		try {
			c = openConnection();
			s = c.createStatement();
			// Truncating first leaves the table holding exactly the one row inserted below,
			// replacing any earlier setting.
			s.executeUpdate("truncate table cas_setting");
			ps = c.prepareStatement("insert into cas_setting values( ? )");
			ps.setString(1, casServerUrlPrefix);
			ps.executeUpdate();
		} catch (Exception e) {
			MCException.logException(e);
			throw new ServiceException("Failed to configure single sign on");
		} finally {
			close(ps);
			close(s);
			close(c);
		}
	}

	public static FendalioRegistrationBean getFendalioServer(String systemId) {
		Connection c = null;
		PreparedStatement s = null;
		try {
			c = openConnection();
			// A missing row and a failed query both come back from the helper as null, so this
			// returns null in both cases.
			return getFendalioServer(c, systemId);
		} catch (Exception e) {
			MCException.logException(e);
			throw new ServiceException("Failed to get Fendalio server information.");
		} finally {
			close(s);
			close(c);
		}
	}
	
	public static void addFendalioServer(FendalioRegistrationBean registrationBean) {
		Connection c = null;

		try {
			c = openConnection();
			// The lookup helper returns null on a query error as well as on no row, so both cases
			// lead to an insert.
			FendalioRegistrationBean dbRegistrationBean = getFendalioServer(c, registrationBean.systemid);
			// The URL is rewritten before the equals check and before the write, so the comparison
			// and the stored value both use the mcService form.
			registrationBean.webServicesUrl = getMcServiceWebServicesUrl(registrationBean.webServicesUrl);
			// A missing row leads to an insert; a row equal to the incoming bean is left as it
			// is, and only a differing row leads to an update.
			if (dbRegistrationBean == null) {
				insertFendalioServer(c, registrationBean);
			} else if (!registrationBean.equals(dbRegistrationBean)) {
				updateFendalioServer(c, registrationBean);
			}
		} catch (Exception e) {
			MCException.logException(e);
			throw new ServiceException("Failed to update Fendalio server information.");
		} finally {
			close(c);
		}
	}

	public static void deleteFendalioServer(String systemId) {
		Connection c = null;

		try {
			c = openConnection();
			deleteFendalioServer(c, systemId);
		} catch (Exception e) {
			MCException.logException(e);
			throw new ServiceException("Failed to delete Fendalio server information.");
		} finally {
			close(c);
		}
	}

	public static void addFendalioServerList(Collection<FendalioRegistrationBean> registrationBeans) {
		Connection c = null;

		try {
			c = openConnection();
			// Map of every non-local row keyed by systemid; entries are removed as incoming beans
			// match them, and whatever remains is deleted afterwards. If the query fails the
			// helper returns null, the first lookup then throws, and the catch below reports the
			// generic update failure.
			Map<String, FendalioRegistrationBean> dbMap = getRemoteFendalioServers(c);

			// With an empty collection this loop does nothing and every non-local row is deleted
			// below.
			for (FendalioRegistrationBean registrationBean : registrationBeans) {
				FendalioRegistrationBean dbRegistrationBean = dbMap.get(registrationBean.systemid);

				registrationBean.webServicesUrl = getMcServiceWebServicesUrl(registrationBean.webServicesUrl);

				if (dbRegistrationBean == null) {
					insertFendalioServer(c, registrationBean);
				} else {
					if (!registrationBean.equals(dbRegistrationBean)) {
						updateFendalioServer(c, registrationBean);
					}
					// Removing the matched entry keeps it out of the delete pass. A systemid
					// repeated later in the collection then finds no entry and is inserted again.
					dbMap.remove(registrationBean.systemid);
				}
			}

			// whatever is left in the database was not in the given list
			for (FendalioRegistrationBean registrationBean : dbMap.values()) {
				deleteFendalioServer(c, registrationBean.systemid);
			}
		} catch (Exception e) {
			MCException.logException(e);
			throw new ServiceException("Failed to update Fendalio server information.");
		} finally {
			close(c);
		}
	}

	/**
	 * The statement is closed in finally whether or not executeUpdate throws. The SQLException
	 * passes up to the public caller, which turns it into a ServiceException; the update and
	 * delete helpers below follow the same pattern.
	 */
	private static void insertFendalioServer(Connection c, FendalioRegistrationBean registrationBean) throws SQLException {
		PreparedStatement s = null;
		try {
			s = prepareInsertFendalioServer(c, registrationBean);
			s.executeUpdate();
		} catch (SQLException e) {
			throw e;
		} finally {
			close(s);
		}
	}

	private static void updateFendalioServer(Connection c, FendalioRegistrationBean registrationBean) throws SQLException {
		PreparedStatement s = null;
		try {
			s = prepareUpdateFendalioServer(c, registrationBean);
			s.executeUpdate();
		} catch (SQLException e) {
			throw e;
		} finally {
			close(s);
		}
	}

	private static void deleteFendalioServer(Connection c, String systemId) throws SQLException {
		PreparedStatement s = null;
		try {
			s = prepareDeleteFendalioServer(c, systemId);
			s.executeUpdate();
		} catch (SQLException e) {
			throw e;
		} finally {
			close(s);
		}
	}

	/**
	 * Parameter order follows the nine placeholders in insertFendalioServerSql; the remaining
	 * arguments of insertAxionServer are fixed literals in the SQL.
	 */
	private static PreparedStatement prepareInsertFendalioServer(Connection c, FendalioRegistrationBean registrationBean) throws SQLException {
		PreparedStatement ps = c.prepareStatement(insertFendalioServerSql);
		ps.setString(1, registrationBean.systemname);
		ps.setString(2, registrationBean.systemid);
		ps.setString(3, registrationBean.hostname);
		// The port column is derived from the URL, not taken from the bean; see
		// parsePortFromWebServicesUrl.
		ps.setInt(4, parsePortFromWebServicesUrl(registrationBean.webServicesUrl));
		ps.setString(5, registrationBean.username);
		// Encryption is keyed by the table name, the same one buildFendalioRegistrationBean passes
		// when decrypting, so a bean read back carries the plain password that equals compares.
		ps.setString(6, MCCipherHelper.encryptDBTableValue("axion_server", registrationBean.password));
		ps.setString(7, registrationBean.mcsVersion);
		ps.setString(8, registrationBean.ip);
		ps.setString(9, registrationBean.webServicesUrl);
		return ps;
	}

	private static PreparedStatement prepareUpdateFendalioServer(Connection c, FendalioRegistrationBean registrationBean) throws SQLException {
		PreparedStatement ps = c.prepareStatement(updateFendalioServerSql);
		ps.setString(1, registrationBean.systemname);
		ps.setString(2, registrationBean.hostname);
		ps.setInt(3, parsePortFromWebServicesUrl(registrationBean.webServicesUrl));
		ps.setString(4, registrationBean.username);
		ps.setString(5, MCCipherHelper.encryptDBTableValue("axion_server", registrationBean.password));
		ps.setString(6, registrationBean.mcsVersion);
		ps.setString(7, registrationBean.ip);
		ps.setString(8, registrationBean.webServicesUrl);
		// systemid fills the WHERE clause, so the update touches only that server's row.
		ps.setString(9, registrationBean.systemid);
		return ps;
	}

	private static PreparedStatement prepareDeleteFendalioServer(Connection c, String systemId) throws SQLException {
		PreparedStatement ps = c.prepareStatement(deleteFendalioServerSql);
		ps.setString(1, systemId);
		return ps;
	}
	
	private static FendalioRegistrationBean getFendalioServer(Connection c, String systemId) {
		PreparedStatement s = null;
		ResultSet rs = null;
		try {
			s = c.prepareStatement(getFendalioServerSql);
			s.setString(1, systemId);
			rs = s.executeQuery();
			// An unknown systemid yields null rather than an exception.
			if (!rs.next()) {
				return null;
			}
			return buildFendalioRegistrationBean(rs);
		} catch (SQLException e) {
			MCException.logException(e);
			return null;
		} finally {
			close(s);
		}
	}

	private static Map<String, FendalioRegistrationBean> getRemoteFendalioServers(Connection c) {
		PreparedStatement s = null;
		ResultSet rs = null;

		try {
			s = c.prepareStatement(getFendalioServerListSql);
			rs = s.executeQuery();

			Map<String, FendalioRegistrationBean> map = new HashMap<String, FendalioRegistrationBean>();
			// Two rows with the same systemid would overwrite each other in the map, and the last
			// one read wins.
			while (rs.next()) {
				FendalioRegistrationBean registrationBean = buildFendalioRegistrationBean(rs);
				map.put(registrationBean.systemid, registrationBean);
			}
			return map;
		} catch (SQLException e) {
			MCException.logException(e);
			return null;
		} finally {
			close(s);
		}
	}

	/**
	 * Column positions match the select lists of getFendalioServerSql and getFendalioServerListSql;
	 * both must keep the same column order.
	 */
	private static FendalioRegistrationBean buildFendalioRegistrationBean(ResultSet rs) throws SQLException {
		FendalioRegistrationBean registrationBean = new FendalioRegistrationBean();
		registrationBean.systemname = rs.getString(1);
		registrationBean.systemid = rs.getString(2);
		registrationBean.hostname = rs.getString(3);
		registrationBean.username = rs.getString(4);
		registrationBean.password = MCCipherHelper.decryptDBTableValue("axion_server", rs.getString(5));
		registrationBean.mcsVersion = rs.getString(6);
		registrationBean.ip = rs.getString(7);
		registrationBean.webServicesUrl = rs.getString(8);
		return registrationBean;
	}

	/**
	 * Example: a URL with a host, a colon, 8443 and then /services/x gives 8443. The method
	 * returns 9443 when the URL has no explicit port or no slash after the port. It also returns
	 * 9443 when the URL is null, or when the digits overflow an int; in those two cases the
	 * exception is caught and logged.
	 */
	private static int parsePortFromWebServicesUrl(String webServicesUrl) {
		int port = 9443;
		try {
			Pattern p = Pattern.compile("http[s]?://[^:]+:(\\d+)/.*");
			Matcher m = p.matcher(webServicesUrl);
			if (m.matches()) {
				port = Integer.parseInt(m.group(1));
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
		return port;
	}

	private static String getMcServiceWebServicesUrl(String webServicesUrl) {
		// Example: a URL ending in /services/SomeService becomes the same scheme, host and port
		// followed by /services/mcService. A URL without /services/ is returned unchanged. A null
		// URL throws NullPointerException, which the public callers catch.
		Pattern p = Pattern.compile("(http[s]?://[^/]+/services/)(.*)");
		Matcher m = p.matcher(webServicesUrl);
		if (m.matches()) {
            return m.group(1) + "mcService";
        }
        return webServicesUrl;
    }

	private static Connection openConnection() throws SQLException {
		// Every call opens a new connection to dbUrl, and the caller owns it and must close it.
		return DriverManager.getConnection(dbUrl, "admin", "");
	}
	
	/**
	 * Close failures are only logged, so a finally block never replaces the exception already in
	 * flight. Null is ignored, which covers statements that were never created. PreparedStatement
	 * arguments also land here through the Statement parameter.
	 */
	private static void close(Statement s) {
		if (s != null) {
			try {
				s.close();
			} catch (SQLException ex) {
				MCException.logException(ex);
			}
		}
	}

	private static void close(Connection c) {
		if (c != null) {
			try {
				c.close();
			} catch (SQLException ex) {
				MCException.logException(ex);
			}
		}
	}
}
