/*
 * Builds a hardware summary from an hwcheck DOM element. init validates the element, copies its
 * scalar attributes into boxed fields through the AbstractInfo helpers, and wraps each partitions
 * descendant in a PartitionsInfo; the final getters only expose those values.
 */
package com.fendalio.mc.cm;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HwCheckInfo extends AbstractInfo implements Serializable  {
  /**
   * Fixed serialization version for this Serializable class.
   */
  private static final long serialVersionUID = 4859950659054377501L;

  public static final String HWCHECK = "hwcheck";

  private String genDesc;
  private String generation;
  private Double capacity;
  private Boolean vm;
  private Integer memSize;
  private String cpuVersion;
  private Integer cpuSpeed;
  private String cpuModel;
  private Integer nicCount;
  private Integer nicMbSec;
  private Integer nicDuplex;
  private PartitionsInfo[] partitions = null;

  /**
   * Default Constructor.
   */
  HwCheckInfo() {
  }

  /**
   * Constructor
   * 
   * @param hwcheckElement
   *          the hwcheck element
   */
  HwCheckInfo(Element hwcheckElement) {
    // Parsing happens during construction; init's IllegalArgumentException propagates unchecked,
    // since this constructor declares no exceptions.
    init(hwcheckElement);
  }

  /**
   * Initializes this object from the input Element
   * 
   * @param hwcheck
   *          the DOM element to extract data from
   */
  protected void init(final Element hwcheck) {

    // Unlike the hfscheckstatus parser, the tag match ignores case, so HWCHECK passes; a null
    // element or any other tag raises IllegalArgumentException naming this class.
    if (hwcheck == null || !HWCHECK.equalsIgnoreCase(hwcheck.getTagName())) {
      throw new IllegalArgumentException(String.format("The '%s' element is required for "
          + "initialization of %s objects", HWCHECK, this.getClass().getName()));
    }

    genDesc = getStringValue(hwcheck, "gendesc");
    generation = getStringValue(hwcheck, "generation");
    capacity = getDoubleValue(hwcheck, "capacity");
    vm = getBooleanValue(hwcheck, "isvm");
    memSize = getIntegerValue(hwcheck, "memsizemb");
    cpuVersion = getStringValue(hwcheck, "cpuversion");
    cpuSpeed = getIntegerValue(hwcheck, "cpuspeed");
    cpuModel = getStringValue(hwcheck, "cpumodel");
    nicCount = getIntegerValue(hwcheck, "niccount");
    nicMbSec = getIntegerValue(hwcheck, "nicmbsec");
    nicDuplex = getIntegerValue(hwcheck, "nicduplex");

    // getElementsByTagName matches partitions elements at any depth, and the array is sized to
    // that count, so with none it is empty rather than null.
    NodeList nl = hwcheck.getElementsByTagName("partitions");
    partitions = new PartitionsInfo[nl.getLength()];
    for (int i = 0; i < nl.getLength(); ++i) {
      partitions[i] = new PartitionsInfo((Element) nl.item(i));
    }
  }

  public final String getGenDesc() {
    return genDesc;
  }

  public final String getGeneration() {
    return generation;
  }

  public final Double getCapacity() {
    return capacity;
  }

  public final Boolean getVm() {
    return vm;
  }

  public final Integer getMemSize() {
    return memSize;
  }

  public final String getCpuVersion() {
    return cpuVersion;
  }

  public final Integer getCpuSpeed() {
    return cpuSpeed;
  }

  public final String getCpuModel() {
    return cpuModel;
  }

  public final Integer getNicCount() {
    return nicCount;
  }

  public final Integer getNicMbSec() {
    return nicMbSec;
  }

  public final Integer getNicDuplex() {
    return nicDuplex;
  }

  /**
   * Returns the stored array itself; it is null only for an object made by the no-argument
   * constructor.
   */
  public final PartitionsInfo[] getPartitions() {
    return partitions;
  }
}
