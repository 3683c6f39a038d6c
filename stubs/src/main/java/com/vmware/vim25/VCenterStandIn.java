// Stands in for a vCenter server (a host that is not rebuilt), behind VimPortType: an in-process
// inventory of managed objects read from a small data file (system property vcenter.inventory, default
// stubs/vcenter/inventory.txt), which VimPortType's calls read and change. Tasks run at once; the
// changes they make are posted as events for event history collectors.
//
// Data file: "Login <user> <password>" and "File <datastore path>" lines, then one block per object:
// "<Type> <moid>" followed by indented "<property path>=<value>" lines. A value is converted to the
// type the path needs; "Type:moid" is a reference, a comma list (or one item with a trailing comma)
// an array, and "new X" makes an instance of com.vmware.vim25.X; "name[i]" sets an array element.
package com.vmware.vim25;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class VCenterStandIn {
    private static VCenterStandIn instance;

    final Map<String, String> logins = new HashMap<String, String>();
    /** Objects by moid; each holds its reference under "" and its properties by name. */
    final Map<String, Map<String, Object>> objects = new LinkedHashMap<String, Map<String, Object>>();
    final List<Event> events = new ArrayList<Event>();
    final Map<String, PropertyFilterSpec> filters = new HashMap<String, PropertyFilterSpec>();
    /** Datastore paths of the files and folders on the datastores, e.g. "[ds1] vm1/vm1.vmx". */
    final Set<String> files = new HashSet<String>();
    private int next;
    private boolean waitCanceled;

    static synchronized VCenterStandIn get() throws Exception {
        if (instance == null) {
            VCenterStandIn vc = new VCenterStandIn();
            vc.load(System.getProperty("vcenter.inventory", "stubs/vcenter/inventory.txt"));
            instance = vc;
        }
        return instance;
    }

    private void load(String file) throws Exception {
        BufferedReader in = new BufferedReader(new FileReader(file));
        try {
            Map<String, Object> o = null;
            for (String line; (line = in.readLine()) != null;) {
                String t = line.trim();
                if (t.length() == 0 || t.startsWith("#")) {
                    continue;
                }
                if (Character.isWhitespace(line.charAt(0))) {
                    int eq = t.indexOf('=');
                    try {
                        set(o, t.substring(0, eq), t.substring(eq + 1));
                    } catch (Exception e) {
                        throw new IllegalArgumentException(file + ": cannot set " + t + " on " + o.get(""), e);
                    }
                } else {
                    String[] w = t.split("\\s+");
                    if (w[0].equals("Login")) {
                        logins.put(w[1], w[2]);
                    } else if (w[0].equals("File")) {
                        files.add(t.substring(5));
                    } else {
                        o = add(mor(w[0], w[1]));
                    }
                }
            }
        } finally {
            in.close();
        }
        // a virtual machine's summary shows its runtime, so both read the same bean
        for (Map<String, Object> o : objects.values()) {
            if (o.get("summary") instanceof VirtualMachineSummary && o.get("runtime") != null) {
                ((VirtualMachineSummary) o.get("summary")).setRuntime((VirtualMachineRuntimeInfo) o.get("runtime"));
            }
        }
    }

    static ManagedObjectReference mor(String type, String id) {
        ManagedObjectReference m = new ManagedObjectReference();
        m.setType(type);
        m.set_value(id);
        return m;
    }

    synchronized Map<String, Object> add(ManagedObjectReference m) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("", m);
        objects.put(m.get_value(), o);
        return o;
    }

    synchronized ManagedObjectReference newMor(String type) {
        return mor(type, type.toLowerCase() + "-s" + (++next));
    }

    Map<String, Object> obj(ManagedObjectReference m) throws ManagedObjectNotFound {
        Map<String, Object> o = m == null ? null : objects.get(m.get_value());
        if (o == null) {
            throw new ManagedObjectNotFound();
        }
        return o;
    }

    static String type(Map<String, Object> o) {
        return ((ManagedObjectReference) o.get("")).getType();
    }

    /** True when the managed object type is the wanted one or derives from it. */
    static boolean isA(String type, String wanted) {
        if (type.equals(wanted)) {
            return true;
        }
        try {
            return Class.forName("com.vmware.vim25.mo." + wanted).isAssignableFrom(Class.forName("com.vmware.vim25.mo." + type));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    // ---- properties

    /** The value at a dotted path, or null when any part of it is unset. */
    synchronized Object get(Map<String, Object> o, String path) throws Exception {
        if (path.equals("latestPage")) {
            return latestPage(o);
        }
        String[] seg = path.split("\\.");
        Object v = o.get(seg[0]);
        for (int i = 1; i < seg.length && v != null; i++) {
            v = read(v, seg[i]);
        }
        return v;
    }

    synchronized Object get(ManagedObjectReference m, String path) throws Exception {
        return get(obj(m), path);
    }

    private static Object read(Object bean, String seg) throws Exception {
        int b = seg.indexOf('[');
        String name = b < 0 ? seg : seg.substring(0, b);
        Method g;
        try {
            g = bean.getClass().getMethod("get" + cap(name));
        } catch (NoSuchMethodException e) {
            g = bean.getClass().getMethod("is" + cap(name));
        }
        Object v = g.invoke(bean);
        if (b >= 0 && v != null) {
            int i = Integer.parseInt(seg.substring(b + 1, seg.length() - 1));
            v = i < Array.getLength(v) ? Array.get(v, i) : null;
        }
        return v;
    }

    synchronized void set(Map<String, Object> o, String path, String text) throws Exception {
        String[] seg = path.split("\\.");
        if (seg.length == 1) {
            o.put(path, value(topType(type(o), path), text));
            return;
        }
        Object bean = o.get(seg[0]);
        if (bean == null) {
            bean = topType(type(o), seg[0]).newInstance();
            o.put(seg[0], bean);
        }
        for (int i = 1; i < seg.length - 1; i++) {
            Object child = read(bean, seg[i]);
            if (child == null) {
                child = setterType(bean, seg[i]).newInstance();
                write(bean, seg[i], child);
            }
            bean = child;
        }
        String last = seg[seg.length - 1];
        write(bean, last, value(last.indexOf('[') < 0 ? setterType(bean, last) : setterType(bean, last).getComponentType(), text));
    }

    /** Sets a bean property, growing the array first for an element "name[i]". */
    private static void write(Object bean, String seg, Object value) throws Exception {
        int b = seg.indexOf('[');
        String name = b < 0 ? seg : seg.substring(0, b);
        Class<?> t = setterType(bean, name);
        if (b >= 0) {
            int i = Integer.parseInt(seg.substring(b + 1, seg.length() - 1));
            Object arr = read(bean, name);
            int n = arr == null ? 0 : Array.getLength(arr);
            Object grown = Array.newInstance(t.getComponentType(), Math.max(n, i + 1));
            if (arr != null) {
                System.arraycopy(arr, 0, grown, 0, n);
            }
            Array.set(grown, i, value);
            value = grown;
        }
        bean.getClass().getMethod("set" + cap(name), t).invoke(bean, value);
    }

    private static Class<?> setterType(Object bean, String seg) {
        String name = "set" + cap(seg.indexOf('[') < 0 ? seg : seg.substring(0, seg.indexOf('[')));
        for (Method m : bean.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == 1) {
                return m.getParameterTypes()[0];
            }
        }
        throw new IllegalArgumentException(bean.getClass().getSimpleName() + " has no property " + seg);
    }

    /** The type of a top-level property, from yavijava's managed object class, or null if unknown. */
    private static Class<?> topType(String type, String prop) {
        try {
            Class<?> t = Class.forName("com.vmware.vim25.mo." + type).getMethod("get" + cap(prop)).getReturnType();
            Class<?> c = t.isArray() ? t.getComponentType() : t;
            if (com.vmware.vim25.mo.ManagedObject.class.isAssignableFrom(c)) {
                return t.isArray() ? ManagedObjectReference[].class : ManagedObjectReference.class;
            }
            return t;
        } catch (Exception e) {
            return null;
        }
    }

    private static Object value(Class<?> t, String s) throws Exception {
        if (s.startsWith("new ")) {
            return Class.forName("com.vmware.vim25." + s.substring(4)).newInstance();
        }
        if (t == null || t == Object.class) {
            if (!s.matches("[A-Z]\\w*:[^,\\s]+(,[A-Z]\\w*:[^,\\s]+)*,?")) {
                return s;
            }
            t = s.indexOf(',') < 0 ? ManagedObjectReference.class : ManagedObjectReference[].class;
        }
        if (t.isArray()) {
            String[] parts = s.length() == 0 ? new String[0] : s.split(",");
            Object arr = Array.newInstance(t.getComponentType(), parts.length);
            for (int i = 0; i < parts.length; i++) {
                Array.set(arr, i, value(t.getComponentType(), parts[i].trim()));
            }
            return arr;
        }
        if (t == ManagedObjectReference.class) {
            int c = s.indexOf(':');
            return mor(s.substring(0, c), s.substring(c + 1));
        }
        if (t == int.class || t == Integer.class) {
            return Integer.valueOf(s);
        }
        if (t == long.class || t == Long.class) {
            return Long.valueOf(s);
        }
        if (t == short.class || t == Short.class) {
            return Short.valueOf(s);
        }
        if (t == boolean.class || t == Boolean.class) {
            return Boolean.valueOf(s);
        }
        if (t.isEnum()) {
            return t.getMethod("valueOf", String.class).invoke(null, s);
        }
        return s;
    }

    private static String cap(String s) {
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    // ---- property collector

    synchronized ObjectContent[] retrieve(PropertyFilterSpec[] specs) throws Exception {
        List<ObjectContent> out = new ArrayList<ObjectContent>();
        for (PropertyFilterSpec spec : specs) {
            Map<String, TraversalSpec> named = new HashMap<String, TraversalSpec>();
            for (ObjectSpec os : spec.getObjectSet()) {
                collectNamed(os.getSelectSet(), named);
            }
            Set<String> found = new LinkedHashSet<String>();
            for (ObjectSpec os : spec.getObjectSet()) {
                visit(obj(os.getObj()), Boolean.TRUE.equals(os.getSkip()), os.getSelectSet(), named, found, new HashSet<String>());
            }
            for (String id : found) {
                Map<String, Object> o = objects.get(id);
                List<DynamicProperty> props = new ArrayList<DynamicProperty>();
                boolean wanted = false;
                for (PropertySpec ps : spec.getPropSet()) {
                    if (isA(type(o), ps.getType())) {
                        wanted = true;
                        Iterable<String> paths = Boolean.TRUE.equals(ps.getAll()) ? o.keySet()
                                : Arrays.asList(ps.getPathSet() == null ? new String[0] : ps.getPathSet());
                        for (String p : paths) {
                            // A path that names no top-level property is dropped, as an unset one
                            // is. vCenter answers an unknown property with an InvalidProperty
                            // fault instead.
                            Object v = p.length() == 0 ? null : get(o, p);
                            if (v != null) {
                                props.add(new DynamicProperty(p, wrap(v)));
                            }
                        }
                    }
                }
                if (wanted) {
                    ObjectContent oc = new ObjectContent();
                    oc.setObj((ManagedObjectReference) o.get(""));
                    oc.setPropSet(props.toArray(new DynamicProperty[props.size()]));
                    out.add(oc);
                }
            }
        }
        return out.toArray(new ObjectContent[out.size()]);
    }

    /** Arrays go out in their ArrayOfX wrapper, as over SOAP, e.g. ArrayOfManagedObjectReference. */
    private static Object wrap(Object v) throws Exception {
        if (!v.getClass().isArray()) {
            return v;
        }
        String n = v.getClass().getComponentType().getSimpleName();
        Object a = Class.forName("com.vmware.vim25.ArrayOf" + cap(n)).newInstance();
        a.getClass().getMethod("set" + cap(n), v.getClass()).invoke(a, v);
        return a;
    }

    private static void collectNamed(SelectionSpec[] set, Map<String, TraversalSpec> named) {
        for (int i = 0; set != null && i < set.length; i++) {
            if (set[i] instanceof TraversalSpec && !named.containsValue(set[i])) {
                TraversalSpec ts = (TraversalSpec) set[i];
                if (ts.getName() != null) {
                    named.put(ts.getName(), ts);
                }
                collectNamed(ts.getSelectSet(), named);
            }
        }
    }

    private void visit(Map<String, Object> o, boolean skip, SelectionSpec[] set, Map<String, TraversalSpec> named,
            Set<String> found, Set<String> seen) throws Exception {
        String id = ((ManagedObjectReference) o.get("")).get_value();
        if (!seen.add(id + "/" + skip + "/" + System.identityHashCode(set))) {
            return;
        }
        if (!skip) {
            found.add(id);
        }
        for (int i = 0; set != null && i < set.length; i++) {
            TraversalSpec ts = set[i] instanceof TraversalSpec ? (TraversalSpec) set[i] : named.get(set[i].getName());
            if (ts == null || !isA(type(o), ts.getType())) {
                continue;
            }
            Object v = get(o, ts.getPath());
            ManagedObjectReference[] targets = v instanceof ManagedObjectReference ? new ManagedObjectReference[] { (ManagedObjectReference) v }
                    : v instanceof ManagedObjectReference[] ? (ManagedObjectReference[]) v : new ManagedObjectReference[0];
            for (ManagedObjectReference t : targets) {
                Map<String, Object> to = objects.get(t.get_value());
                if (to != null) {
                    visit(to, Boolean.TRUE.equals(ts.getSkip()), ts.getSelectSet(), named, found, seen);
                }
            }
        }
    }

    // ---- tasks and events

    /** Work done by a task: returns the task's result, or throws the fault it ends with. */
    interface Work {
        Object run() throws Exception;
    }

    synchronized ManagedObjectReference task(String descriptionId, ManagedObjectReference entity, Work work) {
        ManagedObjectReference t = newMor("Task");
        TaskInfo info = new TaskInfo();
        info.setKey(t.get_value());
        info.setTask(t);
        info.setDescriptionId(descriptionId);
        info.setEntity(entity);
        info.setStartTime(Calendar.getInstance());
        try {
            info.setResult(work.run());
            info.setState(TaskInfoState.success);
        } catch (Exception e) {
            LocalizedMethodFault f = new LocalizedMethodFault();
            f.setFault(e instanceof MethodFault ? (MethodFault) e : new RuntimeFault());
            f.setLocalizedMessage(e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
            info.setError(f);
            info.setState(TaskInfoState.error);
        }
        info.setCompleteTime(Calendar.getInstance());
        add(t).put("info", info);
        return t;
    }

    synchronized void post(Event e, String message) {
        // Only the key, time and message are filled in. Events that vCenter posts also carry a
        // chainId, a userName and datacenter and host arguments, which stay unset here.
        e.setKey(events.size() + 1);
        e.setCreatedTime(Calendar.getInstance());
        e.setFullFormattedMessage(message);
        events.add(e);
        notifyAll();
    }

    /** The newest ten events of the collector's filter types. */
    private Event[] latestPage(Map<String, Object> collector) {
        // Only the filter's type list is applied. Its entity, time, user and other criteria are
        // ignored, unlike in vCenter's event collectors.
        String[] types = ((EventFilterSpec) collector.get("filter")).getType();
        List<String> wanted = types == null ? null : Arrays.asList(types);
        List<Event> page = new ArrayList<Event>();
        for (int i = events.size() - 1; i >= 0 && page.size() < 10; i--) {
            if (wanted == null || wanted.contains(events.get(i).getClass().getSimpleName())) {
                page.add(0, events.get(i));
            }
        }
        return page.toArray(new Event[page.size()]);
    }

    /**
     * Waits until events newer than the version exist (an empty version answers at once), then
     * returns each filter's objects with their current values.
     */
    synchronized UpdateSet waitForUpdates(String version) throws Exception {
        int seen = version == null || version.length() == 0 ? -1 : Integer.parseInt(version);
        // Only a posted event wakes a waiter, whereas vCenter answers when any filtered property
        // changes. A change made without an event, such as markAsTemplate or a snapshot revert,
        // stays unseen until the next event.
        while (!waitCanceled && events.size() <= seen) {
            wait();
        }
        if (waitCanceled) {
            waitCanceled = false;
            throw new RequestCanceled();
        }
        List<PropertyFilterUpdate> fus = new ArrayList<PropertyFilterUpdate>();
        for (PropertyFilterSpec spec : filters.values()) {
            List<ObjectUpdate> ous = new ArrayList<ObjectUpdate>();
            for (ObjectContent oc : retrieve(new PropertyFilterSpec[] { spec })) {
                ObjectUpdate ou = new ObjectUpdate();
                // Every object of every filter is sent in full, with each property as an assign,
                // not only what changed since the version as in vCenter. An object that drops out
                // of a filter never gets a leave update.
                ou.setKind(seen < 0 ? ObjectUpdateKind.enter : ObjectUpdateKind.modify);
                ou.setObj(oc.getObj());
                PropertyChange[] pcs = new PropertyChange[oc.getPropSet().length];
                for (int i = 0; i < pcs.length; i++) {
                    pcs[i] = new PropertyChange();
                    pcs[i].setName(oc.getPropSet()[i].getName());
                    pcs[i].setOp(PropertyChangeOp.assign);
                    pcs[i].setVal(oc.getPropSet()[i].getVal());
                }
                ou.setChangeSet(pcs);
                ous.add(ou);
            }
            PropertyFilterUpdate fu = new PropertyFilterUpdate();
            fu.setObjectSet(ous.toArray(new ObjectUpdate[ous.size()]));
            fus.add(fu);
        }
        UpdateSet us = new UpdateSet();
        us.setVersion(String.valueOf(events.size()));
        us.setFilterSet(fus.toArray(new PropertyFilterUpdate[fus.size()]));
        return us;
    }

    synchronized void cancelWait() {
        waitCanceled = true;
        notifyAll();
    }
}
