/*
 * Generates sample extension apps in two linked lists: app infos carrying plugin IDs, and app
 * records carrying a PluginVersionInfo for each of those IDs. The constructor stores the sizes,
 * then fills the info list and derives the record list from it, so that order is required. In each
 * plugin's run of versions, the last is current. main prints both lists for the default settings.
 */
package com.fendalio.mc.mcsm.extention;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

/**
 * This class creates sample data of FendalioExtensionApp.
 *
 */
public class FendalioExtensionAppSampleDataGenerator {
	/**
	 * Prefix of the generated application names.
	 */
	protected String appName = "Mater-";

	/**
	 * Number of apps generated, numbered from 1.
	 */
	protected int appInfoCount;

	/**
	 * Number of plugin IDs given to each app.
	 */
	protected int appInfoPliginIdCount;

	/**
	 * Number of versions per plugin; zero leaves the versions empty and currentVersion null.
	 */
	protected int pluginVersionNumCount;

	private List<FendalioExtensionAppInfo> appInfoList;

	private List<FendalioExtensionAppRecord> appRecords;

	public FendalioExtensionAppSampleDataGenerator() throws Exception{
		// Defaults to prefix "Mater-G-", two apps, two plugins each and two versions per plugin,
		// replacing the "Mater-" field initializer.
		this("Mater-G-",2,2,2);
	}

	public FendalioExtensionAppSampleDataGenerator(String appName, int appInfoCount,
			int appInfoPliginIdCount, int pluginVersionNumCount) throws Exception{
		this.appName = appName;
		this.appInfoCount = appInfoCount;
		this.appInfoPliginIdCount = appInfoPliginIdCount;
		this.pluginVersionNumCount = pluginVersionNumCount;
		// The info list must exist first, because each record copies its app fields and plugin
		// IDs.
		this.appInfoList = generateSampleFendalioExtentionAppInfos();
		this.appRecords = generateSampleFendalioExtensionAppRecords(appInfoList);
	}

	/**
	 * @return the appInfoList
	 */
	public List<FendalioExtensionAppInfo> getAppInfoList() {
		return appInfoList;
	}

	/**
	 * @return the appRecords
	 */
	public List<FendalioExtensionAppRecord> getAppRecords() {
		return appRecords;
	}

	protected List<FendalioExtensionAppInfo> generateSampleFendalioExtentionAppInfos() throws Exception {
		List<FendalioExtensionAppInfo> appInfoList = new ArrayList<FendalioExtensionAppInfo>();
		for (int i = 1; i <= appInfoCount; i++) {
			int[] pluginIDs = new int[appInfoPliginIdCount];
			for (int k = 0; k < pluginIDs.length; k++)
				pluginIDs[k] = i * 1000 + (k + 1);
			// Name is prefix plus index, and version is "i.0.i", so app 2 is "Mater-G-2" at
			// "2.0.2". Only app 1 is inactive.
			FendalioExtensionAppInfo appInfo = new FendalioExtensionAppInfo(appName+i, ""+i+".0."+i, (i==1?false:true),
					Arrays.asList(ArrayUtils.toObject(pluginIDs)));
			appInfoList.add(appInfo);
		}
		return appInfoList;
	}

	protected List<FendalioExtensionAppRecord> generateSampleFendalioExtensionAppRecords(
			List<FendalioExtensionAppInfo> appInfoList) throws Exception {
		List<FendalioExtensionAppRecord> appRecords = new ArrayList<FendalioExtensionAppRecord>();

		for(FendalioExtensionAppInfo appInfo: appInfoList){

			List<PluginVersionInfo> pvis = new ArrayList<PluginVersionInfo>();
			if(appInfo.getPlugins() != null && appInfo.getPlugins().size() > 0){
				for(Integer pid: appInfo.getPlugins()){
					String currentVersion = null;
					List<String> versions = new ArrayList<String>();

					for(int m=1; m <= pluginVersionNumCount; m++){
						// Version m is "m.0.(m+1)": a count of 2 gives "1.0.2" and "2.0.3", and
						// the last is current.
						String version = ""+m+".0."+(m+1);
						versions.add(version);
						if(m == pluginVersionNumCount)
							currentVersion = version;
					}
					PluginVersionInfo pvi = new PluginVersionInfo(pid, versions, currentVersion);
					pvis.add(pvi);
				}
			}
			// The record keeps the info's appID, name, version and active flag, but replaces the
			// plugin IDs with the PluginVersionInfo list.
			FendalioExtensionAppRecord appRec = new FendalioExtensionAppRecord(appInfo, pvis);
			appRecords.add(appRec);
		}

		return appRecords;
	}

	public static void main(String[] args) throws Exception {
		FendalioExtensionAppSampleDataGenerator generator = new FendalioExtensionAppSampleDataGenerator();
		List<FendalioExtensionAppInfo> appInfoList = generator.getAppInfoList();
		List<FendalioExtensionAppRecord> appRecList = generator.getAppRecords();
		System.out.println();
		for(FendalioExtensionAppInfo appInfo: appInfoList)
			System.out.println(appInfo);
		System.out.println();
		for(FendalioExtensionAppRecord appRecord: appRecList)
			System.out.println(appRecord);
	}

}
