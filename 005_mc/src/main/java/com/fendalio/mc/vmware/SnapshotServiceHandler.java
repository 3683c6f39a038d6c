package com.fendalio.mc.vmware;

import com.fendalio.mc.util.MCException;
import com.vmware.apputils25.AppUtil;
import com.vmware.vim25.DiskChangeExtent;
import com.vmware.vim25.DiskChangeInfo;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.InvalidState;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.TaskInfo;
import com.vmware.vim25.TaskInfoState;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceBackingInfo;
import com.vmware.vim25.VirtualDeviceFileBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.VirtualDiskSeSparseBackingInfo;
import com.vmware.vim25.VirtualDiskSparseVer2BackingInfo;
import com.vmware.vim25.VirtualHardware;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineSnapshotInfo;
import com.vmware.vim25.VirtualMachineSnapshotTree;

import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

public class SnapshotServiceHandler extends VmwareServiceHandler {

  private SnapshotServiceRequest      snapRequest = null;
  private SnapshotServiceResponse     snapResponse = null;

  // constructor
  public SnapshotServiceHandler(AppUtil vcConn, SnapshotServiceRequest svcRequest) {
    super(vcConn, svcRequest);
    this.snapRequest = svcRequest;
    this.logger =  Logger.getLogger(getClass().getName());
  }

  public SnapshotServiceResponse processRequest() {

    if (snapRequest  == null) return null;

    SnapshotServiceResponse resp = null;

    ManagedObjectReference dataCenter = null;
    ManagedObjectReference vmMoRef    = null;

    // all operations except RETAIN_SNAPSHOT require this step
    String targetInstanceUuid = snapRequest.getTargetInstanceUuid();
    if (null != targetInstanceUuid && !targetInstanceUuid.equals("")) {
      // The data center passed here is always null.
      vmMoRef = getVmMoRefByUuid(dataCenter, snapRequest.getTargetInstanceUuid());
    }

    if (vmMoRef != null) {
      if (snapRequest.command == VmwareServiceRequestEnum.CREATE_SNAPSHOT) {
        resp = createSnapshot(vmMoRef);
      } else
      if (snapRequest.command == VmwareServiceRequestEnum.QUERY_CREATE_SNAPSHOT) {
        resp = queryCreateSnapshot(vmMoRef);
      } else
      if (snapRequest.command == VmwareServiceRequestEnum.CANCEL_CREATE_SNAPSHOT) {
        resp = cancelCreateSnapshot(vmMoRef);
      } else
      if (snapRequest.command == VmwareServiceRequestEnum.REMOVE_SNAPSHOT) {
        resp = removeSnapshot(vmMoRef);
      } else
      if (snapRequest.command == VmwareServiceRequestEnum.QUERY_CHANGED_BLOCKS) {
        resp = queryChangedBlocks(vmMoRef);
      } else
      if (snapRequest.command == VmwareServiceRequestEnum.RETAIN_SNAPSHOT) {
        // pseudo-operation that returns response immediately
        resp = retainSnapshot();
      } else {
        logger.warning("Unknown service request received: "+snapRequest.command);
      }
    } else { // vmMoRef == null
      // null indicates one of the following:
      //   there is no VM with this UUID
      //   vCenter is refusing request due to heavy load
      if (snapRequest.command == VmwareServiceRequestEnum.RETAIN_SNAPSHOT) {
        logger.warning("getVmMoRefByUuid returned null.  Either there is no such a VM by this UUID, or vCenter is refusing request due to heavy load. Continuing with retain snapshot request.");
        resp = retainSnapshot();
      } else {
        logger.warning("getVmMoRefByUuid returned null.  Either there is no such a VM by this UUID, or vCenter is refusing request due to heavy load");
        resp = new SnapshotServiceResponse(snapRequest);
        // Other commands report the failed lookup through a fabricated task info instead of
        // returning null.
        resp.setTaskInfo(fabricateTaskInfo("VM moref could not be found for : "+snapRequest.getTargetInstanceUuid()));
      }
    }

    return resp;
  }

