package com.fendalio.mc.grp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client member of a group with per-PID and per-contained-client snapup histories; histories are
 * copied on every read and write, so callers never hold the stored instances.
 */
public class GroupMember implements GroupStoreConstants, Serializable {

	private static final long serialVersionUID = 1L;

	private final String m_sMid;
	private Map<Integer, SnapupHistory> m_hmSnapupHistory;
	private Map<String, SnapupHistory> hleSnapupHistory;
	protected GroupMemberType memberType;
	private int priority;
	private boolean overridePriority;
	private String ds_id;

	public GroupMember(final String MID, final GroupMemberType memberType,
			final int priority, final boolean overridePriority,
			final String ds_id) {
		// Overwritten below by the memberType argument, so a null argument leaves memberType null,
		// not CLIENT.
		this.memberType = GroupMemberType.CLIENT; // default
		m_sMid = MID;
		// Synchronized maps because readers lock on the map while update methods lock on this
		// object instead.
		m_hmSnapupHistory = Collections
				.synchronizedMap(new HashMap<Integer, SnapupHistory>());
		hleSnapupHistory = Collections
				.synchronizedMap(new HashMap<String, SnapupHistory>());
		this.memberType = memberType;
		this.priority = priority;
		this.overridePriority = overridePriority;
		this.ds_id = ds_id;
		
	}

	public GroupMember(final GroupMember gmCopyMe) {
		this.memberType = GroupMemberType.CLIENT; // default
		m_sMid = gmCopyMe.m_sMid;
		// Copies each SnapupHistory, so the new member shares no history objects or map with
		// gmCopyMe.
		m_hmSnapupHistory = gmCopyMe.getSnapupHistoryMap();
		memberType = gmCopyMe.memberType;
		priority = gmCopyMe.getPriority();
		overridePriority = gmCopyMe.isOverridePriority();
		ds_id = gmCopyMe.getDatasetId();
		hleSnapupHistory = gmCopyMe.getHleSnapupHistoryMap();
	}

	public String getMID() {
		return m_sMid;
	}

	/**
	 * Same value as getMID; the member id serves as the client id.
	 */
	public String getCID() {
		return m_sMid;
	}

	public GroupMemberType getMemberType() {
		return this.memberType;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(final int priority) {
		this.priority = priority;
	}

	public boolean isOverridePriority() {
		return overridePriority;
	}

	public void setOverridePriority(final boolean overridePriority) {
		this.overridePriority = overridePriority;
	}
	
	/**
	 * @param iPidNumber
	 *            - PID whose SnapupHistory is requested.
	 * @return Returns a copy of the SnapupHistory item for the given PID.
	 */
	public SnapupHistory getSnapupHistory(final int iPidNumber) {
		SnapupHistory shRetVal = null;
		// Locking the map keeps the lookup and copy consistent with iteration in the list and map
		// getters.
		synchronized (m_hmSnapupHistory) {
			final SnapupHistory sh = m_hmSnapupHistory.get(iPidNumber);
			if (null != sh) {
				// A copy is returned so callers cannot change the stored history; null when the
				// PID has no entry.
				shRetVal = new SnapupHistory(sh);
			}
		}
		return shRetVal;
	}
	
	
	/**
	 * Keyed by contained client id; returns a copy, or null when none is stored.
	 */
	public SnapupHistory getHleSnapupHistory(final String containedCid) {
		SnapupHistory shRetVal = null;
		synchronized (hleSnapupHistory) {
			final SnapupHistory sh = hleSnapupHistory.get(containedCid);
			if (null != sh) {
				shRetVal = new SnapupHistory(sh);
			}
		}
		return shRetVal;
	}

	public String getDatasetId() {
		return ds_id;
	}

	public void setDatasetId(final String ds_id) {
		this.ds_id = ds_id;
	}
	
	/**
	 * Adds (or changes) the data in the given SnapupHistory. This member should be synchronized.
	 * 
	 * @param sh
	 *            SnapupHistory to use as a change source.
	 */
	public synchronized void update(final SnapupHistory sh) {
		if (null != sh) {
			final SnapupHistory shNew = new SnapupHistory(sh);
			// Keyed by the history's own m_iPid, so a later history for the same PID replaces the
			// earlier one; a null sh is ignored.
			m_hmSnapupHistory.put(Integer.valueOf(shNew.m_iPid), shNew);
		}
	}

	/**
	 * @return Returns a list where each lsh entry is a reference to a distinct SnapupHistory.
	 */
	public List<SnapupHistory> getSnapupHistoryList() {
		List<SnapupHistory> lRetVal;
		// Iterating a synchronized map needs a manual lock on the map itself.
		synchronized (m_hmSnapupHistory) {
			lRetVal = new ArrayList<SnapupHistory>(m_hmSnapupHistory.size());

			for (final SnapupHistory sh : m_hmSnapupHistory.values()) {
				lRetVal.add(new SnapupHistory(sh));
			}
		}
		return lRetVal;
	}
	
	/**
	 * @return Returns a map where each retVal value is a reference to a distinct SnapupHistory.
	 */
	private Map<Integer, SnapupHistory> getSnapupHistoryMap() {
		Map<Integer, SnapupHistory> mRetVal;
		synchronized (m_hmSnapupHistory) {
			mRetVal = Collections
					.synchronizedMap(new HashMap<Integer, SnapupHistory>(
							m_hmSnapupHistory.size()));

			for (final SnapupHistory sh : m_hmSnapupHistory.values()) {
				// Rekeyed from each history's m_iPid rather than the source key.
				mRetVal.put(Integer.valueOf(sh.m_iPid), new SnapupHistory(sh));
			}
		}
		return mRetVal;
	}

	@Override
	public String toString() {
		return m_sMid;
	}

	
	public Map<String, SnapupHistory> getHleSnapupHistoryMap() {
		Map<String, SnapupHistory> mRetVal;
		synchronized (hleSnapupHistory) {
			mRetVal = Collections
					.synchronizedMap(new HashMap<String, SnapupHistory>(
							hleSnapupHistory.size()));

			// Keeps the original cid keys, which the copy does not carry itself.
			for (final Map.Entry<String, SnapupHistory> entry : hleSnapupHistory.entrySet()) {
				mRetVal.put(entry.getKey(), new SnapupHistory(entry.getValue()));
			}
		}
		return mRetVal;
	}

	/**
	 * Adds (or changes) the data in the given SnapupHistory. This member should be synchronized.
	 * 
	 * @param sh
	 *            SnapupHistory to use as a change source.
	 * @param cid
	 *            Client ID of the contained client the history belongs to.
	 */
	public synchronized void updateHleSnapupHistory(final SnapupHistory sh, String cid) {
		if (null != sh) {
			final SnapupHistory shNew = new SnapupHistory(sh);
			// A null cid is accepted as a key, since HashMap allows one null key.
			hleSnapupHistory.put(cid, shNew);
		}
	}
}
