/*
 * Runs one step of an instant restore from a Data Domain system, picked by the request's command:
 * creating and NFS-exporting a directory, mounting that export as an ESX datastore and placing the
 * target VM's disks on it, or starting the restore. Each step looks up the Data Domain service and
 * system by the request's index, checks each result in turn, and records the outcome as a TaskInfo
 * message on a response built from the request. Exceptions inside each step are logged and turned
 * into a TaskInfo carrying their message. Only success paths set the state to success.
 */
package com.fendalio.mc.vmware;

import com.fendalio.mc.app.AppStatus;
import com.fendalio.mc.datadomain.DataDomainServiceAPI;
import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.grp.VmRestoreWorkorderElement;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.util.DdrNfsInfo;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;
import com.vmware.apputils25.AppUtil;
import com.vmware.vim25.TaskInfo;
import com.vmware.vim25.TaskInfoState;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * VM Instant Restore Service handler class.
 */
public class VmInstantRestoreServiceHandler extends VmwareServiceHandler {
	/**
	 * Kept as the subtype so the command, DDR index and instant-restore fields can be read; the
	 * same object is also handed to the superclass.
	 */
	private VmInstantRestoreServiceRequest vmIrRequest = null;
	private VmInstantRestoreServiceResponse vmResponse = null;

	/**
	 * Constructor for VmInstantRestoreServiceHandler class.
	 * 
	 * @param vcConn
	 *            VC connection object
	 * @param svcRequest
	 *            Vmware service request
	 */
	public VmInstantRestoreServiceHandler(AppUtil vcConn,
			VmInstantRestoreServiceRequest svcRequest) {
		super(vcConn, svcRequest);
		this.vmIrRequest = svcRequest;
	}

	/**
	 * Returns null when built with no request or when the command matches none of the three cases,
	 * so callers must handle a null response.
	 */
	public VmInstantRestoreServiceResponse processRequest() {
		if (null == this.vmIrRequest) {
			return null;
		}

		VmInstantRestoreServiceResponse resp = null;
		switch (vmIrRequest.command) {
			case CREATE_AND_NFS_EXPORT:
				resp = createAndNfsExport();
				break;
			case MOUNT_NFS_DATASTORE:
				resp = mountNfsDatastore();
				break;
			case PERFORM_INSTANT_RESTORE:
				resp = performInstantRestore();
				break;
			default:
				break;
		}
		return resp;
	}

	/**
	 * Create an NFS-exported directory tree on the DDR .
	 * 
	 * @return VmInstantRestoreServiceResponse object.
	 */
	private VmInstantRestoreServiceResponse createAndNfsExport() {
		VmInstantRestoreServiceResponse resp = new VmInstantRestoreServiceResponse(
				this.vmIrRequest);

		TaskInfo taskInfo = null;
		DdrNfsInfo ddrNfsInfo = null;
		String msg = "";
		try {
			String ddrIndex = this.vmIrRequest.getDdrIndex();
			DataDomainServiceAPI ddService = McsServiceUtil.getInstance()
					.getDataDomainService();
			if (null != ddService) {
				// The checks run in order: instant access must be enabled, then this DDR's limit
				// must not be reached, then its info must exist. The first one that fails picks
				// the message and no directory is created.
				AppStatus appStatus = ddService.ddrInstantAccessEnabled();
				if (appStatus.isSuccessful()) {
					appStatus = ddService.reachDdrInstantRestoreLimit(ddrIndex);
					if (appStatus.isSuccessful()) {
						DdrInfo ddrInfo = ddService.getDdrInfoByIndex(ddrIndex);
						if (null != ddrInfo) {
							// The export path and boost user id from this result feed the NFS
							// export below, and the result is also returned in the response.
							ddrNfsInfo = ddService.ddrVmdsCreate(ddrInfo,
									this.vmIrRequest.getNewDatastoreName(),
									this.vmIrRequest.getMetaData());
							if (null != ddrNfsInfo) {
								VmwareNfsDataStore nfsDatastore = new VmwareNfsDataStore(
										this.vcConn);
								VmRestoreWorkorderElement targetVmWoEle = this.vmIrRequest
										.getTargetVmWoEle();
								String dcName = targetVmWoEle
										.getDatacenter();
								String esxHostName = targetVmWoEle
										.getEsxServer();
								// An unknown host name throws, which ends in the catch below with
								// the exception's message as the task text.
								String esxHostIp = InetAddress.getByName(
										esxHostName).getHostAddress();
								String clientList = esxHostIp;

								// To get the host-ip-config information of ESX
								// host and add them into same client list.
								String ipAddrs = nfsDatastore.getHostIpConfig(
										dcName, esxHostName);
								if (null != ipAddrs && 0 < ipAddrs.length()) {
									clientList += ",";
									clientList += ipAddrs;
								}

								// Add NFS export into DD.
								appStatus = ddService.ddrAddNfs(ddrInfo,
										ddrNfsInfo.getexportPath(), clientList,
										ddrNfsInfo.getddBoostUid());
								if (appStatus.isSuccessful()) {
									msg = "Successfully added NFS directory on Data Domain system.";
									taskInfo = this.fabricateTaskInfo(msg);
									taskInfo.setState(TaskInfoState.success);
								} else {
									msg = "Failed to add NFS directory on Data Domain system.";
									// On failure the state is not set here, leaving whatever
									// fabricateTaskInfo gave it.
									taskInfo = this.fabricateTaskInfo(msg);
								}
							} else {
								msg = "Failed to create directory on Data Domain system.";
								taskInfo = this.fabricateTaskInfo(msg);
							}
						} else {
							msg = "Failed to get Data Domain system information.";
							taskInfo = this.fabricateTaskInfo(msg);
						}
					} else {
						msg = "Reached the instant access limit.";
						taskInfo = this.fabricateTaskInfo(msg);
					}
				} else {
					msg = "The instant access is disabled.";
					taskInfo = this.fabricateTaskInfo(msg);
				}
			} else {
				msg = "Failed to get Data Domain service.";
				taskInfo = this.fabricateTaskInfo(msg);
			}
		} catch (Exception e) {
			MCException.logException(e);
			// The response still carries any NFS info created before the exception.
			taskInfo = this.fabricateTaskInfo(e.getMessage());
		}

		resp.setTaskInfo(taskInfo);
		resp.setDdrNfsInfo(ddrNfsInfo);
		return resp;
	}

