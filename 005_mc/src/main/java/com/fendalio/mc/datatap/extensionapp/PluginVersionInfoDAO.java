/*
 * Reads plugin version data: for each plugin number, all versions listed in plugin_catalog and a
 * current version taken from cl_plugins. findByID combines both into a PluginVersionInfo. findAll
 * selects the distinct plugin numbers, and its mapper calls findByID for each one, so every row
 * returned triggers two more queries.
 */
package com.fendalio.mc.datatap.extensionapp;

import com.fendalio.mc.datatap.GenericJDBCDAO;
import com.fendalio.mc.mcsm.extention.PluginVersionInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.NotImplementedException;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;

public class PluginVersionInfoDAO extends GenericJDBCDAO<PluginVersionInfo,Integer> {
	private static Logger logger = Logger.getLogger(PluginVersionInfoDAO.class.getCanonicalName());
	
	// Queries
	private static final String select_all_pids = "SELECT DISTINCT pid_number FROM plugin_catalog ORDER BY pid_number;";
	private static final String select_versions_by_pid = "SELECT pid_number,version FROM plugin_catalog WHERE pid_number= :pid_number::int ORDER BY pid_number,version;";
	/**
	 * Ascending order with LIMIT 1 picks the row with the smallest backed_up_ms, and ties go to
	 * the smallest installed_ms.
	 */
	private static final String select_current_version = "SELECT version FROM cl_plugins WHERE pid_number= :pid_number::int ORDER BY backed_up_ms, installed_ms LIMIT 1;";
	//Columns
	private static final String PID_NUMBER = "pid_number";
	private static final String VERSION = "version";
	
	public PluginVersionInfoDAO(Connection conn) {
		super(conn);
		setFindAll(select_all_pids,new PluginVersionInfoMapper());
	}
	
	@Override
	public PluginVersionInfo findByID(Integer pluginID) throws DataAccessException {
		List<String> versions = findPluginVersionsByPluginID(pluginID);
		// A missing cl_plugins row does not throw here, and the result is "None" instead.
		String currentVersion = getCurrentVersion(pluginID);
		PluginVersionInfo pvi = new PluginVersionInfo(pluginID, versions, currentVersion);
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(pvi.toString());
		}
		return pvi;
	}

	@Override
	public void insert(PluginVersionInfo object) throws SQLException {
		throw new NotImplementedException();		
	}

	@Override
	public void update(PluginVersionInfo object) throws SQLException {
		throw new NotImplementedException();
	}

	@Override
	public void delete(Integer id) throws SQLException {
		throw new NotImplementedException(); 
	}
	
	/**
	 * given plugin_id, returns a list of versions of the plugin
	 * @param pluginID given plugin ID
	 * @return a list of versions of the plugin
	 * @throws DataAccessException
	 */
	protected List<String> findPluginVersionsByPluginID(int pluginID) throws DataAccessException {
		// The pid is bound as a String, and the ::int cast converts it in the database.
		SqlParameterSource namedParameters = new MapSqlParameterSource(PID_NUMBER, String.valueOf(pluginID));
		return getParameterJdbcTemplate().query(select_versions_by_pid,namedParameters,new PluginVersionsMapper());
	}
	
	/**
	 * given plugin_id, get current version of the plugin
	 * @param pluginID given plugin_id
	 * @return current version of the plugin. If not found, returns "None".
	 */
	protected String getCurrentVersion(int pluginID) {
		// The default is kept when queryForObject fails, including when cl_plugins has no row for
		// the pid, which Spring reports as EmptyResultDataAccessException.
		String currentVersion = "None"; 
		SqlParameterSource namedParameters = new MapSqlParameterSource(PID_NUMBER, String.valueOf(pluginID));
		try {
			currentVersion = getParameterJdbcTemplate().queryForObject(select_current_version, namedParameters, String.class);
		} catch (DataAccessException e) {
			logger.fine("Can't fetch currentVersion for " + PID_NUMBER + ": " + pluginID);
		}
		return currentVersion; //"None" set as default value if not found
	}

	private class PluginVersionsMapper implements RowMapper<String> {

		@Override
		public String mapRow(ResultSet rs, int rowNumber) throws SQLException {
			// pid_number is read only for the log line, and each row maps to its version string
			// alone.
			int pid_number = rs.getInt(PID_NUMBER);
			String version = rs.getString(VERSION);
			if (logger.isLoggable(Level.FINER)) {
				logger.finer(new StringBuilder()
						.append("row:").append(rowNumber)
						.append(", ").append(PID_NUMBER).append(": ").append(pid_number)
						.append(", ").append(VERSION).append(": ").append(version)
						.toString());
			}
			return version;
		}
		
	}
	
	private class PluginVersionInfoMapper implements RowMapper<PluginVersionInfo> {

		@Override
		public PluginVersionInfo mapRow(ResultSet rs, int rowNumber) throws SQLException {
			int pid_number = rs.getInt(PID_NUMBER);
			if (logger.isLoggable(Level.FINER)) {
				logger.finer(new StringBuilder()
						.append("row:").append(rowNumber)
						.append(", ").append(PID_NUMBER).append(": ").append(pid_number)
						.toString());
			}
			// This calls back into the enclosing DAO, so mapping one row runs the versions query
			// and the current-version query for that pid.
			return findByID(pid_number);
		}
		
	}

}
