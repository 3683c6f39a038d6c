/*
 * Pairs one PluginKind with its version entries keyed by version string; the TreeMap orders keys
 * as text, so "10.0.1" comes before "7.1.101". Entries sort by their kind's description and then
 * PID.
 */
package com.fendalio.mc.cr;

import java.io.Serializable;
import java.util.TreeMap;

public class PluginKindCatalogEntry implements Comparable, Serializable {

  public PluginKind pik;
  public TreeMap<String, PluginVersionCatalogEntry> mVersionStringToVersionCatalogEntry;

  PluginKindCatalogEntry(PluginKind pikNew) {
    pik = pikNew;
    mVersionStringToVersionCatalogEntry = new TreeMap<String, PluginVersionCatalogEntry>();
  }

  @Override
  public int compareTo(Object o) {
    PluginKindCatalogEntry p = (PluginKindCatalogEntry) o;
    return this.pik.compareTo(p.pik);

  }
}
