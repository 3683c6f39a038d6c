package com.fendalio.mc.burm;

import java.io.Serializable;

/**
 * The statistics of all the files of one suffix added together, with the number of files.
 */
public class AggregateFileStat extends FileStat implements Serializable {
   private double fileCount = 0.0D;

   public AggregateFileStat() {
      super();
   }

   /**
    * Adds one file's counters to the totals.
    */
   public void add(FileStat fs) {
      // Each call counts one file; the suffix is not taken from fs and must be set with setSuffix.
      this.fileCount++;
      this.score += fs.getScore();
      this.size += fs.getSize();
      this.fcache += fs.getFcache();
      this.hcache += fs.getHcache();
      this.isPresent += fs.getIsPresent();
      this.atomSent += fs.getAtomSent();
      this.compSent += fs.getCompSent();
      this.atomCount += fs.getAtomCount();
      this.elapsed += fs.getElapsed();
   }

   public double getFileCount() {
      return this.fileCount;
   }

   public void setSuffix(String suffix) {
      this.suffix = suffix;
   }
}
