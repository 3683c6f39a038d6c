/*
 * Hands out one lazily created shared instance; FilterPanel's add and remove buttons call
 * addFilter and removeFilter on it.
 */
package com.fendalio.mc.gui.console;

public class FilterBean {


  private FilterBean() {
  }

  private static FilterBean _instance = null;
  public static FilterBean getInstance() {
    if (null == _instance) {
      _instance = new FilterBean();
    }
    return _instance;
  }

  public void reset() {
  }

  public void addFilter() {

  }


  public void removeFilter() {

  }

}
