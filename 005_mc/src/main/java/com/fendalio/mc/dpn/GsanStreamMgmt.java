package com.fendalio.mc.dpn;

import com.fendalio.asn.service.ServiceException;
import com.fendalio.mc.cr.PluginBuild;
import com.fendalio.mc.cr.PluginCatalogStore;
import com.fendalio.mc.datadomain.StreamReservation;
import com.fendalio.mc.datadomain.StreamReservationStatusEnum;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.wo.Job;
import com.fendalio.mc.wo.JobKey;
import com.fendalio.mc.wo.WorkOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

/**
 * GSAN stream management
 */
public class GsanStreamMgmt {
	
	Logger logger = Logger.getLogger(getClass().getName());
	
	private static final int GSAN_INDEX = 0;

    /**
     * Is gsan stream management enabled.
     */
    private boolean gsanStreamMgmtEnabled = false;
    /**
     * Static field but assigned from every constructor, so the last GsanStreamMgmt built decides
     * which DPN getNumToReserve asks for the node count.
     */
    private static DPNProxyServiceAPI theDPN = null;

    /**
     * The current maximum number of gsan streams allowed.  This value is derived
     * from preferences in com.fendalio.mc.datadomain.
     */
    private int maxGsanStreams = 0;

    /**
     * The list of stream reservations for the Gsan.
     */
    private final List<StreamReservation> gsanStreamReservations = Collections.synchronizedList(new ArrayList<StreamReservation>());

    /**
     * Class constructor
     * 
     * @param dpn
     * @param enabled
     */
    public GsanStreamMgmt(DPNProxyServiceAPI dpn, boolean enabled) {
        this.gsanStreamMgmtEnabled = enabled;
        this.theDPN = dpn;
    }

    /**
     * Reserve the right number of gsan streams for the given number of nodes.
     * 
     * @param job
     * @param numNodes
     * @return true if there are free streams, false otherwise
     */
    public boolean reserveGsanStreamsForNodes(Job job, int numNodes) {
        // getNumToReserve already multiplies by the node count when the plugin has allnodes set,
        // so with allnodes both factors apply; e.g. 2 per node, 4 counted nodes, numNodes 3 gives
        // 24.
        int count = getNumToReserve(job.getWorkOrder()) * numNodes;
        return reserveGsanStreams(count, job.getJobKeyForMaxStreams());
    }