  //
  // get a list of CBT change IDs for all virtual disks in this VM snapshot
  //    VM moref - managed object reference to the VM
  //    snapMoref - managed object reference to the snapshot
  //    changedBlockTracking - flag indicating if change blocks are tracked
  //
  private ArrayList<VmwareChangeIdDescriptor> getChangeIDs(ManagedObjectReference vmMoRef, ManagedObjectReference snapMoRef, boolean changedBlockTracking) {
    ArrayList<VmwareChangeIdDescriptor> alChangeIDs = new ArrayList<VmwareChangeIdDescriptor>();

    try {
      VirtualMachineConfigInfo snapVmConfigInfo = (VirtualMachineConfigInfo)
                        serviceUtil.getDynamicProperty(snapMoRef, "config");
      if (snapVmConfigInfo != null) {
        String changeID         = null;
        String vmdkFilename     = "";
        String vmdkBaseFile     = "";    // VMDK descriptor file name of the base disk
        VirtualHardware vh      = snapVmConfigInfo.getHardware();
        VirtualDevice vd[]      = vh.getDevice();

        VirtualDisk vdisk       = null;

        for (int i = 0; vd != null && i < vd.length; i++) {
          if (vd[i] instanceof VirtualDisk) {
            vdisk               = (VirtualDisk) vd[i];

            int     deviceKey   = vdisk.getKey();
            String  label       = vdisk.getDeviceInfo().getLabel();
            long    diskCapacityInKB= vdisk.getCapacityInKB();

            VirtualDeviceBackingInfo vdbi = vdisk.getBacking();
            if (vdbi instanceof VirtualDeviceFileBackingInfo) {
              // if we have a backing file, get it's name
              VirtualDeviceFileBackingInfo  fi  = (VirtualDeviceFileBackingInfo) vdbi;
              vmdkFilename      = fi.getFileName();
              // For a flat disk with no parent this file is also the base file. Both names keep
              // the previous disk's values when a disk has no backing.
              vmdkBaseFile      = vmdkFilename;  // this will be correct if disk is flat
            }
            if (vdbi!=null) {
              if(vdbi instanceof VirtualDiskFlatVer2BackingInfo) {
                VirtualDiskFlatVer2BackingInfo  fbi = (VirtualDiskFlatVer2BackingInfo) vdbi;
                if(changedBlockTracking) {
                  changeID = fbi.getChangeId();
                }
                // traverse parents and record the base file name if flat=false
                while(fbi.getParent()!=null) {
                  fbi           = fbi.getParent();
                  vmdkBaseFile  = fbi.getFileName();
                }
              } else
              if(vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
                VirtualDiskRawDiskMappingVer1BackingInfo fbi =
                              (VirtualDiskRawDiskMappingVer1BackingInfo) vdbi;
                if(changedBlockTracking) {
                  changeID = fbi.getChangeId();
                }
                // traverse parents and record the base file name if flat=false
                while(fbi.getParent()!=null) {
                  fbi = fbi.getParent();
                  vmdkBaseFile = fbi.getFileName();
                }
              } else
              if(vdbi instanceof VirtualDiskSparseVer2BackingInfo) {
                VirtualDiskSparseVer2BackingInfo fbi =
                              (VirtualDiskSparseVer2BackingInfo) vdbi;
                if(changedBlockTracking) {
                  changeID = fbi.getChangeId();
                }
                // traverse parents and record the base file name if flat=false
                while(fbi.getParent()!=null) {
                  fbi = fbi.getParent();
                  vmdkBaseFile = fbi.getFileName();
                }
              } else
              if(vdbi instanceof VirtualDiskSeSparseBackingInfo) {
                VirtualDiskSeSparseBackingInfo fbi =
                        (VirtualDiskSeSparseBackingInfo) vdbi;
                if(changedBlockTracking) {
                  changeID = fbi.getChangeId();
                }
                // traverse parents and record the base file name if flat=false
                while(fbi.getParent()!=null) {
                  fbi = fbi.getParent();
                  vmdkBaseFile = fbi.getFileName();
                }
              }

              // A disk without a change ID, for example when tracking is off, gets an empty string
              // rather than null.
              if (changeID == null) changeID = "";

            } else { // vdbi == null
              changeID = "";
            }

            VmwareChangeIdDescriptor change =
              new VmwareChangeIdDescriptor(deviceKey, label, diskCapacityInKB, vmdkFilename, vmdkBaseFile, changeID, true);
            alChangeIDs.add(change);
          }
        }
      }
    }
    catch (Exception e) {
      MCException.logException(e);
    }

    return alChangeIDs;
  }

