/*
 * Holds statistics for one file, read from an XML element, and derives size breakdowns from them.
 * The Element constructor reads each numeric field with AbstractInfo.getDoubleValue and the name
 * with getStringValue, then extracts the file suffix from the name. The no-arg constructor leaves
 * every number at zero and both name and suffix null. The derived methods combine size, hcache,
 * isPresent and atomSent into byte totals and percentages.
 */
package com.fendalio.mc.burm;

import com.fendalio.mc.cm.AbstractInfo;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

public class FileStat extends AbstractInfo implements Serializable {
   protected double score;
   protected String name;
   protected double size;
   protected double fcache;
   protected double hcache;
   protected double isPresent;
   protected double atomSent;
   protected double compSent;
   protected double atomCount;
   protected double start;
   protected double elapsed;
   protected String suffix;
   // Captures the extension after the last dot, provided no path separator follows it
   protected static Pattern suffixPattern = Pattern.compile(".*\\.([^/\\\\]+)$");

   /**
    * Matching the suffix needs a non-null name, because Pattern.matcher does not accept null.
    */
   public FileStat(Element root) {
      this.score = super.getDoubleValue(root, "score");
      this.name = super.getStringValue(root, "name");
      this.size = super.getDoubleValue(root, "size");
      this.fcache = super.getDoubleValue(root, "fcache");
      this.hcache = super.getDoubleValue(root, "hcache");
      this.isPresent = super.getDoubleValue(root, "ispresent");
      this.atomSent = super.getDoubleValue(root, "atomsent");
      this.compSent = super.getDoubleValue(root, "compsent");
      this.atomCount = super.getDoubleValue(root, "atomcount");
      this.start = super.getDoubleValue(root, "start");
      this.elapsed = super.getDoubleValue(root, "elapsed");
      // Example: "dir/a.tar.gz" gives "gz". "dir.d/file" gives no match, because the only dot is
      // followed by a "/".
      Matcher m = suffixPattern.matcher(this.name);
      if(m.matches()) {
         this.suffix = m.group(1);
      } else {
         // A name without a usable extension yields an empty suffix here, whereas the no-arg
         // constructor leaves suffix null.
         this.suffix = "";
      }

   }

   public FileStat() {
      this.score = 0.0D;
      this.name = null;
      this.size = 0.0D;
      this.fcache = 0.0D;
      this.hcache = 0.0D;
      this.isPresent = 0.0D;
      this.atomSent = 0.0D;
      this.compSent = 0.0D;
      this.atomCount = 0.0D;
      this.start = 0.0D;
      this.elapsed = 0.0D;
      this.suffix = null;
   }

   public double getScore() {
      return this.score;
   }

   public String getName() {
      return this.name;
   }

   public double getSize() {
      return this.size;
   }

   public double getFcache() {
      return this.fcache;
   }

   public double getHcache() {
      return this.hcache;
   }

   public double getIsPresent() {
      return this.isPresent;
   }

   public double getAtomSent() {
      return this.atomSent;
   }

   public double getCompSent() {
      return this.compSent;
   }

   public double getAtomCount() {
      return this.atomCount;
   }

   public double getStart() {
      return this.start;
   }

   public double getElapsed() {
      return this.elapsed;
   }

   /**
    * The suffix is not included in this text.
    */
   @Override
   public String toString() {
      StringBuffer buf = new StringBuffer();
      buf.append(" score:" + this.score);
      buf.append(" name:" + this.name);
      buf.append(" size:" + this.size);
      buf.append(" fcache:" + this.fcache);
      buf.append(" hcache:" + this.hcache);
      buf.append(" ispresent:" + this.isPresent);
      buf.append(" atomesent:" + this.atomSent);
      buf.append(" compsent:" + this.compSent);
      buf.append(" atomCount:" + this.atomCount);
      buf.append(" start:" + this.start);
      buf.append(" elapsed:" + this.elapsed);
      return buf.toString();
   }

   /**
    * Adds isPresent and atomSent only; hcache is not part of this total.
    */
   public double getTotalCompressedSize() {
      return this.isPresent + this.atomSent;
   }

   /**
    * Returns 0 when size is 0. Example: size 200, isPresent 30, atomSent 20 gives 50 / 200 * 100 =
    * 25.
    */
   public double getCompressionPercentOfSize() {
      return this.size != 0.0D?this.getTotalCompressedSize() / this.size * 100.0D:0.0D;
   }

   /**
    * Returns 0 when the compressed total is 0. With the numbers above, 30 / 50 * 100 = 60.
    */
   public double getIsPresentPercentOfCompressedSize() {
      double cs = this.getTotalCompressedSize();
      return cs != 0.0D?this.isPresent / this.getTotalCompressedSize() * 100.0D:0.0D;
   }

   public double getAtomSentPercentOfCompressedSize() {
      double cs = this.getTotalCompressedSize();
      return cs != 0.0D?this.atomSent / this.getTotalCompressedSize() * 100.0D:0.0D;
   }

   public String getSuffix() {
      return this.suffix;
   }

   /**
    * Example: size 200, hcache 50, isPresent 30, atomSent 20 gives 200 - 100 = 100.
    */
   public double getReducedBytes() {
      return this.size - (this.hcache + this.isPresent + this.atomSent);
   }

   /**
    * There is no zero check on size here, so a size of 0 makes the double division give NaN or an
    * infinity. With the example numbers, 100 / 200 * 100 = 50.
    */
   public double getReducedBytesPercent() {
      return (this.size - (this.hcache + this.isPresent + this.atomSent)) / this.size * 100.0D;
   }

   public double getPresentBytes() {
      return this.hcache + this.isPresent;
   }

   /**
    * With the example numbers, (50 + 30) / 200 * 100 = 40. This method also has no zero check on
    * size.
    */
   public double getPresentBytesPercent() {
      return (this.hcache + this.isPresent) / this.size * 100.0D;
   }

   public double getNewBytes() {
      return this.atomSent;
   }

   /**
    * With the example numbers, 20 / 200 * 100 = 10.
    */
   public double getNewBytesPercent() {
      return this.atomSent / this.size * 100.0D;
   }
}