	/**
	 * Mount the NFS directory on the ESX host.
	 * 
	 * @return VmInstantRestoreServiceResponse object.
	 */
	private VmInstantRestoreServiceResponse mountNfsDatastore() {
		VmInstantRestoreServiceResponse resp = new VmInstantRestoreServiceResponse(
				this.vmIrRequest);

		TaskInfo taskInfo = null;
		VmwareDataStoreDescriptor nfsDsDesc = null;
		String msg = "";
		try {
			String ddrIndex = this.vmIrRequest.getDdrIndex();
			DataDomainServiceAPI ddService = McsServiceUtil.getInstance()
					.getDataDomainService();
			if (null != ddService) {
				DdrInfo ddrInfo = ddService.getDdrInfoByIndex(ddrIndex);
				if (null != ddrInfo) {
					VmRestoreWorkorderElement targetVmWoEle = this.vmIrRequest
							.getTargetVmWoEle();
					String newDatastoreName = this.vmIrRequest.getNewDatastoreName();
					VmwareNfsDataStore nfsDatastore = new VmwareNfsDataStore(
							this.vcConn);
					// Passes the target datacenter and ESX server, the DDR primary host name, the
					// request's export path and the new datastore name to create the datastore.
					VmGetDatastoreResult result = nfsDatastore
							.createNfsDatastore(targetVmWoEle.getDatacenter(),
									targetVmWoEle.getEsxServer(),
									ddrInfo.getPrimaryHostname(),
									this.vmIrRequest.getExportPath(),
									newDatastoreName);
					if (result.getAppStatus().isSuccessful()) {
						nfsDsDesc = result.getVmDatastore();
						// A mounted datastore still counts as a failed step if the disks cannot be
						// placed on it, e.g. for lack of free space.
						boolean bRet = this.updateDestinationDisks(
								this.vmIrRequest.getTargetVmWoEle(), this.vmIrRequest
										.getTargetVmEle(),
								nfsDsDesc);
						if (bRet) {
							msg = "Successfully created Data Domain system NFS as datastore.";
							taskInfo = this.fabricateTaskInfo(msg);
							taskInfo.setState(TaskInfoState.success);
						} else {
							msg = "Failed to update the NFS datastore for the target virtual machine.";
							taskInfo = this.fabricateTaskInfo(msg);
						}
					} else {
						msg = "Failed to create Data Domain system NFS as datastore.";
						taskInfo = this.fabricateTaskInfo(msg);
					}
				} else {
					msg = "Failed to get Data Domain system information.";
					taskInfo = this.fabricateTaskInfo(msg);
				}
			} else {
				msg = "Failed to get Data Domain service.";
				taskInfo = this.fabricateTaskInfo(msg);
			}
		} catch (Exception e) {
			MCException.logException(e);
			taskInfo = this.fabricateTaskInfo(e.getMessage());
		}

		resp.setTaskInfo(taskInfo);
		resp.setTargetVmEle(this.vmIrRequest.getTargetVmWoEle());
		return resp;
	}

