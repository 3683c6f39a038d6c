/*
 * Shows label text whose colour cycles smoothly between red and blue while a Swing timer runs. The
 * constructor fills a 60-step palette and then wires a timer listener that, on each tick, passes
 * the next colour to every registered changer. The only changer here sets the label's foreground.
 * startBlinking and stopBlinking just start and stop the timer, so the text stays black until the
 * first start and keeps its current colour after a stop.
 */
package com.fendalio.mc.gui.console.dashboard;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.Timer;

public class BlinkingLabel extends JLabel {

  /**
   * One palette entry per timer tick, filled once by initColors before the timer can run.
   */
  private Color[] colors = new Color[STEPS];
  private Timer   blinkTimer;
  
  private static final int STEPS = 60;
  private static final int GREEN_VALUE = 0;
  private static final int DELAY = 20;
  
  public BlinkingLabel(Font font, String labelText) {
    initColors();
    setFont(font);
    setForeground(Color.black);
    setText(labelText);
    TimerListener timerListener = new TimerListener(); 
    timerListener.addColorChanger(new ColorChanger() {
      public void setColor(Color c) {
        setForeground(c);
      }
    });
    blinkTimer  = new Timer(DELAY, timerListener);
  }
  
  // blink between red and blue
  private void initColors() {
    for (int i = 0; i < colors.length; ++i) {      
      // Maps the step onto a cosine wave scaled to 0..255. At i=0 the value is 255, giving pure
      // red (255,0,0). At i=30 it is 0, giving pure blue (0,0,255). Blue is always 255 minus red,
      // so the two trade off smoothly.
      int value = (int) (255 * (Math.cos(2d * Math.PI * i / colors.length) + 1d) / 2);
      colors[i] = new Color(value, GREEN_VALUE, 255 - value);
    }
  }
  
  private interface ColorChanger {
    void setColor(Color c);    
  }
  
  private class TimerListener implements ActionListener {
    
    private int counter = 0;
    private List<ColorChanger> colorChangerList = new ArrayList<ColorChanger>();
    
    public void actionPerformed(ActionEvent e) {
      for (ColorChanger cc : colorChangerList) {
        cc.setColor(colors[counter]);
      }
      // The counter wraps to 0 after index 59, which keeps it inside the palette. At a 20 ms
      // delay, one full red-blue-red cycle takes 60 × 20 = 1200 ms.
      counter++;
      counter %= colors.length;
    }
    
    public void addColorChanger(ColorChanger cc) {
      colorChangerList.add(cc);
    }  
    
  }

  public void startBlinking() {
    blinkTimer.start();
  }
  
  public void stopBlinking() {
    blinkTimer.stop();
  }
  
}
