/*
 * Serializable per-client record of daily change rates. addRate appends samples to a list, and
 * getCalculatedAverageRate averages that list on demand. averageRate and bytesNew are plain stored
 * values, set and read separately from the list.
 */
package com.fendalio.mc.mcsm;

import java.io.Serializable;
import java.util.ArrayList;

public class AverageDailyChangeRateDescriptor implements Serializable, Comparable<AverageDailyChangeRateDescriptor> {
   private String clientName;
   private ArrayList<Double> sevenDayAvgRates = new ArrayList<Double>();
   private double averageRate;
   private double bytesNew;
   
   public String getClientName() {
      return clientName;
   }
   public void setClientName(String clientName) {
      this.clientName = clientName;
   }
   /**
    * Returns the arithmetic mean of every added rate; for example, samples 2.0 and 4.0 sum to 6.0,
    * and 6.0 / 2 gives 3.0. With no samples it returns 0, so it never divides by zero.
    */
   public double getCalculatedAverageRate() {
      double rate = 0;
      if (this.sevenDayAvgRates != null && this.sevenDayAvgRates.size() > 0) {
         for (double val : sevenDayAvgRates) {
            rate += val;
         }
         return rate / this.sevenDayAvgRates.size();
      } else {
         return 0;
      }
   }
   public void setAverageRate(double rate) {
      this.averageRate = rate;
   }
   public double getAverageRate() {
      return averageRate;
   }
   public void addRate(double rate) {
      this.sevenDayAvgRates.add(rate);
   }
   /**
    * The number of added samples, returned as a double.
    */
   public double getTotalNumberOccurance() {
      return this.sevenDayAvgRates.size();
   }
   
   public void setBytesNew(double bytesNew) {
      this.bytesNew = bytesNew;
   }
   public double getBytesNew() {
      return bytesNew;
   }
   @Override
   public int compareTo(AverageDailyChangeRateDescriptor another) {
      return 0;
   }

   
}
