/*
 * Wraps the deployment manager's REST API. Every public method builds a path and goes through
 * call(), which makes the full URL and adds Basic credentials from the VCenter argument. call()
 * also writes any body as JSON and turns a status of 300 or above, or any I/O or parse failure,
 * into a ServiceException that names the method and the URL. getRecommendation is the only
 * blocking method: it posts a request, then polls the returned task's self link until the task
 * stops running. Deploy, delete and cancel return at once, and getTasks and getAllTasks read
 * progress later.
 */
package com.fendalio.mc.pdm;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.asn.service.Service;
import com.fendalio.asn.service.ServiceException;
import com.fendalio.ebms.json.EbmsObjectMapper;
import com.fendalio.ebms.rest.model.pdm.Result;
import com.fendalio.ebms.rest.model.pdm.Task;
import com.fendalio.ebms.rest.model.pdm.VCenterRecommend;
import com.fendalio.ebms.rest.model.pdm.VProxyDeploy;
import com.fendalio.mc.util.HttpConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * Deploys and deletes the backup proxies of a vCenter through its proxy deployment manager, a
 * REST (JSON) service of the vCenter at https://vcenter:port followed by the path of preference
 * deploy_manager_path (com/fendalio/mc/pdm). Each request carries the vCenter user's credentials;
 * the work runs as tasks there, which this service creates, reads and cancels.
 */
public class ProxyDeploymentManagerService extends Service implements ProxyDeploymentManagerServiceAPI {

    /**
     * The base path and the poll interval are read from this node on every call, so a change
     * applies to the next request.
     */
    private final Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/pdm");

    /**
     * One mapper is shared by all requests; it writes request bodies and parses answers.
     */
    private final EbmsObjectMapper mapper = new EbmsObjectMapper();

    public ProxyDeploymentManagerService() throws ServiceException {
        super("ProxyDeploymentManagerService");
    }

    /** Sends the request (path relative to the deployment manager, or a full link) and reads the answer as the type. */
    private <T> T call(VCenter vCenter, String method, String path, Object body, Class<T> type) throws ServiceException {
        String url = path.startsWith("http") ? path
            : "https://" + vCenter.getName() + ":" + vCenter.getPort() + prefs.get("deploy_manager_path", "/deploymanager") + path;
        try {
            HttpURLConnection c = new HttpConnection().getHTTPConnection(url);
            c.setRequestMethod(method);
            // HTTP Basic: "user:password" is encoded in UTF-8, then in Base64.
            c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(
                (vCenter.getUser() + ":" + vCenter.getPassword()).getBytes("UTF-8")));
            c.setRequestProperty("Accept", "application/json");
            if (body != null) {
                // The header is set before getOutputStream, because an HttpURLConnection rejects
                // header changes once it has connected.
                c.setRequestProperty("Content-Type", "application/json");
                mapper.writeValue(c.getOutputStream(), body);
            }
            // getResponseCode completes the request. A 3xx status also counts as a failure, so a
            // redirect reaches the caller as an error.
            if (c.getResponseCode() >= 300) {
                throw new ServiceException(method + " " + url + ": " + c.getResponseCode() + " " + c.getResponseMessage());
            }
            // A null type skips reading the body, as cancelTask does.
            return type == null ? null : mapper.readValue(c.getInputStream(), type);
        } catch (IOException e) {
            throw new ServiceException(method + " " + url + ": " + e.getMessage());
        } catch (ServiceException e) {
            // Rethrown unchanged, so the status message built above is not wrapped again by the
            // generic handler below.
            throw e;
        } catch (Exception e) {
            throw new ServiceException(method + " " + url + ": " + e);
        }
    }

    /** Computes the recommended proxies of the vCenter and answers them as its datacenters. */
    public VCenter getRecommendation(VCenter vCenter, VCenterRecommend vCenterRecommend) throws ServiceException, RemoteException {
        Task t = call(vCenter, "POST", "/recommendations", vCenterRecommend, Task.class);
        // Polls at the task_poll_millis interval, 2000 ms by default, with no limit on the number
        // of polls. A task that keeps running holds the caller until the thread is interrupted or
        // a request fails.
        while (t.isRunning()) {
            try {
                Thread.sleep(prefs.getLong("task_poll_millis", 2000));
            } catch (InterruptedException e) {
                throw new ServiceException("Interrupted while waiting for the recommendation.");
            }
            t = call(vCenter, "GET", t.getSelfLink(), null, Task.class);
        }
        // A non-empty error message wins over any result the task carries.
        if (t.getError() != null && t.getError().length() > 0) {
            throw new ServiceException(t.getError());
        }
        Result r = t.getResult();
        // Answers a new VCenter built from the result's fields; the argument is not updated.
        return new VCenter(r.getRecommendationId(), r.getCreateTime(), r.getUser(), r.getVcenter(), r.getDatacenters(), r.getLinks());
    }

    public Task deployProxy(VCenter vCenter, Proxy newProxy, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        return call(vCenter, "POST", "/proxies", new VProxyDeploy(newProxy), Task.class);
    }

    public Task deleteProxy(VCenter vCenter, String proxyId, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        return call(vCenter, "DELETE", "/proxies/" + proxyId, null, Task.class);
    }

    public List<Task> getTasks(VCenter vCenter, List<String> ids) throws ServiceException, RemoteException {
        List<Task> l = new ArrayList<Task>();
        for (String id : ids) {
            // One GET per id, in list order. The first id that fails throws, and the tasks read
            // before it are dropped.
            l.add(call(vCenter, "GET", "/tasks/" + id, null, Task.class));
        }
        return l;
    }

    public List<Task> getAllTasks(VCenter vCenter) throws ServiceException, RemoteException {
        // The JSON array is parsed into Task[] and then copied into a list that can be modified.
        return new ArrayList<Task>(Arrays.asList(call(vCenter, "GET", "/tasks", null, Task[].class)));
    }

    public boolean cancelTask(VCenter vCenter, String taskId, LoginPrincipal loginPrincipal) throws ServiceException, RemoteException {
        call(vCenter, "DELETE", "/tasks/" + taskId, null, null);
        // Returns true only when the DELETE succeeded; a failed cancel throws instead.
        return true;
    }
}