    /**
     * Reserve gsan streams in the gsan stream reservations list.
     * 
     * @param numRequestedStreams
     * @param jobKey
     * @return true if there are free streams, false otherwise
     */
    public boolean reserveGsanStreams(int numRequestedStreams, JobKey jobKey) {
        int numAvailableStreams = 0;

        // With management off every request succeeds and no reservation entries are touched.
        if (!gsanStreamMgmtEnabled) {
            return true; // if not enabled, say that enough streams were reserved
        }

        try {
            // Runs outside the lock and may resize the list; a failure here is caught below and
            // reported as "unable to reserve".
            setMaxGsanStreams();

            // Counting and marking happen under one lock so two jobs cannot both see the same
            // AVAILABLE entries as free.
            synchronized (gsanStreamReservations) {
                numAvailableStreams = getNumAvailable();
                
                // All or nothing: if fewer are free than requested, nothing is reserved. A request
                // of zero or less always fits and reserves nothing.
                if (numRequestedStreams <= numAvailableStreams) {
                    // we have enough streams for this request
                    int reserved = 0;
                    for (StreamReservation r : gsanStreamReservations) {
                        // Stops at the requested count, which getNumAvailable has just shown can
                        // be reached.
                        if (reserved == numRequestedStreams) {
                            break; // we've reserved the required amount
                        }
                        
                        if (r.getStatus() == StreamReservationStatusEnum.AVAILABLE) {
                            r.reserve(GSAN_INDEX, jobKey);
                            reserved ++;
                        }
                    }
                    
                    logger.fine("Reserved " + numRequestedStreams + " gsan stream(s) for job: " + jobKey);
                    logger.fine(getGsanStreamStatus());
                    return true;
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }

        // Reached both when too few streams are free and when an exception was caught; in the
        // second case Available may still be 0.
        logger.warning("Unable to reserve gsan streams.  Requested: " + numRequestedStreams + ", Available: " + numAvailableStreams + ", Job: " + jobKey);
        logger.fine(getGsanStreamStatus());
        return false;
    }

    /**
     * Accept all the streams reserved for the given job.
     * 
     * @param jobKey
     * @throws ServiceException
     */
    public void acceptGsanStreams(JobKey jobKey) throws ServiceException {
        if (!gsanStreamMgmtEnabled) {
            return;
        }

        try {
            synchronized (gsanStreamReservations) {
                int numAccepted = 0;

                for (StreamReservation r : gsanStreamReservations) {
                    // Matches the job key exactly, unlike release, which matches by prefix.
                    if (null == r.getJobKey() || !r.getJobKey().equals(jobKey)) {
                        continue;
                    }
                    
                    r.accept();
                    numAccepted ++;
                }

                if (numAccepted > 0) {
                    logger.fine("Accepted " + numAccepted + " gsan stream(s) for job: " + jobKey);
                    logger.fine(getGsanStreamStatus());
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Explicitly release all the streams.
     * 
     * @param jobKey
     * @throws ServiceException
     */
    public void releaseGsanStreams(JobKey jobKey) throws ServiceException {
        if (!gsanStreamMgmtEnabled) {
            return;
        }

        try {
            synchronized (gsanStreamReservations) {
                int numReleased = 0;
                for (StreamReservation r : gsanStreamReservations) {
                    // Prefix match on the string form: every entry whose job key string begins the
                    // given key's string is completed, so passing a longer key releases the
                    // entries of its shorter parent key, whatever their state.
                    if (null != r.getJobKey() 
                            && jobKey.toString().startsWith(r.getJobKey().toString())) {
                        r.complete();
                        numReleased ++;
                    }
                }

                if (numReleased > 0) {
                    logger.fine("Released " + numReleased + " gsan stream(s) for job: " + jobKey);
                    logger.fine(getGsanStreamStatus());
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }

    }

    /**
     * Clear all Gsan reservations that were reserved but not accepted.
     * 
     * @throws ServiceException
     */
    public void clearReservedGsanStreams() throws ServiceException {
        if (!gsanStreamMgmtEnabled) {
            return;
        }
        try {
            synchronized (gsanStreamReservations) {
                int numCleared = 0;
                for (StreamReservation r : gsanStreamReservations) {
                    // Only RESERVED entries are freed; ACCEPTED streams stay held.
                    if(r.getStatus() == StreamReservationStatusEnum.RESERVED) {
                        r.complete();
                        numCleared ++;
                    }
                }
                if (numCleared > 0) {
                    logger.fine("Cleared " + numCleared + " gsan stream reservation(s) that hadn't been accepted yet.");
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
    }

    /**
     * Calculates the number of streams that need to be reserved or released for
     * a given workorder on a single node.
     * 
     * @param wo
     * @return the number of streams needing reservation
     */
    public int getNumToReserve(WorkOrder wo) {

    	// Starts at 1, so a failure before the calculation, such as a missing snapset, still
    	// yields one stream.
    	int numGsanStreams = 1;

        // Set default values 
        int maxStreams = 1;
        boolean allnodes = false;
        int numNodes = 1;
        String simultaneousGsanConnections = null;

        PluginCatalogStore pc = null;

        try {
            pc = PluginCatalogStore.getInstance();
            if (pc != null) {
                // The plugin catalog's simultaneous-gsan-connections value is either the literal
                // "max-streams" or a number string; any other value falls to the parse below.
                PluginBuild pb = pc.get(wo.getPidNumber());
                if (pb != null) {
                    simultaneousGsanConnections = pb.getSimulGsanConnections();
                }
            }

            // Default when simultaneous-gsan-connections is not specified, 
            // is to use the max-streams value from the workorder
            if (simultaneousGsanConnections == null) {
                logger.warning("Gsan Stream Warning: Unable to get the simultaneous-gsan-connections value for plugin number '" + wo.getPidNumber() + "'.  Defaulting to 'max-streams'.");
                simultaneousGsanConnections = "max-streams";
            }

            if (simultaneousGsanConnections.equals("max-streams")) {
                // maxStreams stays 1 unless the value is "max-streams".
                maxStreams = wo.snapset().getMaxStreamsFlag(wo.getPidNumber());
            }

            allnodes = wo.getSnapset().getAllNodesFlag(wo.getPidNumber());
            if (allnodes) {
                // Per node count is scaled by the DPN node count only for all-nodes plugins; e.g.
                // 4 max streams on 3 nodes gives 12.
                numNodes = theDPN.getNodeCount();
            }

            logger.info("Calculate # gsan streams needed based on simultaneous-gsan-connections=" + simultaneousGsanConnections + " and allnodes=" + allnodes);

            if (simultaneousGsanConnections.equals("max-streams")) {
                numGsanStreams = maxStreams * numNodes;
                logger.info("# gsan streams needed = " + numGsanStreams + " (" + maxStreams + " max-stream(s) * " + numNodes + " node(s))");
            } else {
                try {
                    // A non-numeric value such as "abc" lands in the catch and counts as 1 per
                    // node. A negative or zero number parses and is used as is.
                    numGsanStreams = Integer.parseInt(simultaneousGsanConnections) * numNodes;
                    logger.info("# gsan streams needed = " + numGsanStreams + " (" + simultaneousGsanConnections + " simultaneous-gsan-connection(s) * " + numNodes + " node(s))");
                } catch (Exception e) {
                    // Invalid simultaneous-gsan-connections, set it to 1 and log an error
                    logger.severe("Gsan Stream Error: simultaneous-gsan-connections is not an integer '" + simultaneousGsanConnections + "'.  Set simultaneous-gsan-connections to 1.");
                    numGsanStreams = 1 * numNodes;
                    logger.info("# gsan streams needed = " + numGsanStreams + " (1 simultaneous-gsan-connection * " + numNodes+ " node(s))");
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
        }
        return numGsanStreams;
    }

    /**
     * Get the number of gsan streams that are available.
     * 
     * @return number of available streams
     */
    public int getNumAvailable() {
        int numAvailableStreams = 0;

        // Callers that already hold this lock re-enter it, since Java monitors are reentrant.
        synchronized (gsanStreamReservations) {
            for (StreamReservation r : gsanStreamReservations) {
                if (r.getStatus() == StreamReservationStatusEnum.AVAILABLE) {
                    numAvailableStreams++;
                }
            }
        }
        
        return numAvailableStreams;
    }

    /**
     * Get the status of the gsan stream reservations
     * 
     * @return gsan stream counts per status
     */
    public String getGsanStreamStatus() {
        StringBuilder sb = new StringBuilder();

        // Disabled management yields an empty string, so the log lines above print nothing useful.
        if (!gsanStreamMgmtEnabled) {
            return "";
        }

        try {
            synchronized (gsanStreamReservations) {
                int reservedCnt = 0, acceptedCnt = 0, availableCnt = 0, obsoleteCnt = 0;
                for(StreamReservation s : gsanStreamReservations) {
                    if(s.getStatus().equals(StreamReservationStatusEnum.RESERVED)) {
                        reservedCnt ++;
                    } else if(s.getStatus().equals(StreamReservationStatusEnum.ACCEPTED)) {
                        acceptedCnt ++;
                    } else if(s.getStatus().equals(StreamReservationStatusEnum.AVAILABLE)) {
                        availableCnt ++;
                    } else if(s.getStatus().equals(StreamReservationStatusEnum.OBSOLETE)) {
                        obsoleteCnt ++;
                    }
                }
                
                sb.append("Status of gsan stream reservations: ")
                  .append("maxStreams: ").append(maxGsanStreams)
                  .append(", reserved: ").append(reservedCnt)
                  .append(", accepted: ").append(acceptedCnt)
                  .append(", available: ").append(availableCnt)
                  .append(", obsolete: ").append(obsoleteCnt);
                sb.append("\n");
            }
        } catch (Exception e) {
            MCException.logException(e);
        }

        return sb.toString();
    }

    /**
     * Get and set the maximum number of gsan streams allowed.
     * 
     * @throws ServiceException
     */
    private void setMaxGsanStreams() throws ServiceException {
        try {
            int oldMaxGsanStreams = maxGsanStreams;

            // Get the max gsan streams from the datadomain preferences
            Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/datadomain");
            // Read from the system preferences node on every reservation, so a changed maxconn
            // takes effect on the next request; 500 when unset.
            maxGsanStreams = prefs.getInt("maxconn", 500);

            // Resizes only when the value changed since the last read; the first call always
            // differs from the initial 0 unless maxconn is 0.
            if (maxGsanStreams != oldMaxGsanStreams) {
                updateGsanStreamReservationsSize();
            }
        } catch (Exception e) {
            MCException.logException(e);
            throw new ServiceException("Unable to get the maximum number of gsan streams allowed.", e);
        }
    }

    /**
     * Update the size of the gsan stream reservations array.  If the size is increased,
     * then the new streams will be marked AVAILABLE.
     * 
     * @throws ServiceException 
     */
    private void updateGsanStreamReservationsSize() throws ServiceException {
        try {
            synchronized (gsanStreamReservations) {
                if (maxGsanStreams != gsanStreamReservations.size()) {

                    logger.fine("Update gsan stream list from " + gsanStreamReservations.size() + " to " + maxGsanStreams);

                    // Growing only appends fresh AVAILABLE entries; existing reservations are
                    // kept.
                    if (maxGsanStreams > gsanStreamReservations.size()) {
                        // Increase the size 
                        int numToAdd = maxGsanStreams - gsanStreamReservations.size();
                        for (int i = 0; i < numToAdd; i++) {
                            gsanStreamReservations.add(new StreamReservation(GSAN_INDEX));
                        }
                    } else if (maxGsanStreams < gsanStreamReservations.size()) {
                        // Keep track of the obsolete streams before reducing the stream list
                        ArrayList<StreamReservation> obsoleteStreams = new ArrayList<>();  
                        // Shrinking keeps only ACCEPTED streams, marked obsolete so they are not
                        // counted as available; RESERVED entries are dropped and those jobs lose
                        // their reservation.
                        for (StreamReservation r : gsanStreamReservations) {
                            if (r.getStatus() == StreamReservationStatusEnum.ACCEPTED) {
                                r.obsolete();
                                obsoleteStreams.add(r);
                            }
                        }

                        gsanStreamReservations.clear();

                        // The list ends up larger than maxGsanStreams by the number of obsolete
                        // streams; e.g. max drops from 10 to 6 with 3 accepted: 6 new plus 3
                        // obsolete gives 9.
                        for (int j = 0; j < maxGsanStreams; j++) {
                            gsanStreamReservations.add(new StreamReservation(GSAN_INDEX));
                        }
                        // Add all of the obsolete streams back to the gsan stream list
                        gsanStreamReservations.addAll(obsoleteStreams);
                    }

                    logger.fine("New gsan stream list size = " + gsanStreamReservations.size());
                    logger.fine(getGsanStreamStatus());
                }
            }
        } catch (Exception e) {
            MCException.logException(e);
            throw new ServiceException("Unable to update the gsan stream reservations list.", e);    		
        }
    }
}
