/*
 * Holds one column definition for a backup browse listing, built from four strings: a numeric
 * order, a display name, the XML tag that supplies the column's values, and a type word. The
 * constructor parses these once, and getColumnType maps the stored type to a Java class.
 */
package com.fendalio.mc.app;

import java.io.Serializable;

/*
 * Class for backup browse columns
 */
public class BackupBrowseColumn implements Serializable {
  public enum ColumnType {BOOLEAN, INT, STRING, UNDEFINED};

  private final int MaxLength = 21;
  private int order;
  private String name;
  private String xmltag;
  private ColumnType type;

  /*
   * Constructor creates column
   */
  public BackupBrowseColumn(String order,
                            String name,
                            String xmltag,
                            String type) {
    // Integer.parseInt throws NumberFormatException when order is not a decimal integer, so the
    // column is never built.
    this.order = Integer.parseInt(order);
    if (name.length() > MaxLength)
      this.name = name.substring(0, MaxLength);
    else
      this.name = name;
    this.xmltag = xmltag;
    // Type words match case-insensitively, so "INT" and "Int" both give INT, and any other word
    // gives UNDEFINED.
    if (type.equalsIgnoreCase("int")) {
      this.type = ColumnType.INT;
    } else if (type.equalsIgnoreCase("string")) {
      this.type = ColumnType.STRING;
    } else if (type.equalsIgnoreCase("boolean")) {
      this.type = ColumnType.BOOLEAN;
    } else {
      this.type = ColumnType.UNDEFINED;
    }
  }

  /**
   * @return Returns the name.
   */
  public String getColumnName() {
    return name;
  }

  /**
   * @return Returns the xml tag.
   */
  public String getXMLTag() {
    return xmltag;
  }
  /**
   * @return Returns the class.
   */
  public Class<?> getColumnType() {
    // INT columns report Double.class rather than Integer, and UNDEFINED columns report null.
    if (type == ColumnType.INT) {
      return Double.class;
    } else if (type == ColumnType.STRING) {
      return String.class;
    } else if (type == ColumnType.BOOLEAN) {
      return Boolean.class;
    } else {
      return null;
    }
  }

  public int getColumnOrder() {
    return order;
  }

  public ColumnType getType() {
    return type;
  }
}