  //
  // query CBT and return status and data
  //
  private SnapshotServiceResponse queryChangedBlocks(ManagedObjectReference vmMoRef) {

    SnapshotServiceResponse resp = new SnapshotServiceResponse(snapRequest);

    TaskInfo            taskInfo = null;
    ArrayList<VmwareChangeIdDescriptor> currChangeIDs = null;
    String              prevSnapName = null;
    boolean             success = true;

    try {
      // query snapshot reference
      ManagedObjectReference snapMor = getSnapshotReference(vmMoRef, snapRequest.getSnapshotName());
      if(snapMor == null) {
        taskInfo = fabricateTaskInfo("Snapshot moref could not be found for : "+snapRequest.getSnapshotName());
        resp.setTaskInfo(taskInfo);
        return resp;
      }

      // get the change IDs of all disks in the snapshot
      currChangeIDs = getChangeIDs(vmMoRef, snapMor, true);

      prevSnapName = snapRequest.getPrevSnapName();
      // check if we are doing a full backup
      if(prevSnapName.equals("*")) {
        // locate the requested disk in the current list of disks
        int j = 0;
        for(j = 0; j < currChangeIDs.size(); j++) {
          VmwareChangeIdDescriptor currChgDesc = currChangeIDs.get(j);

          // key by UUID which if non-existing is changed to disk key
          String  currChgUuid = currChgDesc.getUuidInChangeID();
          int     diskKey     = currChgDesc.getDiskKey();
          // A disk matches when its UUID equals the retrieval UUID, or, when it has no UUID, when
          // the retrieval UUID is its disk key as text (for example "2000" matches disk key 2000).
          if (    (     currChgUuid!= null  && currChgUuid.length() > 0
                    && currChgUuid.equals(snapRequest.getRetrievalUuid())
                ) ||
                  (   (   currChgUuid==null
                       || currChgUuid.length() < 1
                      ) // currChgUuid
                    && snapRequest.getRetrievalUuid().equals(""+diskKey)
                  )  // currChgUuid
          )   { // match by UUID

            resp.addDiskChangeID(currChgDesc);
            String changeId     = "*";
            long   diskCapacity = currChgDesc.getDiskCapacity();
            long   position     = snapRequest.getStartPosition();
            long   maxReturned  = snapRequest.getMaxEntriesReturned();

            DiskChangeInfo      changes = null;
            do {
              // a failed query is treated like no extents returned:
              // the whole disk is reported as changed
              DiskChangeExtent[]  dce = null;
              try {
                changes = _service.queryChangedDiskAreas(vmMoRef, snapMor, diskKey, position, changeId);
                dce     = changes.getChangedArea();
              } catch (Exception ex) {
              }
              // A null extent list, whether from an empty answer or a failed query, reports the
              // whole disk as one block from 0 to its capacity, so nothing is skipped.
              if (    dce == null) { // host has nothing to return for us
                currChgDesc.addChangedBlock(new VmwareChangedBlock(0L, diskCapacity));
                currChgDesc.setNextPosition(diskCapacity);
                currChgDesc.setHasMoreEntries(false);
                break;
              }
              int i;
              for (i = 0; i < dce.length; i++) {
                // At most maxReturned extents are added per request; the caller resumes from the
                // next position in a later request.
                if (i == maxReturned) break;
                currChgDesc.addChangedBlock(new VmwareChangedBlock(dce[i].getStart(), dce[i].getLength()));
              } // for the next extent

              // The next query starts where the host's answered range ended, for example start
              // offset 0 and length 1048576 give next position 1048576, or at the first extent left out.
              position    = changes.getStartOffset() + changes.getLength();
              if (i < dce.length) position = dce[i].getStart();
              currChgDesc.setNextPosition(position);
              if (  i == dce.length && i == maxReturned && position >= diskCapacity) {
                currChgDesc.setHasMoreEntries(false);
                break;
              } else if ( i == maxReturned) {
                currChgDesc.setHasMoreEntries(true);
                break;
              } else if ( i == dce.length ) {
                currChgDesc.setHasMoreEntries(false);
              }
            } while (position < diskCapacity);
            // Only the first matching disk is processed in each request.
            break;
          }
        }

        //check if we have a match
        if(j == currChangeIDs.size()) success = false;

      } // if snapshot == *
      else if(prevSnapName.startsWith("Fendalio-") ) {

        int j = 0;
        for(j = 0; j < snapRequest.getChangeIDs().size(); j++) {

          VmwareChangeIdDescriptor chgDesc = snapRequest.getChangeIDs().get(j);

          String  currChgUuid = chgDesc.getUuidInChangeID();
          int     diskKey     = chgDesc.getDiskKey();
          // here only a specific disk is incrementally processed at a time
          if (    (     currChgUuid!= null  && currChgUuid.length() > 0
                    && currChgUuid.equals(snapRequest.getRetrievalUuid())
                ) ||
                  (   (   currChgUuid==null
                       || currChgUuid.length() < 1
                      ) // currChgUuid
                    && snapRequest.getRetrievalUuid().equals(""+diskKey)
                  )  // currChgUuid
          )   { // match by UUID

            String  changeId      = chgDesc.getChangeID();
            long    diskCapacity  = chgDesc.getDiskCapacity();
            long    position      = snapRequest.getStartPosition();
            long    currDiskCapacity = 0;
            long    maxReturned   = snapRequest.getMaxEntriesReturned();

            // a flag indicating whether a change block list for the current disk can be trusted
            boolean changeBlocksValid = false;

            // find the disk by UUID in the current change IDs; if its disk key or
            // capacity has changed, update the descriptor and report the whole disk
            currDiskCapacity  = diskCapacity;

            for (VmwareChangeIdDescriptor currChgDesc : currChangeIDs) {
              if( currChgDesc.getUuidInChangeID().equals(chgDesc.getUuidInChangeID())) {
                if(currChgDesc.getDiskKey() != diskKey) {
                  // The descriptor takes the new disk key, and changeBlocksValid stays false, so
                  // the whole disk is reported.
                  chgDesc.setDiskKey(currChgDesc.getDiskKey());
                  break;
                } else if(currChgDesc.getDiskCapacity() != diskCapacity) {
                  currDiskCapacity = currChgDesc.getDiskCapacity();
                  chgDesc.setDiskCapacity(currDiskCapacity);
                  break;
                } else {
                  changeBlocksValid = true;
                }
              }
            } //for

            resp.addDiskChangeID(chgDesc);

            // Without a trusted baseline the whole disk is reported as changed, from offset 0 for
            // the current capacity.
            if(!changeBlocksValid) {
              // report the whole disk as changed:
              // starting position is 0, length is the disk capacity
              chgDesc.addChangedBlock(new VmwareChangedBlock(0, currDiskCapacity));
              break;
            } else {

              DiskChangeExtent[]  dce = null;
              DiskChangeInfo      changes   = null;
              do {
                try {
                  changes = _service.queryChangedDiskAreas(vmMoRef, snapMor, diskKey, position, changeId);
                  dce = changes.getChangedArea();
                } catch (Exception ex) {
                  // Unlike a full backup, a failed incremental query marks the request as failed,
                  // so the failsafe replaces any partial list with the whole disk.
                  success = false;
                  break;
                }
                if (  dce == null) { // host returned no extents: no more entries
                  chgDesc.setNextPosition(diskCapacity);
                  chgDesc.setHasMoreEntries(false);
                  break;
                }
                int i;
                for (i = 0; dce != null && i < dce.length; i++) {
                  if (  i == maxReturned) break;
                  chgDesc.addChangedBlock(new VmwareChangedBlock(dce[i].getStart(), dce[i].getLength()));
                } // for|while the next extent
                position  = changes.getStartOffset() + changes.getLength();
                if (i < dce.length) position = dce[i].getStart();
                chgDesc.setNextPosition(position);
                if (  i == dce.length && i == maxReturned && position >= diskCapacity) {
                  chgDesc.setHasMoreEntries(false);
                  break;
                } else if ( i == maxReturned) {
                  chgDesc.setHasMoreEntries(true);
                  break;
                } else if ( i == dce.length) {
                  chgDesc.setHasMoreEntries(false);
                }
              } while (position < diskCapacity);
              break;
            }
          }
        }
        //check if we have a match
        if(j == snapRequest.getChangeIDs().size()) success = false;

      } // prevSnapName starts with "Fendalio-"
      else if (!prevSnapName.equals("")) {
        success = false;
      }
    } catch (Exception e) {
      success = false;
      MCException.logException(e);
    }

    // failsafe
    if(!success || prevSnapName == null || prevSnapName.equals("")) {
      resp.resetDiskChangeID();

      try {
        for (VmwareChangeIdDescriptor currChgDesc : currChangeIDs) {
          if( currChgDesc.getUuidInChangeID().equals(snapRequest.getRetrievalUuid())) {
            resp.addDiskChangeID(currChgDesc);
            // report the whole disk as changed
            currChgDesc.addChangedBlock(new VmwareChangedBlock(0, currChgDesc.getDiskCapacity()));
            currChgDesc.setHasMoreEntries(false);
            currChgDesc.setNextPosition(currChgDesc.getDiskCapacity());
            break;
          }
        }
        success = true;
      } catch (Exception e) {
        success = false;
        resp.resetDiskChangeID();
        MCException.logException(e);
        taskInfo = fabricateTaskInfo(e.getMessage());
      }
    }

    // A successful query always gets a fabricated task info in the success state, because no
    // vCenter task is involved.
    if (success) {
      taskInfo = fabricateTaskInfo("");
      taskInfo.setState(TaskInfoState.success);
    }
    resp.setTaskInfo(taskInfo);

    return resp;
  }

