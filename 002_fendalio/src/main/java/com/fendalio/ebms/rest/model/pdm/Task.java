/*
 * Represents a remote task as a serializable JavaBean whose fields are mostly text. Equality and
 * hashing both rest only on the value held in mor, so two tasks with the same mor value match
 * whatever their states. Defaults keep a fresh task free of nulls: strings are "", mor and entity
 * hold empty type and value, links is empty, and the constructor creates a Result. isRunning and
 * isCancelled read the state and cancelled text, getSelfLink searches links, and clone copies
 * another task's fields into this one.
 */
package com.fendalio.ebms.rest.model.pdm;

import com.fendalio.mc.pdm.Link;
import com.fendalio.mc.pdm.TypeValue;

import java.io.Serializable;

@SuppressWarnings("unused")
public class Task implements Serializable {

    /**
     * Creating the Result here means getResult and toString see an object rather than null until
     * setResult replaces it.
     */
    public Task() {
        super();
        this.result = new Result();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Task) {
            Task t = (Task) o;
            // Only the mor values are compared; a non-Task or null argument gives false.
            return t.getMor().getVal().equals(getMor().getVal());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the value of mor, the one thing equals compares.
        int hash = 5;
        // Worked example: hash starts at 5, so the result is 97 * 5 + h = 485 + h, where h is the
        // value's hash, or 0 when mor or its value is null.
        hash = 97 * hash + (this.mor != null && this.mor.getVal() != null ? this.mor.getVal().hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        // Joins the fields with <br> separators for HTML display; the result part uses Result's
        // own toString.
        return "taskType: " + getTaskType() + "<br>" + "description: " + getDescription() + "<br>" + "name: "
                + getName()
                + "<br>" + "entityName: " + getEntityName() + "<br>" + "state: " + getState() + "<br>" + "cancelled: "
                + getCancelled() + "<br>" + "cancelable: " + getCancelable() + "<br>" + "error: " + getError() + "<br>"
                + "progress: " + getProgress() + "<br>" + "queueTime: " + getQueueTime() + "<br>" + "startTime: "
                + getStartTime() + "<br>" + "completeTime: " + getCompleteTime() + "<br>" + "result: " + getResult()
                + "<br>"
                + "mor: " + getMor().getVal() + "<br>" + "entity: " + getEntity().getVal();
    }

    public boolean isRunning() {
        // Case-sensitive match on three states; the default "" or any other state gives false.
        return getState().equals("running") || getState().equals("queued") || getState().equals("starting");
    }

    public boolean isCancelled() {
        // Only the exact text "true" counts; null, "" or "TRUE" all give false.
        return ((getCancelled() != null) && getCancelled().equals("true"));
    }

    // static attributes

    public final static String TYPE_RECOMMENDATION = "com.emc.fendalio.vmware.vcs.deploymanager.create_deploy_recommendation_task";
    public final static String TYPE_DEPLOY = "com.emc.fendalio.vmware.vcs.deploymanager.deploy_task";
    public final static String TYPE_DELETE = "com.emc.fendalio.vmware.vcs.deploymanager.delete_task";

    // task properties

    private String taskType = "";
    private String description = "";
    private String name = "";
    private String entityName = "";
    private String state = "";
    private String cancelled = "";
    private String cancelable = "";
    private String error = "";
    private String progress = "";
    private String queueTime = "";
    private String startTime = "";
    private String completeTime = "";
    private Result result;
    /**
     * These non-null defaults let equals, hashCode and toString call getVal on a fresh task.
     */
    private TypeValue mor = new TypeValue("", "");
    private TypeValue entity = new TypeValue("", "");
    private Link[] links = new Link[0];

    // getter / setter

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCancelled() {
        return cancelled;
    }

    public void setCancelled(String cancelled) {
        this.cancelled = cancelled;
    }

    public String getCancelable() {
        return cancelable;
    }

    public void setCancelable(String cancelable) {
        this.cancelable = cancelable;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getQueueTime() {
        return queueTime;
    }

    public void setQueueTime(String queueTime) {
        this.queueTime = queueTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public TypeValue getMor() {
        return mor;
    }

    public void setMor(TypeValue mor) {
        this.mor = mor;
    }

    public TypeValue getEntity() {
        return entity;
    }

    public void setEntity(TypeValue entity) {
        this.entity = entity;
    }

    public Link[] getLinks() {
        return links;
    }

    public void setLinks(Link[] links) {
        this.links = links;
    }

    public String getSelfLink() {
        // Returns the href of the first link whose rel is "self", and "" when links is null or no
        // link matches.
        if (links != null) {
            for (Link l : links) {
                if (l.getRel().equals("self")) {
                    return l.getHref();
                }
            }
        }
        return "";
    }

    /**
     * An overload that takes a source task, not Object.clone: it overwrites this task's fields in
     * place and returns nothing. Result, mor, entity and the links array are copied by reference,
     * so both tasks then share them.
     */
    public void clone(Task t) {
        this.setCancelable(t.getCancelable());
        this.setCancelled(t.getCancelled());
        this.setCompleteTime(t.getCompleteTime());
        this.setDescription(t.getDescription());
        this.setEntity(t.getEntity());
        this.setEntityName(t.getEntityName());
        this.setError(t.getError());
        this.setLinks(t.getLinks());
        this.setMor(t.getMor());
        this.setName(t.getName());
        this.setProgress(t.getProgress());
        this.setQueueTime(t.getQueueTime());
        this.setResult(t.getResult());
        this.setStartTime(t.getStartTime());
        this.setState(t.getState());
        this.setTaskType(t.getTaskType());
    }
}
