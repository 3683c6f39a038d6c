/*
 * Plain mutable record of an integer locale code, a text string and a mnemonic character, each
 * readable and replaceable through its getter and setter; it holds no Swing component.
 */
package com.fendalio.mc.gui.internationalization;

public class Internationalized {
   public Internationalized(int locale, String text, char mneumonic) {
      this.locale = locale;
      this.text = text;
      this.mneumonic = mneumonic;
   }
   public String getText() {
      return text;
   }
   public void setText(String newText) {
      text = newText;
   }
   public void setMneumonic(char newMneumonic) {
      mneumonic = newMneumonic;
   }
   public char getMneumonic() {
      return mneumonic;
   }
   public void setLocale(int newLocale) {
      locale = newLocale;
   }
   public int getLocale() {
      return locale;
   }
   private int locale;
   private String text;
   private char mneumonic;
}