  //
  // create snapshot
  //
  private SnapshotServiceResponse createSnapshot(ManagedObjectReference vmMoRef) {
    SnapshotServiceResponse resp = new SnapshotServiceResponse(snapRequest);

    ManagedObjectReference  taskMor   = null;   // create task moref
    TaskInfo                taskInfo  = null;   // task info

    try {
      // remove existing Fendalio snapshot if it exists
      taskMor = removeFendalioSnapshot(vmMoRef, "Fendalio-");

      if (taskMor == null) {
        // Snapshot without memory and without quiescing.
        taskMor = _service.createSnapshot_Task(vmMoRef, snapRequest.getSnapshotName(),
                                    snapRequest.getSnapshotDescription(), false, false);
      }

      if(taskMor != null) {
        taskInfo      = (TaskInfo)  serviceUtil.getDynamicProperty(taskMor, "info");
        // The reported state is forced to running, so the caller keeps polling with
        // queryCreateSnapshot.
        taskInfo.setState(TaskInfoState.running);
        // if we got a task moref, save it for queries later
        addTaskMor(snapRequest.getProxyCid(), taskMor);

      } else {
        taskInfo = fabricateTaskInfo("createSnapshot_Task failed to return a valid task moref");
      }
    } catch (Exception e) {
      MCException.logException(e);
      taskInfo = fabricateTaskInfo(e.getMessage());
    }
    resp.setTaskInfo(taskInfo);

    return resp;
  }