	/**
	 * Update the NFS directory on the destination VM.
	 * 
	 * @param targetVmWoEle
	 *            Destination VM workorder element.
	 * @param targetVmEle
	 *            Destination VM element.
	 * @param nfsDatastore
	 *            NFS directory.
	 * @return result.
	 */
	private boolean updateDestinationDisks(
			VmRestoreWorkorderElement targetVmWoEle, Element targetVmEle,
			VmwareDataStoreDescriptor nfsDatastore) {
		if (null == targetVmEle || null == nfsDatastore) {
			return false;
		}
		VmBackupConfigDescriptor backupDescriptor = new VmBackupConfigDescriptor(
				targetVmWoEle.getCID(), targetVmEle);
		ArrayList<VmDisk> disks = null;

		// Every disk of the target VM goes to the single NFS datastore, so the list repeats it
		// once per disk and the capacities are summed.
		int diskNum = backupDescriptor.getNumDisks();
		long totalDiskSizeInKb = 0;
		List<VmwareDataStoreDescriptor> dataStoreList = new ArrayList<VmwareDataStoreDescriptor>(
				diskNum);
		for (int i = 0; i < diskNum; i++) {
			totalDiskSizeInKb += backupDescriptor.getDisk(i).getCapacityInKb();
			dataStoreList.add(nfsDatastore);
		}

		// Capacities are in KB and free space in bytes, hence the multiply by 1024: two 10,485,760
		// KB disks need 21,474,836,480 bytes.
		if (nfsDatastore.getFreeSpaceInBytes() < totalDiskSizeInKb * 1024L) {
			return false;
		}

		try {
		    VmwareServiceAPI vmService = McsServiceUtil.getInstance().getVmwareService();
			// The VMware service is given one datastore entry per disk, in disk order, to produce
			// new vmdk file names; a null result fails the update.
			disks = vmService.getNewVMDKFileNames(
					backupDescriptor, dataStoreList, backupDescriptor.getName());
			if (null == disks) {
				return false;
			} else {
				targetVmWoEle.setDisks(disks);

				// Substitute vmx name
				VmDisk disk = targetVmWoEle.getDisks().get(0);
				// The vmx path comes from the first disk's base file, which falls back to its vmdk
				// filename, with .vmdk replaced by .vmx. An empty disk list throws on get(0) and
				// is caught below as a failure.
				String vmxName = PolicyIdentifier.replaceLast(
						disk.getVmdkBaseFile(), ".vmdk", ".vmx");
				targetVmWoEle.setVmxPathName(vmxName);
				return true;
			}
		} catch (Exception e) {
			MCException.logException(e);
		}
		return false;
	}

	/**
	 * Perform the instant restore.
	 * 
	 * @return VmInstantRestoreServiceResponse object.
	 */
	private VmInstantRestoreServiceResponse performInstantRestore() {
		VmInstantRestoreServiceResponse resp = new VmInstantRestoreServiceResponse(
				this.vmIrRequest);

		TaskInfo taskInfo = null;
		Boolean ret = false;
		DdrNfsInfo ddrNfsInfo = null;
		String msg = "";
		try {
			String ddrIndex = this.vmIrRequest.getDdrIndex();
			DataDomainServiceAPI ddService = McsServiceUtil.getInstance()
					.getDataDomainService();
			if (null != ddService) {
				DdrInfo ddrInfo = ddService.getDdrInfoByIndex(ddrIndex);
				if (null != ddrInfo) {
					// The restore itself goes to the Data Domain service with the target client
					// id, backup id, new datastore and VM names and the target list; only a true
					// result marks success.
					ret = ddService.ddrInstantRestore(
							ddrInfo, this.vmIrRequest.getTargetCid(),
							this.vmIrRequest.getBackupId(),
							this.vmIrRequest.getNewDatastoreName(),
							this.vmIrRequest.getNewVmName(),
							this.vmIrRequest.getTargetList());
					if (ret) {
						msg = "Successfully performed instant access.";
						taskInfo = this.fabricateTaskInfo(msg);
						taskInfo.setState(TaskInfoState.success);
					} else {
						msg = "Failed to perform instant access.";
						taskInfo = this.fabricateTaskInfo(msg);
					}
				} else {
					msg = "Failed to get Data Domain system information.";
					taskInfo = this.fabricateTaskInfo(msg);
				}
			} else {
				msg = "Failed to get Data Domain service.";
				taskInfo = this.fabricateTaskInfo(msg);
			}
		} catch (Exception e) {
			MCException.logException(e);
			taskInfo = this.fabricateTaskInfo(e.getMessage());
		}

		resp.setTaskInfo(taskInfo);
		resp.setDdrNfsInfo(ddrNfsInfo);
		return resp;
	}

}
