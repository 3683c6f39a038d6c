package com.fendalio.mc.app;

/**
 * A browse listing entry that stands in for the entries not shown because the listing was cut
 * short.
 */
public class SnapupContent extends AppSnapupContent {

  public SnapupContent(String path, boolean bFile) {
    name = path;
    file = bFile;
    directory = !bFile;
    truncated = true;
    showCheckbox = false;
  }
}
