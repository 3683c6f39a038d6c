package com.fendalio.mc.gui.console;

import com.fendalio.mc.util.MCException;

import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Class that creates, starts, and stops a timed progress bar.
 *  
 */
public abstract class TimerBar extends JProgressBar
{
      // Thread that periodically triggers doAction().
      private Thread timerThread;

      private int duration;

      private JFrame parent;
      private String name;
      private Logger logger = Logger.getLogger(getClass().getName());
      
      /**
       * Returns a string that should be painted on top of the
       * timer bar.
       */
      public String getString() {
         // The value counts seconds, because start() sets the maximum to duration/1000.
         return Integer.toString(getValue())  + " seconds";
      }
   
      /**
       * Performs the action once the specified time has elapsed.
       * 
       */
      public abstract void doAction();
      
      /**
       * TimerBar constructor.
       *
       * @param parent The parent JFrame of this bar.
       * @param name  The name that describes this bar.
       */
      public TimerBar(JFrame parent, String name) {
         this.parent = parent;
         this.name = name;
         this.setMinimum(0);
         this.setStringPainted(true);
         this.setValue(this.getMinimum());
         this.setOrientation(HORIZONTAL);
      }

      /**
       * Starts the timer bar for the specified duration.
       *
       * @param duration An <code>int</code> that defines the duration
       *                   to count time.
       */
      public final synchronized void start(int duration) 
      {
        // The progress bar and slider value will be reset to 
        // the duration value.
        setMaximum(duration/1000);
        // The bar starts full. For example, start(30000) gives a maximum of 30 and a value of 30.
        setValue(getMaximum());

        // Create a thread if one is not alive.
        this.duration = duration;
        // Only one thread exists at a time. Calling start again while it runs resets the bar but
        // keeps the thread's original interval.
        if (timerThread == null)
        {
          timerThread = new Thread(new TimerBarThread(duration, this), name +" thread");
          timerThread.start();
        }
        
        logger.fine("Starting timer.");
      }
      
      /**
       * Stops the timing operation of the timer bar.
       */
      public final synchronized void stop()
      {
        // Set the progress bar largest value and clear the
        // elasped time.
        this.setMaximum(0);
        // The field is nulled after the interrupt so that a later start creates a fresh thread.
        this.setValue(0);

        // Interrupt the thread.
        logger.fine("Stopping timer.");
        if (timerThread != null)
        {
          timerThread.interrupt();
          timerThread = null;
        }
      }

      /**
       * <code>TimerBarThread</code> is a member class that 
       *  implements Runnable to create a thread to perform 
       *  the operation specified.
       *
       *  
       */
      public class TimerBarThread implements Runnable {

         long intervalMS;
         TimerBar timerBar;

         /**
          * TimerBarThread contstructor.
          *
          * @param interval The length of time in milliseconds between   
          *                   the start time and the expected end time.
          * @param tb  The object that will be the target for the action.
          */
         public TimerBarThread(long interval, TimerBar tb) {
            intervalMS = interval;
            timerBar = tb;
         }
       
         /**
          * doAction is queued on the event thread every intervalMS and repeats until interrupted;
          * it does not stop after one period.
          */
         public void run() {
            // Keep running after unexpected errors; only an interrupt ends the thread.
            for(;;) {
               try {
                  for(;;) {
                     // Sleep for the period of time and do the thread work.
                     Thread.sleep(intervalMS);
                     SwingUtilities.invokeLater(
                        new Runnable() 
                        {
                           public void run() 
                           {
                              timerBar.doAction(); 
                           }
                        }
                     ); 
                  }
               }
               catch (InterruptedException ie) {
                  // An interrupt during sleep is the only way the thread ends.
                  return;
               }
               catch(Exception e) {
                  // Any other exception is logged, and the outer loop resumes sleeping.
                  MCException.logException(e);
               }
            }
         }
      }
      
   }