  //
  // query pending snapshot creation
  //
  private SnapshotServiceResponse queryCreateSnapshot(ManagedObjectReference vmMoRef) {
    SnapshotServiceResponse resp = new SnapshotServiceResponse(snapRequest);

    TaskInfo                taskInfo              = null; // task info
    ManagedObjectReference  snapMor               = null;   // snapshot reference
    ManagedObjectReference  taskMor               = null;   // create task moref

    try {
      taskMor = getTaskMor(snapRequest.getProxyCid());
      if (taskMor != null) {
        taskInfo = (TaskInfo) serviceUtil.getDynamicProperty(taskMor, "info");
        if (taskInfo != null) {
          TaskInfoState state = taskInfo.getState();
          if (state.equals(TaskInfoState.success)) {
            // A successful remove task stored under this proxy cid means the old "Fendalio-"
            // snapshot is gone. The create snapshot call is then made, and its response, which
            // stores the new task, is returned.
            if (taskInfo.getDescriptionId().equals("vm.Snapshot.remove")) {
              // this is a task that removes the old existing snapshot, so  create a new one
              // createSnapshot() produces a response, so it can be returned back as-is
              return createSnapshot(vmMoRef);
            }
            // For a create task the result is the new snapshot moref. The change IDs, the other
            // snapshots and the revert flag are only filled in once it exists.
            snapMor = (ManagedObjectReference) taskInfo.getResult();
            if (snapMor != null) {
              // now get a list of CBT change IDs for each of the virtual disks
              ArrayList<VmwareChangeIdDescriptor> changeIDs =
                      getChangeIDs(vmMoRef, snapMor, snapRequest.getChangeBlockTracking());
              resp.setDiskChangeIDs(changeIDs);
              // get a comma-separated list of non-Fendalio snapshot morefs
              resp.setParentSnapshotMorefs(getNonFendalioSnapshots(vmMoRef));
              resp.setRevertIssueFixed(VmwareServiceUtil.revertIssueFixed(vcConn, vmMoRef));
            }
          }
        }
      }
      // now check for any issues
      if (taskMor == null) {
        taskInfo = fabricateTaskInfo("Task moref could not be found for proxy cid: " + snapRequest.getProxyCid());
      } else if (taskInfo == null) {
        taskInfo = fabricateTaskInfo("getDynamicProperty failed to return a valid taskInfo");
      }
    } catch (Exception e) {
      MCException.logException(e);
      taskInfo = fabricateTaskInfo(e.getMessage());
    }
    resp.setTaskInfo(taskInfo);

    return resp;
  }

