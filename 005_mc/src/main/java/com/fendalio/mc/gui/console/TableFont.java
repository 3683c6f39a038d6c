/*
 * Makes a Font with the same name and style as the company font but a fixed size of 11, read once
 * when the class loads.
 */
package com.fendalio.mc.gui.console;

import java.awt.Font;

public class TableFont extends Font
{
   private static final Font f = MCResource.getCompanyFont();
   private static final String name = f.getName();
   private static final int style = f.getStyle();
   private static final int size = 11;

   public TableFont()
   {
      super(name, style, size);
   }
   
}
