/*
 * Holds one localized menu entry: its locale code, display text and mnemonic, plus a link to the
 * enclosing menu entry, a method-name string and the Swing button that shows it. The first
 * constructor supplies all of these directly. The second copies the parent, method and button from
 * another component, so entries for other locales share one button with that component. The text
 * setter, the mnemonic setter and the listener method act on that shared button, not on the stored
 * text or mnemonic.
 */
package com.fendalio.mc.gui.factory;

import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

public class InternationalComponent {
   public InternationalComponent(int locale,
                                 String text,
                                 char mneumonic,
                                 InternationalComponent parent,
                                 String method,
                                 AbstractButton w)  {
      this.locale=locale;
      this.mneumonic=mneumonic;
      this.text=text;
      this.parent=parent;
      this.method = method;
      this.w = w;
   }
   /**
    * Requires a non-null c; only the text, mnemonic and locale belong to this entry itself.
    */
   public InternationalComponent(int locale,
                                 String text,
                                 char mneumonic,
                                 InternationalComponent c)  {
      this.locale=locale;
      this.mneumonic=mneumonic;
      this.text=text;
      parent = c.getParent();
      kind = getKind();
      method = c.getMethod();
      w = c.getGraphic();
   }
   public String getText() {
      return text;
   }
   public int getKind() {
      return kind;
   }
   public char getMneumonic() {
      return mneumonic;
   }
   public AbstractButton getGraphic() {
      return w;
   }
   public int getLocale() {
      return locale;
   }
   public InternationalComponent getParent() {
      return parent;
   }
   public void setText(String txt) {
      w.setText(txt);
   }
   public void setMneumonic(char c) {
      w.setMnemonic(c);
   }
   public void addActionListener(ActionListener action) {
      w.addActionListener(action);
   }
   public String getMethod() {
      return method;
   }
   private AbstractButton w;
   private int locale;
   private InternationalComponent parent;
   private int kind;
   private char mneumonic;
   private String method="";
   private String text;
}
