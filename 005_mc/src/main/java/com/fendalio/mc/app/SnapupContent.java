package com.fendalio.mc.app;

/**
 * A browse listing entry: one of a backup's files or folders, or the one that stands in for the
 * entries not shown because the listing was cut short.
 */
public class SnapupContent extends AppSnapupContent {

  /**
   * Name only, marked truncated and shown without a checkbox; bFile picks file or folder.
   */
  public SnapupContent(String path, boolean bFile) {
    name = path;
    file = bFile;
    directory = !bFile;
    truncated = true;
    showCheckbox = false;
  }

  /** An entry of a backup's listing: a file or dir element of the grid's avtar listing. */
  public SnapupContent(org.w3c.dom.Element e) {
    path = e.getAttribute("path");
    name = e.getAttribute("name");
    // Any tag other than "file" is taken as a folder; missing attributes come back as empty
    // strings.
    file = "file".equals(e.getTagName());
    directory = !file;
    size = e.getAttribute("size");
    date = e.getAttribute("date");
  }
}
