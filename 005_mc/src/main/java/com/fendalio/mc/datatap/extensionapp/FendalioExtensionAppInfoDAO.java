/*
 * Stores extension applications in the extension_apps table and the plugin numbers each one uses
 * in extension_app_pid, linked by the generated app_id. Reads run a base query mapped by
 * AppBaseMapper, which leaves plugins null, and then one more query per app to fill in its pid
 * list. Writes keep the two tables in step. insert obtains the new app_id before it adds pid rows,
 * while update and delete find an app's pid rows through a subquery on name, so the app row must
 * still exist when they run. save chooses insert or update by first looking the name up.
 */
package com.fendalio.mc.datatap.extensionapp;

import com.fendalio.mc.datatap.GenericJDBCDAO;
import com.fendalio.mc.mcsm.extention.FendalioExtensionAppInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;

public class FendalioExtensionAppInfoDAO extends GenericJDBCDAO<FendalioExtensionAppInfo,String> {
	private static Logger logger = Logger.getLogger(FendalioExtensionAppInfoDAO.class.getCanonicalName());
	
	//Queries
	private static final String select_all_apps = "SELECT app_id, name, version, active FROM extension_apps ORDER BY app_id;";
	/**
	 * Name, not app_id, is the lookup key for findByID, update, delete and save.
	 */
	private static final String query_findByID = "SELECT app_id, name, version, active FROM extension_apps WHERE name= :name;";
	private static final String update_extapp = "UPDATE extension_apps SET version= :version , active= :active WHERE name= :name;";
	private static final String delete_app_by_name = "DELETE FROM extension_apps WHERE name= :name;";
	/**
	 * The id is bound as a String, and the ::int cast in the SQL turns it into an integer on the
	 * database side.
	 */
	private static final String select_pids_by_app_id = "SELECT pid_number FROM extension_app_pid WHERE app_id= :app_id::int ORDER BY app_id, pid_number";
	private static final String insert_app_id_pids = "INSERT INTO extension_app_pid (app_id, pid_number) VALUES (:app_id::int, :pid_number::int);";

	// these two queries are used in update
	private static final String delete_pids_by_name = "DELETE FROM extension_app_pid a WHERE a.app_id= (SELECT b.app_id FROM extension_apps b WHERE b.name= :name);";
	/**
	 * The subquery resolves app_id from the name, so update can write pid rows without first
	 * reading the app back.
	 */
	private static final String insert_app_id_pids_by_name = "INSERT INTO extension_app_pid (app_id, pid_number) VALUES ((SELECT b.app_id FROM extension_apps b WHERE b.name= :name), :pid_number::int);";
	
	private static final String table_extension_apps = "extension_apps";
	//Columns
	public static final String         APP_ID = "app_id";
	public static final String           NAME = "name";
	public static final String        VERSION = "version";
	public static final String         ACTIVE = "active";

	private static final String PID_NUMBER = "pid_number";
	
	private SimpleJdbcInsert insertAppInfo;
	
	public FendalioExtensionAppInfoDAO(Connection conn) {
		super(conn);
		setFindAll(select_all_apps,new AppBaseMapper());
		// The generated app_id column is left out of the insert and comes back as the returned
		// key.
		insertAppInfo = new SimpleJdbcInsert(getDataSource()).withTableName(table_extension_apps).usingGeneratedKeyColumns(APP_ID);
	}

	@Override
	public List<FendalioExtensionAppInfo> findAll() throws SQLException {
		List<FendalioExtensionAppInfo> list = super.findAll();
		for (FendalioExtensionAppInfo appInfo : list) {
			// This runs one extra query per app, so a list of N apps costs N+1 queries.
			List<Integer> pids = findPidsByAppID(appInfo.getAppID());
			appInfo.setPlugins(pids);
			if (logger.isLoggable(Level.FINER)) {
				logger.finer(appInfo.toString());
			}
		}
		return list;
	}
	
	/**
	 * find extension app by name
	 * @param name is extension app name in table
	 * @return FendalioExtensionAppInfo
	 * @throws SQLException
	 */
	@Override
	public FendalioExtensionAppInfo findByID(String name) throws SQLException {
		SqlParameterSource namedParameters = new MapSqlParameterSource(NAME, name);
		// The query and its parameters are set on the base class on every call, because they carry
		// this call's name.
		setFindByID(query_findByID, namedParameters, new AppBaseMapper());
		FendalioExtensionAppInfo appInfo = null;
		try{ 
			appInfo =  super.findByID(name);
			try {
				// This is reached only after the base lookup has returned a row.
				List<Integer> pids = findPidsByAppID(appInfo.getAppID());
				appInfo.setPlugins(pids);
			} catch (EmptyResultDataAccessException e0) {
				logger.info("ResultSet is empty. No Plugins are found for Fendalio Extension Application with name: " + name);
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.finer(appInfo.toString());
			}
		} catch (EmptyResultDataAccessException e1) {
			logger.info("ResultSet is empty. No FendalioExtensionAppInfo is found by name: " + name);
		}	
		
		// This stays null when no app has this name, and save relies on that to choose insert.
		return appInfo;
	}

