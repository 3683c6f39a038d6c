/*
 * Contract for classes that produce their report as one string.
 */
package com.fendalio.mc.rpt;

public interface JavaReport
{
    public String getReport();
}
