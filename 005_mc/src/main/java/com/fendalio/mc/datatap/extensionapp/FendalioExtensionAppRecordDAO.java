/*
 * Builds full extension app records by joining each stored app with the version details of every
 * plugin it lists. findAll reads all apps through FendalioExtensionAppInfoDAO on this DAO's
 * connection. getRecord then looks up each plugin number through PluginVersionInfoDAO and wraps
 * the app together with those results in one record.
 */
package com.fendalio.mc.datatap.extensionapp;

import com.fendalio.mc.datatap.GenericJDBCDAO;
import com.fendalio.mc.mcsm.extention.FendalioExtensionAppInfo;
import com.fendalio.mc.mcsm.extention.FendalioExtensionAppRecord;
import com.fendalio.mc.mcsm.extention.PluginVersionInfo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FendalioExtensionAppRecordDAO extends GenericJDBCDAO<FendalioExtensionAppRecord,String> {
	private static Logger logger = Logger.getLogger(FendalioExtensionAppRecordDAO.class.getCanonicalName());
	
	public FendalioExtensionAppRecordDAO(Connection conn) {
		super(conn);
	}

	@Override
	public List<FendalioExtensionAppRecord> findAll() throws SQLException {
		List<FendalioExtensionAppRecord> records = new ArrayList<>();
		// The info DAO shares this DAO's connection instead of opening its own.
		FendalioExtensionAppInfoDAO dao = new FendalioExtensionAppInfoDAO(this.getConnection());
		List<FendalioExtensionAppInfo> infoList = dao.findAll();
		
		for (FendalioExtensionAppInfo appInfo: infoList) {
			FendalioExtensionAppRecord record = getRecord(appInfo);
			records.add(record);
		}
		return records;
	}
	
	private FendalioExtensionAppRecord getRecord(FendalioExtensionAppInfo appInfo) {
		
		PluginVersionInfoDAO pviDao = new PluginVersionInfoDAO(this.getConnection());
		List<PluginVersionInfo> plugins = new ArrayList<>();
		List<Integer> pluginIDs = appInfo.getPlugins();
		
		for (Integer pid: pluginIDs) {
			// Each lookup runs two queries, so an app with three plugins costs six queries here,
			// and the list keeps the app's pid order.
			PluginVersionInfo pvi = pviDao.findByID(pid);
			plugins.add(pvi);
		}
		
		FendalioExtensionAppRecord appRecord = new FendalioExtensionAppRecord(appInfo, plugins);
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(appRecord.toString());
		}
		return appRecord;
	}
}