  //
  //cancel snapshot creation
  //
  private SnapshotServiceResponse cancelCreateSnapshot(ManagedObjectReference vmMoRef) {
    SnapshotServiceResponse resp = new SnapshotServiceResponse(snapRequest);

    TaskInfo                taskInfo              = null;   // task info
    ManagedObjectReference  taskMor               = null;   // create task moref

    try {
      taskMor = getTaskMor(snapRequest.getProxyCid());
      if (taskMor != null) {
        taskInfo = (TaskInfo)  serviceUtil.getDynamicProperty(taskMor, "info");
        if (taskInfo != null) {
          boolean cancelable = taskInfo.isCancelable();
          boolean cancelled = taskInfo.isCancelled();
          if (cancelable && !cancelled) {
            try {
              // Cancelling is only tried while the task is cancelable and not yet cancelled.
              // Otherwise the real task info is returned unchanged.
              _service.cancelTask(taskMor);
              taskInfo = fabricateTaskInfo("Task cancelled");
              taskInfo.setState(TaskInfoState.success);
            } catch(InvalidState e) {
              taskInfo = fabricateTaskInfo("Task already completed");
            }
          }
        }
      }
      // now check for any issues
      if (taskMor == null) {
        taskInfo = fabricateTaskInfo("Task moref could not be found for proxyCid cid: " + snapRequest.getProxyCid());
      } else if (taskInfo == null) {
        taskInfo = fabricateTaskInfo("getDynamicProperty failed to return a valid taskInfo");
      }
    } catch (Exception e) {
      MCException.logException(e);
      taskInfo = fabricateTaskInfo(e.getMessage());
    }
    resp.setTaskInfo(taskInfo);

    return resp;
  }


  //
  // remove the requested snapshot
  //
  private SnapshotServiceResponse removeSnapshot(ManagedObjectReference vmMoRef) {

    SnapshotServiceResponse resp = new SnapshotServiceResponse(snapRequest);
    ManagedObjectReference taskMor = null;                  // remove task moref
    TaskInfo taskInfo = null;                               // task info
    try {

      // get reference to the snapshot to be deleted
      ManagedObjectReference snapMor =
                      getSnapshotReference(vmMoRef, snapRequest.getSnapshotName());
      if(snapMor != null) {
        // Removes the snapshot together with its child snapshots. The task is stored under the
        // proxy cid so that later queries can find it.
        taskMor = _service.removeSnapshot_Task(snapMor, true, null);
        if(taskMor != null) {
          // if we got a task moref, save it for queries later
          addTaskMor(snapRequest.getProxyCid(), taskMor);
          taskInfo = (TaskInfo) serviceUtil.getDynamicProperty(taskMor, "info");
        } else {
          taskInfo = fabricateTaskInfo("removeSnapshot_Task failed to return a valid task moref");
        }
      } else {
        taskInfo = fabricateTaskInfo("getSnapshotReference failed to return a valid snapMor");
      }
    } catch (Exception e) {
      MCException.logException(e);
      taskInfo = fabricateTaskInfo(e.getMessage());
    }
    resp.setTaskInfo(taskInfo);

    return resp;
  }


  //
  // traverse the snapshot tree and delete the first matching snapshot
  //

  private ManagedObjectReference traverseSnapTreeToDelete(
              VirtualMachineSnapshotTree[] snapTree, String findName) {

    ManagedObjectReference snapMor = null;
    if (snapTree == null) return null;
    try {
      for (int i = 0; i < snapTree.length && snapMor == null; i++) {
        VirtualMachineSnapshotTree node = snapTree[i];
        if (findName != null && node.getName().startsWith(findName)) {
          snapMor = node.getSnapshot();
          return _service.removeSnapshot_Task(snapMor, false, null);
        }
        VirtualMachineSnapshotTree[] childTree =
                        node.getChildSnapshotList();
        ManagedObjectReference taskMor = traverseSnapTreeToDelete(childTree, findName);
        if (taskMor != null) return taskMor;
      }
    } catch (Exception e) {
      MCException.logException(e);
    }
    return null;
  }



