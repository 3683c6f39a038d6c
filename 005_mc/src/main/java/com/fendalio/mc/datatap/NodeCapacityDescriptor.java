/*
 * Holds a node's per-disk capacity readings as strings, plus an integer read-only flag. Values are
 * filled through setters and printed by toString as one line of labelled values.
 */
package com.fendalio.mc.datatap;

public class NodeCapacityDescriptor extends DataTapDescriptor
{

  /**
   * The text fields start empty, so toString prints blank values rather than "null" unless a
   * setter stores null.
   */
  private  String nodeName = "";
  private  String disk = "";
  private  String capacity = "";
  private  String used = "";
  private  String stripes_used = "";
  private  String stripes_reserved = "";
  private  String utilization = "";
  /**
   * Defaults to 0 and is left out of toString.
   */
  private int diskreadonly;

  public NodeCapacityDescriptor() {
  }
  
  @Override
  public String toString(){
    // Example: with name "n1", disk "d0" and the rest unset, the output is "name: n1 disk: d0
    // capacity:  used:  stripes_used:  stripes_reserved:  utilization: ", with two spaces after
    // each empty value's colon.
    StringBuffer buf = new StringBuffer();

    buf.append( "name: " + getNodeName() );
    buf.append( " disk: " + getDisk() ) ;
    buf.append( " capacity: " + getCapacity() ) ;
    buf.append( " used: " + getUsed() ) ;
    buf.append( " stripes_used: " + getStripesUsed() ) ;
    buf.append( " stripes_reserved: " + getStripesReserved() ) ;
    buf.append( " utilization: " + getUtilization() ) ;

    return buf.toString();
  }

  public String getNodeName() {
    return nodeName;
  }

  public String getDisk() {
    return disk;
  }

  public String getCapacity() {
    return capacity;
  }

  public String getUsed() {
    return used;
  }

  public String getStripesReserved() {
    return stripes_reserved;
  }

  public String getUtilization() {
    return utilization;
  }

  public String getStripesUsed() {
    return stripes_used;
  }

  public void setNodeName( String val ) {
    nodeName = val;
  }

  public void setCapacity( String val ) {
    capacity = val;
  }

  public void setUsed( String val ) {
	    used = val;
  }
  
  public void setDisk( String val ){
    disk = val;
  }

  public void setUtilization( String val ){
    utilization = val;
  }

  public void setDiskreadonly( int val ){
	    diskreadonly = val;
  }

  public int getDiskreadonly( ){
	    return diskreadonly;
  }
  
  public void setStripesUsed( String val ){
    stripes_used = val;
  }

  public void setStripesReserved( String val ){
    stripes_reserved = val;
  }

  
}
