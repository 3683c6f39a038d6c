package com.fendalio.ebms.rest.model.pdm;

import com.fendalio.mc.pdm.Link;
import com.fendalio.mc.pdm.TypeValue;

import java.io.Serializable;

/**
 * Task model whose text fields start as empty strings, so its getters return "" rather than null
 * until a setter passes null.
 */
public class Task implements Serializable
{

    //vCenter types
    public static final String TYPE_RECOMMENDATION = "com.emc.fendalio.vmware.vcs.deploymanager.create_deploy_recommendation_task";
    public static final String TYPE_DEPLOY = "com.emc.fendalio.vmware.vcs.deploymanager.deploy_task";
    public static final String TYPE_DELETE = "com.emc.fendalio.vmware.vcs.deploymanager.delete_task";
    public static final String TYPE_UPDATE = "com.emc.fendalio.vmware.vcs.deploymanager.update_task";
    //Task props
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
     * Starts with an empty type and value so that equals and toString can call getVal() on a new
     * task without a null check.
     */
    private TypeValue mor = new TypeValue("", "");
    private TypeValue entity = new TypeValue("", "");
    /**
     * An empty array, not null, so getSelfLink can loop over it at once.
     */
    private Link[] links = new Link[0];

    /**
     * Constructor.
     */
    public Task() {
        // Each task gets its own Result so that getResult() is non-null from the start.
        result = new Result();
    }

    /**
     * Overriden equals method for Task to determine equality of two Tasks if their morefs match.
     *
     * @param o
     *            The Object to check for equality
     * @return A boolean expressing if the Tasks are equal
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Task) {
            Task t = (Task) o;
            // Equality rests only on the value of mor; a null mor or null value here throws
            // NullPointerException. Two new tasks are equal, since both values are "".
            return t.getMor().getVal().equals(getMor().getVal());
        } else {
            return false;
        }
    }

    /**
     * Generates a valid hash code.
     *
     * @return int representing the hash code
     */
    @Override
    public int hashCode() {
        // Hashes only the value of mor, the one thing equals compares.
        int hash = 5;
        hash = 97 * hash + (this.mor != null && this.mor.getVal() != null
                ? this.mor.getVal().hashCode() : 0);
        return hash;
    }

    /**
     * Generates a String representing the task object.
     *
     * @return A String representing the task object.
     */
    @Override
    public String toString() {
        // Fields are joined with HTML line breaks for display; a null mor or entity makes this
        // throw.
        return "taskType: " + getTaskType() + "<br>"
                + "description: " + getDescription() + "<br>"
                + "name: " + getName() + "<br>"
                + "entityName: " + getEntityName() + "<br>"
                + "state: " + getState() + "<br>"
                + "cancelled: " + getCancelled() + "<br>"
                + "cancelable: " + getCancelable() + "<br>"
                + "error: " + getError() + "<br>"
                + "progress: " + getProgress() + "<br>"
                + "queueTime: " + getQueueTime() + "<br>"
                + "startTime: " + getStartTime() + "<br>"
                + "completeTime: " + getCompleteTime() + "<br>"
                + "result: " + getResult() + "<br>"
                + "mor: " + getMor().getVal() + "<br>"
                + "entity: " + getEntity().getVal();
    }

    /**
     * Running means any one of three state strings, compared case-sensitively; a null state
     * throws.
     */
    public boolean isRunning() {
        return getState().equals("running")
                || getState().equals("queued")
                || getState().equals("starting");
    }

    public boolean isCancelled() {
        // Only the exact lower-case string "true" counts as cancelled.
        return getCancelled() != null && getCancelled().equals("true");
    }

    /**
     * @param taskType the taskType to set
     */
    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    /**
     * @return the taskType
     */
    public String getTaskType() {
        return taskType;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param entityName the entityName to set
     */
    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    /**
     * @return the entityName
     */
    public String getEntityName() {
        return entityName;
    }

    /**
     * @param state the state to set
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * @return the state
     */
    public String getState() {
        return state;
    }

    /**
     * @param cancelled the cancelled to set
     */
    public void setCancelled(String cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * @return the cancelled
     */
    public String getCancelled() {
        return cancelled;
    }

    /**
     * @param cancelable the cancelable to set
     */
    public void setCancelable(String cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * @return the cancelable
     */
    public String getCancelable() {
        return cancelable;
    }

    /**
     * @param error the error to set
     */
    public void setError(String error) {
        this.error = error;
    }

    /**
     * @return the error
     */
    public String getError() {
        return error;
    }

    /**
     * @param progress the progress to set
     */
    public void setProgress(String progress) {
        this.progress = progress;
    }

    /**
     * @return the progress
     */
    public String getProgress() {
        return progress;
    }

    /**
     * @param queueTime the queueTime to set
     */
    public void setQueueTime(String queueTime) {
        this.queueTime = queueTime;
    }

    /**
     * @return the queueTime
     */
    public String getQueueTime() {
        return queueTime;
    }

    /**
     * @param startTime the startTime to set
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * @return the startTime
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * @param completeTime the completeTime to set
     */
    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    /**
     * @return the completeTime
     */
    public String getCompleteTime() {
        return completeTime;
    }

    /**
     * @param result the result to set
     */
    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * @return the result
     */
    public Result getResult() {
        return result;
    }

    /**
     * @param mor the mor to set
     */
    public void setMor(TypeValue mor) {
        this.mor = mor;
    }

    /**
     * @return the mor
     */
    public TypeValue getMor() {
        return mor;
    }

    /**
     * @param entity the entity to set
     */
    public void setEntity(TypeValue entity) {
        this.entity = entity;
    }

    /**
     * @return the entity
     */
    public TypeValue getEntity() {
        return entity;
    }

    /**
     * @param links the links to set
     */
    public void setLinks(Link[] links) {
        this.links = links;
    }

    /**
     * @return the links
     */
    public Link[] getLinks() {
        return links;
    }

    /**
     * Returns the href of the link with rel "self".
     *
     * @return String representing the self link, or an empty String if there is none
     */
    public String getSelfLink() {
        // A null array gives "", the same answer as having no self link.
        if (links != null) {
            for (Link l : links) {
                // A link with a null rel throws here; the first match wins.
                if (l.getRel().equals("self")) {
                    return l.getHref();
                }
            }
        }
        return "";
    }

    /**
     * Method clones the contents of the passed-in task to the current task.
     *
     * @param t
     *            (Task) The Task to get the contents from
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