  // remove snapshot
  public ManagedObjectReference removeFendalioSnapshot(ManagedObjectReference vmMor, String snapName) {
    ManagedObjectReference taskMor = null;
    try {
      ObjectContent[] snaps;
      // Reads the VM's "snapshot" property. A VM with no snapshots yields null, so no task is
      // started and null is returned.
      snaps = vcConn.getServiceUtil().getObjectProperties(null, vmMor, new String[] { "snapshot" });
      VirtualMachineSnapshotInfo  snapInfo = null;
      if(snaps != null && snaps.length > 0) {
        ObjectContent snapObj = snaps[0];
        DynamicProperty[] snapArray = snapObj.getPropSet();
        if(snapArray != null && snapArray.length > 0) {
          snapInfo = (VirtualMachineSnapshotInfo)snapArray[0].getVal();
        }
      }
      if (snapInfo != null) {
        VirtualMachineSnapshotTree[] snapTree =
                snapInfo.getRootSnapshotList();
        taskMor = traverseSnapTreeToDelete(snapTree, snapName);
      }
    } catch (Exception e) {
      MCException.logException(e);
    }
    return taskMor;
  }

  //
  // comma-separated list of morefs of snapshots not created by Fendalio
  //

  public String getNonFendalioSnapshots(ManagedObjectReference vmMor) {
    Vector<String> snapMorefs           = new Vector<String>();
    try {
      ObjectContent[] snaps;
      snaps = vcConn.getServiceUtil().getObjectProperties(null, vmMor, new String[] { "snapshot" });
      VirtualMachineSnapshotInfo  snapInfo = null;
      if(snaps != null && snaps.length > 0) {
        ObjectContent snapObj = snaps[0];
        DynamicProperty[] snapArray = snapObj.getPropSet();
        if(snapArray != null && snapArray.length > 0) {
          snapInfo = (VirtualMachineSnapshotInfo)snapArray[0].getVal();
        }
      }
      if (snapInfo != null) {
        VirtualMachineSnapshotTree[] snapTree =
                snapInfo.getRootSnapshotList();
        getNonFendalioSnapshot(snapTree, snapMorefs);
      }
    } catch (Exception e) {
      MCException.logException(e);
    }
    StringBuffer sb = new StringBuffer("");
    for (int i = 0; i < snapMorefs.size(); i++) {
      if (i > 0)
        sb.append(",");
      sb.append(snapMorefs.elementAt(i));
    }
    return sb.toString();
  }

  //
  // retain snapshot
  //
  private SnapshotServiceResponse retainSnapshot() {
    // Change tracking is set before the response is built from the request, so the echoed change
    // IDs are flagged as tracked.
    snapRequest.setChangeBlockTracking(true);

    SnapshotServiceResponse resp = new SnapshotServiceResponse(snapRequest);
    try {
      // return the requested change IDs as-is
      ArrayList<VmwareChangeIdDescriptor> changeIDs = snapRequest.getChangeIDs();

      resp.setDiskChangeIDs(changeIDs);
      TaskInfo taskInfo = new TaskInfo();
      taskInfo.setState(TaskInfoState.success);
      resp.setTaskInfo(taskInfo);
    } catch (Exception e) {
      MCException.logException(e);
    }
    return resp;
  }

  private void getNonFendalioSnapshot(
        VirtualMachineSnapshotTree[] snapTree, Vector<String> snapMorefs) {

    ManagedObjectReference snapMor = null;
    if (snapTree == null) return;
    try {
      for (int i = 0; i < snapTree.length && snapMor == null; i++) {
        VirtualMachineSnapshotTree node = snapTree[i];
        if (!node.getName().startsWith("Fendalio-")) {
          snapMor = node.getSnapshot();
          snapMorefs.add(snapMor.get_value());
        }
        VirtualMachineSnapshotTree[] childTree =
                        node.getChildSnapshotList();
        getNonFendalioSnapshot(childTree, snapMorefs);
      }
    } catch (Exception e) {
      MCException.logException(e);
    }
  }
}
