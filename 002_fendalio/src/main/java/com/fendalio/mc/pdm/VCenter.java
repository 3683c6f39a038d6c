/*
 * Holds one server connection's settings (name, moid, domain, user, password, port), its
 * datacenters and a list of tasks, and is serializable. Identity rests on moid alone, which both
 * equals methods and hashCode use. Datacenters are stored as an array but handed out as a fresh
 * list on each read. addTask merges a task into the stored equal one instead of adding a
 * duplicate.
 */
package com.fendalio.mc.pdm;

import com.fendalio.ebms.rest.model.pdm.Task;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * These properties are left out of Jackson's JSON mapping, so they are neither written nor read.
 */
@JsonIgnoreProperties({"moid", "password", "domain", "tasks", "port", "vcCid"})
public class VCenter implements Serializable {

  private String vcenter;
  private String moid;
  private String domain;
  private String user;
  private String password;
  // Defaults to 443; the full constructor does not set it.
  private int port = 443;
  private Datacenter[] datacenters;
  private String recommendationId = null;
  private String createTime = null;
  private Link[] links;
  // Vector locks on each single call; getTasks returns a copy, so callers cannot change this list
  // through it.
  private final List<Task> tasks = new Vector<Task>();
  private String vcCid;

  public VCenter() {

  }

  // Leaves moid null, so objects built here count as equal to each other until setMoid is called.
  public VCenter(String recommendationId, String createTime, String user,
      String vcenter, Datacenter[] datacenters, Link[] links) {
    this.recommendationId = recommendationId;
    this.createTime = createTime;
    this.user = user;
    this.vcenter = vcenter;
    this.datacenters = datacenters;
    this.links = links;

  }

  public String getName() {
    return vcenter;
  }

  public void setName(String name) {
    this.vcenter = name;
  }

  public String getMoid() {
    return moid;
  }

  public void setMoid(String moid) {
    this.moid = moid;
  }

  // Overload, not an override: it is picked only when the argument's static type is VCenter. Both
  // equals methods count two null moids as equal.
  public boolean equals(VCenter cluster) {
    return getMoid() == null ? cluster.getMoid() == null : getMoid().equals((cluster.getMoid()));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof VCenter) {
      return getMoid() == null ? ((VCenter) o).getMoid() == null : getMoid().equals(((VCenter) o).getMoid());
    }
    return false;
  }

  // Hashes moid alone, the one thing equals compares.
  @Override
  public int hashCode() {
    int hash = 3;
    hash = 29 * hash + (this.moid != null ? this.moid.hashCode() : 0);
    return hash;
  }

  // Copies the array into a new list on every call; a null array gives an empty list. The
  // Datacenter objects themselves are shared.
  public synchronized List<Datacenter> getDatacenters() {
    List<Datacenter> datacenters = new ArrayList<Datacenter>();
    if (this.datacenters != null) {
      for (int i = 0; i < this.datacenters.length; i++) {
        datacenters.add(this.datacenters[i]);
      }
    }
    return datacenters;
  }

  // The array is sized to the list and then filled by toArray; a null list throws
  // NullPointerException.
  public synchronized void setDatacenters(List<Datacenter> datacenters) {
    this.datacenters = new Datacenter[datacenters.size()];
    this.datacenters = datacenters.toArray(this.datacenters);
  }

  @Override
  public String toString() {
    return getName();
  }

  public String getDomain() {
    return domain;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public String getUser() {
    return user;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getRecommendationId() {
    return recommendationId;
  }

  public void setRecommendationId(String recommendationId) {
    this.recommendationId = recommendationId;
  }

  public String getCreateTime() {
    return createTime;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  // Copies every field except links, tasks and vcCid. Datacenters pass through a list, so the copy
  // gets a new array holding the same Datacenter objects.
  @Override
  public VCenter clone() {
    VCenter vc = new VCenter();
    vc.setName(getName());
    vc.setMoid(getMoid());
    vc.setDomain(getDomain());
    vc.setUser(getUser());
    vc.setPassword(getPassword());
    vc.setDatacenters(getDatacenters());
    vc.setRecommendationId(getRecommendationId());
    vc.setCreateTime(getCreateTime());
    vc.setPort(getPort());
    return vc;
  }

  // Returns the index of the stored task equal to the argument, or -1. On a match the stored
  // instance stays in the list and its clone method is called with the incoming task.
  public int updateTask(Task task) {
    int index = tasks.indexOf(task);
    if (index > -1) {
      Task t = tasks.get(index);
      t.clone(task);

    }
    return index;
  }

  // An equal task already present is handed to updateTask, so the list holds one entry per equal
  // task.
  public void addTask(Task task) {
    if (!tasks.contains(task)) {
      tasks.add(task);
    } else {
      this.updateTask(task);
    }
  }

  // Removes the first equal task and returns true only if one was found.
  public boolean deleteTask(Task task) {
    return tasks.remove(task);
  }

  public int getTaskCount() {
    return tasks.size();
  }

  // Row is zero-based; a row outside the list makes Vector throw ArrayIndexOutOfBoundsException.
  public Task getTask(int row) {
    return tasks.get(row);
  }

  public List<Task> getTasks() {
    return new ArrayList<Task>(this.tasks);
  }

  public int getPort() {
    return port;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public String getVcCid() {
    return vcCid;
  }

  public void setVcCid(String vcCid) {
    this.vcCid = vcCid;
  }

}
