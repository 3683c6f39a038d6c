// Stands in for ServiceUtil of the VMware 2.5 SDK samples: property reads, inventory searches and
// task waits made through the property collector of an AppUtil's connection.
package com.vmware.apputils25.vim25;

import com.vmware.apputils25.AppUtil;
import com.vmware.vim25.LocalizedMethodFault;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.TaskInfoState;
import com.vmware.vim25.TraversalSpec;

import java.util.ArrayList;
import java.util.Arrays;

public class ServiceUtil {
    /** The paths that lead from an inventory object to the ones below it. */
    private static final String[][] DOWN = { { "Folder", "childEntity" }, { "Datacenter", "vmFolder" },
            { "Datacenter", "hostFolder" }, { "Datacenter", "datastoreFolder" }, { "Datacenter", "networkFolder" },
            { "ComputeResource", "host" }, { "ComputeResource", "resourcePool" }, { "ResourcePool", "resourcePool" },
            { "ResourcePool", "vm" } };

    private final AppUtil cb;

    public ServiceUtil(AppUtil cb) {
        this.cb = cb;
    }

    private ObjectContent[] retrieve(ManagedObjectReference collector, ManagedObjectReference root, boolean skipRoot,
            SelectionSpec[] select, PropertySpec[] props) throws Exception {
        ServiceConnection c = cb.getConnection();
        ObjectSpec os = new ObjectSpec();
        os.setObj(root != null ? root : c.getRootFolder());
        os.setSkip(Boolean.valueOf(skipRoot));
        os.setSelectSet(select);
        PropertyFilterSpec spec = new PropertyFilterSpec();
        spec.setObjectSet(new ObjectSpec[] { os });
        spec.setPropSet(props);
        return c.getService().retrieveProperties(collector != null ? collector : c.getPropCol(), new PropertyFilterSpec[] { spec });
    }

    private static PropertySpec props(String type, String[] paths) {
        PropertySpec ps = new PropertySpec();
        ps.setType(type);
        ps.setPathSet(paths);
        return ps;
    }

    /** Traversal through the whole inventory below an object. */
    private static SelectionSpec[] everything() {
        SelectionSpec[] byName = new SelectionSpec[DOWN.length];
        for (int i = 0; i < DOWN.length; i++) {
            byName[i] = new SelectionSpec(null, null, DOWN[i][0] + "." + DOWN[i][1]);
        }
        SelectionSpec[] all = new SelectionSpec[DOWN.length];
        for (int i = 0; i < DOWN.length; i++) {
            TraversalSpec ts = new TraversalSpec();
            ts.setName(byName[i].getName());
            ts.setType(DOWN[i][0]);
            ts.setPath(DOWN[i][1]);
            ts.setSkip(Boolean.FALSE);
            ts.setSelectSet(byName);
            all[i] = ts;
        }
        return all;
    }

    public ObjectContent[] getObjectProperties(ManagedObjectReference collector, ManagedObjectReference mor, String[] properties)
            throws Exception {
        return retrieve(collector, mor, false, null, new PropertySpec[] { props(mor.getType(), properties) });
    }

    /** The value of one property; array values come unwrapped from their ArrayOfX holder. */
    public Object getDynamicProperty(ManagedObjectReference mor, String path) throws Exception {
        ObjectContent[] oc = getObjectProperties(null, mor, new String[] { path });
        if (oc.length == 0 || oc[0].getPropSet().length == 0) {
            return null;
        }
        Object v = oc[0].getPropSet()[0].getVal();
        if (v.getClass().getSimpleName().startsWith("ArrayOf")) {
            v = v.getClass().getMethod("get" + v.getClass().getSimpleName().substring(7)).invoke(v);
        }
        return v;
    }

    public ManagedObjectReference getDecendentMoRef(ManagedObjectReference root, String type, String name) throws Exception {
        ArrayList<ManagedObjectReference> found = getDecendentMoRefs(root, type, new String[][] { { "name", name } });
        return found.isEmpty() ? null : found.get(0);
    }

    public ArrayList<ManagedObjectReference> getDecendentMoRefs(ManagedObjectReference root, String type) throws Exception {
        return getDecendentMoRefs(root, type, new String[0][]);
    }

    /** The objects of the type below the root (the root folder if null) whose properties hold each filter's [name, value]. */
    public ArrayList<ManagedObjectReference> getDecendentMoRefs(ManagedObjectReference root, String type, String[][] filter)
            throws Exception {
        String[] paths = new String[filter.length];
        for (int i = 0; i < filter.length; i++) {
            paths[i] = filter[i][0];
        }
        ArrayList<ManagedObjectReference> found = new ArrayList<ManagedObjectReference>();
        for (ObjectContent oc : retrieve(null, root, true, everything(), new PropertySpec[] { props(type, paths) })) {
            int matched = 0;
            for (int i = 0; i < filter.length; i++) {
                for (int p = 0; oc.getPropSet() != null && p < oc.getPropSet().length; p++) {
                    if (oc.getPropSet()[p].getName().equals(filter[i][0]) && filter[i][1].equals(String.valueOf(oc.getPropSet()[p].getVal()))) {
                        matched++;
                    }
                }
            }
            if (matched == filter.length) {
                found.add(oc.getObj());
            }
        }
        return found;
    }

    /** Each typeinfo row is a type followed by the properties to read from objects of that type. */
    public ObjectContent[] getContentsRecursively(ManagedObjectReference collector, ManagedObjectReference root, String[][] typeinfo,
            boolean recurse) throws Exception {
        PropertySpec[] props = new PropertySpec[typeinfo.length];
        for (int i = 0; i < typeinfo.length; i++) {
            props[i] = props(typeinfo[i][0], Arrays.copyOfRange(typeinfo[i], 1, typeinfo[i].length));
        }
        return retrieve(collector, root, false, recurse ? everything() : null, props);
    }

    /**
     * Reads the filter properties until each end-wait property (named by the last part of a filter
     * property, as "state" for "info.state") holds one of its expected values; returns the filter
     * properties' values.
     */
    public Object[] waitForValues(ManagedObjectReference mor, String[] filterProps, String[] endWaitProps, Object[][] expectedVals)
            throws Exception {
        // This polls every property once a second. The samples' ServiceUtil instead waits on a
        // property collector filter through WaitForUpdates.
        while (true) {
            Object[] values = new Object[filterProps.length];
            for (int i = 0; i < filterProps.length; i++) {
                values[i] = getDynamicProperty(mor, filterProps[i]);
            }
            int done = 0;
            for (int e = 0; e < endWaitProps.length; e++) {
                for (int i = 0; i < filterProps.length; i++) {
                    if ((filterProps[i].equals(endWaitProps[e]) || filterProps[i].endsWith("." + endWaitProps[e]))
                            && Arrays.asList(expectedVals[e]).contains(values[i])) {
                        done++;
                    }
                }
            }
            if (done == endWaitProps.length) {
                return values;
            }
            Thread.sleep(1000);
        }
    }

    /** Returns "sucess" (so spelled, as the callers compare it) or the task's error message. */
    public String waitForTask(ManagedObjectReference task) throws Exception {
        Object[] result = waitForValues(task, new String[] { "info.state", "info.error" }, new String[] { "state" },
                new Object[][] { new Object[] { TaskInfoState.success, TaskInfoState.error } });
        return result[0] == TaskInfoState.success ? "sucess" : ((LocalizedMethodFault) result[1]).getLocalizedMessage();
    }
}
