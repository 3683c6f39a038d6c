// Stands in for the proxy deployment manager of a vCenter (a server that deploys backup proxies onto the
// vCenter's hosts), as pdm.ProxyDeploymentManagerService calls it: REST with JSON over https under
// /deploymanager (preference deploy_manager_path), each request logged in with the vCenter's user (basic
// authentication). It reads the vCenter through the VMware SDK stand-in (com.vmware.apputils25, so the
// inventory of stubs/vcenter/inventory.txt under the working directory, or -Dvcenter.inventory=FILE):
// datacenters, clusters, hosts, their datastores and networks, and the virtual machines' disks. It
// recommends proxies for each cluster (and host outside one), deploys and deletes them, and keeps the
// proxies it deployed while it runs. Each request is a task, which ends at once.
//   POST   /deploymanager/recommendations  {datacenter, changeRate, includeLocalDisks, backupWindowMins}
//   POST   /deploymanager/proxies          {name, host, datastore, network, ip, netmask, gateway, dnsString, ...}
//   DELETE /deploymanager/proxies/UUID
//   GET    /deploymanager/tasks, /deploymanager/tasks/ID; DELETE /deploymanager/tasks/ID cancels a running one
// Usage: java -Djavax.net.ssl.keyStore=FILE -Djavax.net.ssl.keyStorePassword=PW stubs.pdm.DeployManager [PORT]
// (default 443, the vCenter's port: the service reaches https://VCENTER:PORT/deploymanager)
package stubs.pdm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.vmware.apputils25.AppUtil;
import com.vmware.apputils25.vim25.ServiceUtil;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDisk;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class DeployManager implements HttpHandler {
    static final String PATH = "/deploymanager";
    static final String TYPE = "com.emc.fendalio.vmware.vcs.deploymanager.";
    /** The changed data one proxy is taken to back up in a minute of the backup window (100 MB). */
    static final double PROXY_KB_PER_MIN = 100 * 1024;

    private final ObjectMapper json = new ObjectMapper();
    private final Map<String, ObjectNode> tasks = new LinkedHashMap<String, ObjectNode>();
    /** The deployed proxies by instance UUID, as the recommendation lists them. */
    private final Map<String, ObjectNode> proxies = new LinkedHashMap<String, ObjectNode>();
    private int next;

    public static void main(String[] args) throws Exception {
        HttpsServer s = HttpsServer.create(new InetSocketAddress(args.length > 0 ? Integer.parseInt(args[0]) : 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        s.createContext(PATH, new DeployManager());
        s.start();
    }

    /** A request the manager refuses, with its HTTP status. */
    static class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public synchronized void handle(HttpExchange x) throws IOException {
        int code = 200;
        byte[] out;
        try {
            AppUtil vc = login(x);
            try {
                out = json.writeValueAsBytes(answer(x, vc));
            } finally {
                vc.disConnect();
            }
        } catch (Refused e) {
            code = e.code;
            out = e.getMessage().getBytes("UTF-8");
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e).getBytes("UTF-8");
        }
        x.getResponseHeaders().set("Content-Type", code == 200 ? "application/json" : "text/plain");
        x.sendResponseHeaders(code, out.length);
        OutputStream os = x.getResponseBody();
        os.write(out);
        os.close();
    }

    /** The request's user and password (basic authentication). */
    private static String[] credentials(HttpExchange x) throws Exception {
        String auth = x.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            throw new Refused(401, "Log-in required");
        }
        return new String(Base64.getDecoder().decode(auth.substring(6)), "UTF-8").split(":", 2);
    }

    /** Logs in to the vCenter the request is addressed to, with the request's user. */
    private static AppUtil login(HttpExchange x) throws Exception {
        String[] up = credentials(x);
        AppUtil vc = AppUtil.initialize("deploymanager", new String[] { "--url",
                "https://" + x.getRequestHeaders().getFirst("Host") + "/sdk", "--username", up[0], "--password", up.length > 1 ? up[1] : "" });
        try {
            vc.connect();
        } catch (Exception e) {
            throw new Refused(401, "Log-in to the vCenter refused for " + up[0]);
        }
        return vc;
    }

    private Object answer(HttpExchange x, AppUtil vc) throws Exception {
        String[] p = x.getRequestURI().getPath().substring(PATH.length()).split("/");
        String what = p.length > 1 ? p[1] : "";
        String id = p.length > 2 ? p[2] : null;
        String m = x.getRequestMethod();
        if (what.equals("tasks") && id == null && m.equals("GET")) {
            return new ArrayList<ObjectNode>(tasks.values());
        }
        if (what.equals("tasks") && id != null && tasks.containsKey(id)) {
            ObjectNode t = tasks.get(id);
            if (m.equals("DELETE")) {
                if (!t.get("state").getTextValue().equals("running")) {
                    throw new Refused(409, "Task " + id + " is not running");
                }
                t.put("state", "canceled");
                t.put("cancelled", "true");
            }
            return t;
        }
        String host = x.getRequestHeaders().getFirst("Host");
        if (what.equals("recommendations") && id == null && m.equals("POST")) {
            JsonNode r = json.readTree(x.getRequestBody());
            ObjectNode t = task(host, "create_deploy_recommendation_task", host, typeValue("Folder", vc.getConnection().getRootFolder().get_value()));
            ObjectNode res = (ObjectNode) t.get("result");
            res.put("recommendationId", "recommendation-" + t.get("mor").get("val").getTextValue());
            res.put("createTime", t.get("startTime").getTextValue());
            res.put("user", credentials(x)[0]);
            res.put("vcenter", host);
            res.put("datacenters", recommend(vc.getServiceUtil(), r));
            return t;
        }
        if (what.equals("proxies") && id == null && m.equals("POST")) {
            return deploy(host, vc.getServiceUtil(), json.readTree(x.getRequestBody()));
        }
        if (what.equals("proxies") && id != null && m.equals("DELETE")) {
            ObjectNode proxy = proxies.remove(id);
            if (proxy == null) {
                throw new Refused(404, "No proxy " + id);
            }
            ObjectNode t = task(host, "delete_task", proxy.get("name").getTextValue(), typeValue("VirtualMachine", proxy.get("morVal").getTextValue()));
            ((ObjectNode) t.get("result")).put("name", proxy.get("name"));
            return t;
        }
        throw new Refused(404, "No such resource: " + m + " " + x.getRequestURI().getPath());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date());
    }

    private ObjectNode typeValue(String type, String val) {
        ObjectNode n = json.createObjectNode();
        n.put("type", type);
        n.put("val", val);
        return n;
    }

    /** A new task of the kind, ended now with success; its result is filled by the caller. */
    private ObjectNode task(String host, String kind, String entityName, ObjectNode entity) {
        String id = "task-" + (++next);
        String now = now();
        ObjectNode t = json.createObjectNode();
        t.put("taskType", TYPE + kind);
        t.put("name", kind);
        t.put("description", "");
        t.put("entityName", entityName);
        t.put("state", "success");
        t.put("cancelled", "false");
        t.put("cancelable", "false");
        t.put("error", "");
        t.put("progress", "100");
        t.put("queueTime", now);
        t.put("startTime", now);
        t.put("completeTime", now);
        t.putObject("result");
        t.put("mor", typeValue("Task", id));
        t.put("entity", entity);
        ObjectNode self = t.putArray("links").addObject();
        self.put("rel", "self");
        self.put("href", "https://" + host + PATH + "/tasks/" + id);
        tasks.put(id, t);
        return t;
    }

    private static ManagedObjectReference mor(String type, String val) {
        ManagedObjectReference m = new ManagedObjectReference();
        m.setType(type);
        m.set_value(val);
        return m;
    }

    private static List<ManagedObjectReference> mors(ServiceUtil su, ManagedObjectReference m, String path) throws Exception {
        Object a = su.getDynamicProperty(m, path);
        return a == null ? new ArrayList<ManagedObjectReference>() : Arrays.asList((ManagedObjectReference[]) a);
    }

    private static String text(ServiceUtil su, ManagedObjectReference m, String path) throws Exception {
        return String.valueOf(su.getDynamicProperty(m, path));
    }

    /**
     * The datacenters (the one asked for, or all) with their clusters and the hosts outside a cluster; each
     * cluster or such host gets new proxies for what it lacks to back up its virtual machines' changed data
     * in the backup window (those on local datastores only when asked for).
     */
    private ArrayNode recommend(ServiceUtil su, JsonNode r) throws Exception {
        ArrayNode dcs = json.createArrayNode();
        String only = r.path("datacenter").getTextValue();
        for (ManagedObjectReference dc : su.getDecendentMoRefs(null, "Datacenter")) {
            String dcName = text(su, dc, "name");
            if (only != null && !only.equals(dcName) && !only.equals(dc.get_value())) {
                continue;
            }
            ObjectNode d = dcs.addObject();
            d.put("name", dcName);
            d.put("morVal", dc.get_value());
            ArrayNode hosts = d.putArray("hosts");
            ArrayNode clusters = d.putArray("clusters");
            for (ManagedObjectReference cr : su.getDecendentMoRefs(dc, "ComputeResource")) {
                ArrayNode into = hosts;
                if (cr.getType().equals("ClusterComputeResource")) {
                    ObjectNode c = clusters.addObject();
                    c.put("name", text(su, cr, "name"));
                    c.put("morVal", cr.get_value());
                    into = c.putArray("hosts");
                }
                List<ObjectNode> crHosts = new ArrayList<ObjectNode>();
                for (ManagedObjectReference h : mors(su, cr, "host")) {
                    ObjectNode n = host(su, h);
                    into.add(n);
                    crHosts.add(n);
                }
                place(su, text(su, cr, "name"), crHosts, mors(su, cr, "host"), r);
            }
        }
        return dcs;
    }

    /** A host as the recommendation shows it: its datastores, networks and deployed proxies. */
    private ObjectNode host(ServiceUtil su, ManagedObjectReference h) throws Exception {
        ObjectNode n = json.createObjectNode();
        n.put("name", text(su, h, "name"));
        n.put("morVal", h.get_value());
        String state = text(su, h, "runtime.connectionState");
        n.put("connectionState", state);
        if (!"connected".equals(state)) {
            n.putArray("issues").add("The host is " + state + ".");
        }
        ArrayNode dss = n.putArray("datastores");
        for (ManagedObjectReference ds : mors(su, h, "datastore")) {
            ObjectNode d = dss.addObject();
            d.put("name", text(su, ds, "name"));
            d.put("morVal", ds.get_value());
            d.put("freespace", text(su, ds, "summary.freeSpace"));
            boolean shared = isShared(su, ds);
            d.put("multipleHostAccess", String.valueOf(shared));
            d.put("local", !shared);
            long kb = 0;
            for (ManagedObjectReference vm : mors(su, ds, "vm")) {
                kb += diskKb(su, vm);
            }
            d.put("vmDiskUsage", kb * 1024);
            d.put("vmCount", String.valueOf(mors(su, ds, "vm").size()));
        }
        ArrayNode nets = n.putArray("networks");
        for (ManagedObjectReference net : mors(su, h, "network")) {
            ObjectNode o = nets.addObject();
            o.put("name", text(su, net, "name"));
            o.put("mor", typeValue("Network", net.get_value()));
        }
        ArrayNode ps = n.putArray("proxies");
        for (ObjectNode p : proxies.values()) {
            if (p.get("host").getTextValue().equals(h.get_value())) {
                ps.add(p);
            }
        }
        return n;
    }

    /** A datastore is shared when more than one host mounts it. */
    private static boolean isShared(ServiceUtil su, ManagedObjectReference ds) throws Exception {
        int n = 0;
        for (ManagedObjectReference h : su.getDecendentMoRefs(null, "HostSystem")) {
            n += mors(su, h, "datastore").contains(ds) ? 1 : 0;
        }
        return n > 1;
    }

    private static long diskKb(ServiceUtil su, ManagedObjectReference vm) throws Exception {
        long kb = 0;
        VirtualDevice[] devs = (VirtualDevice[]) su.getDynamicProperty(vm, "config.hardware.device");
        for (int i = 0; devs != null && i < devs.length; i++) {
            kb += devs[i] instanceof VirtualDisk ? ((VirtualDisk) devs[i]).getCapacityInKB() : 0;
        }
        return kb;
    }

    /** Adds the new proxies the hosts of one cluster (or one host) need, to their connected hosts in turn. */
    private void place(ServiceUtil su, String name, List<ObjectNode> hosts, List<ManagedObjectReference> hostMors, JsonNode r)
            throws Exception {
        Set<ManagedObjectReference> vms = new HashSet<ManagedObjectReference>();
        for (ManagedObjectReference h : hostMors) {
            for (ManagedObjectReference vm : mors(su, h, "vm")) {
                boolean wanted = !Boolean.TRUE.equals(su.getDynamicProperty(vm, "config.template"));
                for (ManagedObjectReference ds : mors(su, vm, "datastore")) {
                    wanted &= isShared(su, ds) || r.path("includeLocalDisks").asBoolean();
                }
                if (wanted) {
                    vms.add(vm);
                }
            }
        }
        long kb = 0;
        for (ManagedObjectReference vm : vms) {
            kb += diskKb(su, vm);
        }
        int window = Math.max(1, r.path("backupWindowMins").asInt(720));
        int needed = vms.isEmpty() ? 0 : (int) Math.max(1, Math.ceil(kb * r.path("changeRate").asDouble(0.12) / (window * PROXY_KB_PER_MIN)));
        List<ObjectNode> connected = new ArrayList<ObjectNode>();
        for (ObjectNode h : hosts) {
            needed -= h.get("proxies").size();
            if ("connected".equals(h.get("connectionState").getTextValue())) {
                connected.add(h);
            }
        }
        for (int i = 0; i < needed && !connected.isEmpty(); i++) {
            ObjectNode h = connected.get(i % connected.size());
            ObjectNode p = ((ArrayNode) h.get("proxies")).addObject();
            p.put("name", name + "-proxy" + (i + 1));
            p.put("exists", "false");
            p.put("host", h.get("morVal").getTextValue());
            JsonNode best = null;
            for (JsonNode ds : h.get("datastores")) {
                if (best == null || Long.parseLong(ds.get("freespace").getTextValue()) > Long.parseLong(best.get("freespace").getTextValue())) {
                    best = ds;
                }
            }
            if (best != null) {
                p.put("datastore", best.get("morVal").getTextValue());
            }
            if (h.get("networks").size() > 0) {
                p.put("network", h.get("networks").get(0).get("mor"));
            }
        }
    }

    /** Why the proxy cannot be deployed: its host, datastore or network unknown or not together, no name or address. */
    private String refusal(ServiceUtil su, JsonNode d) {
        String name = d.path("name").getTextValue();
        String host = d.path("host").path("val").getTextValue();
        String ds = d.path("datastore").path("val").getTextValue();
        String net = d.path("network").path("val").getTextValue();
        if (name == null || name.isEmpty() || d.path("ip").getTextValue() == null || d.path("ip").getTextValue().isEmpty()) {
            return "The proxy needs a name and an IP address.";
        }
        for (ObjectNode p : proxies.values()) {
            if (name.equals(p.get("name").getTextValue())) {
                return "A proxy named " + name + " exists.";
            }
        }
        try {
            ManagedObjectReference h = mor("HostSystem", host);
            if (!"connected".equals(text(su, h, "runtime.connectionState"))) {
                return "Host " + host + " is not connected.";
            }
            if (!mors(su, h, "datastore").contains(mor("Datastore", ds))) {
                return "Datastore " + ds + " is not on host " + host + ".";
            }
            if (net != null && !mors(su, h, "network").contains(mor("Network", net))) {
                return "Network " + net + " is not on host " + host + ".";
            }
        } catch (Exception e) {
            return "No host " + host + " in the vCenter.";
        }
        return null;
    }

    /** Deploys the proxy VM on the host, its datastore and network; a task that ends in error when refused. */
    private ObjectNode deploy(String vcHost, ServiceUtil su, JsonNode d) throws Exception {
        String name = d.path("name").getTextValue();
        String host = d.path("host").path("val").getTextValue();
        String ds = d.path("datastore").path("val").getTextValue();
        ObjectNode t = task(vcHost, "deploy_task", name, typeValue("HostSystem", host));
        String error = refusal(su, d);
        if (error != null) {
            t.put("state", "error");
            t.put("error", error);
            return t;
        }
        String uuid = UUID.randomUUID().toString();
        String vm = "vm-proxy-" + (++next);
        ObjectNode p = json.createObjectNode();
        p.put("name", name);
        p.put("morVal", vm);
        p.put("exists", "true");
        p.put("instanceUUID", uuid);
        p.put("host", host);
        p.put("datastore", ds);
        p.put("network", d.get("network"));
        for (String f : new String[] { "ip", "netmask", "gateway", "dnsString", "mcsDomain" }) {
            p.put(f, d.path(f).getTextValue());
        }
        proxies.put(uuid, p);
        ObjectNode res = (ObjectNode) t.get("result");
        res.put("instanceUUID", uuid);
        res.put("ip", p.get("ip").getTextValue());
        res.put("name", name);
        res.put("vmxPath", "[" + text(su, mor("Datastore", ds), "name") + "] " + name + "/" + name + ".vmx");
        res.put("hostName", text(su, mor("HostSystem", host), "name"));
        res.put("host", typeValue("HostSystem", host));
        res.put("mor", typeValue("VirtualMachine", vm));
        return t;
    }
}