	@Override
	public void insert(FendalioExtensionAppInfo appInfo) throws SQLException {

		Map<String,Object> parameters = new HashMap<String,Object>(2);
		parameters.put(NAME, appInfo.getName());
		parameters.put(VERSION, appInfo.getVersion());
		parameters.put(ACTIVE, appInfo.isActive());
		
		// The key must be set on appInfo before insertPlugins runs, because insertPlugins reads it
		// back for every pid row.
		Number newAppID = insertAppInfo.executeAndReturnKey(parameters);
		appInfo.setAppID(newAppID.longValue());
		// inserts plugins from Extension App Info record
		insertPlugins(appInfo.getAppID(), appInfo.getPlugins());
		
		if (logger.isLoggable(Level.FINER)) {
			logger.finer("new app_id: " + appInfo.getAppID());
		}
	}
	
	/**
	 * update app's & plugins's info.
	 * runs 1 update + 1 delete + 1 batch insert.
	 */
	@Override	
	public void update(FendalioExtensionAppInfo appInfo) throws SQLException {

		BeanPropertySqlParameterSource source = new BeanPropertySqlParameterSource(appInfo);
		// insert pids by list
		int mapSize = appInfo.getPlugins().size();
		Map<String, Object>[] valueMaps = new HashMap[mapSize];
		for (int i = 0; i < mapSize; i++) {
			Map<String,Object> valueMap = new HashMap<>();
			valueMap.put(NAME, appInfo.getName());
			valueMap.put(PID_NUMBER, appInfo.getPlugins().get(i));
			valueMaps[i] = valueMap;
		}
		
		// update_extapp takes version, active and name from the bean's getters.
		getParameterJdbcTemplate().update(update_extapp, source);
		// All old pid rows are removed before the batch insert, because in the other order the
		// delete would also remove the rows just written.
		getParameterJdbcTemplate().update(delete_pids_by_name, source);
		getParameterJdbcTemplate().batchUpdate(insert_app_id_pids_by_name, valueMaps);
	}
	
	public void save(FendalioExtensionAppInfo appInfo) throws SQLException {
		// This reads the whole app, pids included, only to decide whether the name already exists.
		if (findByID(appInfo.getName()) == null) {
			insert(appInfo);
		} else {
			update(appInfo);
		}
	}
	
	/**
	 * delete by name(id)	
	 */
	@Override	
	public void delete(String name) throws SQLException { 
		SqlParameterSource namedParameters = new MapSqlParameterSource(NAME, name);
		// The pid rows go first because delete_pids_by_name finds app_id through the
		// extension_apps row, which the next statement removes.
		getParameterJdbcTemplate().update(delete_pids_by_name, namedParameters);
		getParameterJdbcTemplate().update(delete_app_by_name, namedParameters);	// extension_apps
	}
	
	protected List<Integer> findPidsByAppID(long appID) throws DataAccessException {
		SqlParameterSource namedParameters = new MapSqlParameterSource(FendalioExtensionAppInfoDAO.APP_ID, String.valueOf(appID));
		return getParameterJdbcTemplate().queryForList(select_pids_by_app_id,namedParameters,Integer.class);
	}
	
	protected int[] insertPlugins(Long appID, List<Integer> plugins) {
		Map<String,?>[] valueMaps = new HashMap[plugins.size()];
		for (int i = 0; i < plugins.size(); i++) {
			Map<String,Number> valueMap = new HashMap<>();
			// Every row gets the same app_id, and the batch returns one update count per plugin.
			valueMap.put(FendalioExtensionAppInfoDAO.APP_ID, appID);
			valueMap.put(FendalioExtensionAppInfoDAO.PID_NUMBER, plugins.get(i));
			valueMaps[i] = valueMap;
		}
		return getParameterJdbcTemplate().batchUpdate(insert_app_id_pids,valueMaps);
	}

	private class AppBaseMapper implements RowMapper<FendalioExtensionAppInfo> {

		@Override
		public FendalioExtensionAppInfo mapRow(ResultSet rs, int rowNumber) throws SQLException {
			Long appID = rs.getLong(APP_ID);
			String name = rs.getString(NAME);
			String version = rs.getString(VERSION);
			boolean active = rs.getBoolean(ACTIVE);
			if (logger.isLoggable(Level.FINER)) {
				logger.finer(new StringBuilder()
						.append("row:").append(rowNumber)
						.append(", ").append(APP_ID).append(": ").append(appID)
						.append(", ").append(FendalioExtensionAppInfoDAO.NAME).append(": ").append(name)
						.append(", ").append(VERSION).append(": ").append(version)
						.append(", ").append(ACTIVE).append(": ").append(active)
						.toString());
			}
			// Plugins are left null here, and findAll and findByID fill them with a separate
			// query.
			return new FendalioExtensionAppInfo(appID,name,version,active,null);
		}
		
	}
}
