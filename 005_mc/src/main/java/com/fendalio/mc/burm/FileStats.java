/*
 * Holds a file-statistics report: header figures plus a list of FileStat entries. The Element
 * constructor parses the figures and every "file" element, and marks the result valid. The String
 * constructor keeps the raw XML text, zeroes the figures, leaves the list empty and marks the
 * result invalid. Callers check isValid to decide whether getFiles or getXML holds the data.
 */
package com.fendalio.mc.burm;

import com.fendalio.mc.cm.AbstractInfo;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileStats extends AbstractInfo implements Serializable {
   private final int maxFiles;
   private final double threshold;
   private final double filesCount;
   private final double candidates;
   private final double inserted;
   private Vector<FileStat> vFiles = new Vector<>();
   private final boolean valid;
   private final String xml;

   public FileStats(Element root) {
      this.valid = true;
      this.xml = null;
      this.maxFiles = super.getIntegerValue(root, "maxfiles");
      this.threshold = super.getDoubleValue(root, "threshold");
      this.filesCount = super.getDoubleValue(root, "files");
      this.candidates = super.getDoubleValue(root, "candidates");
      this.inserted = super.getDoubleValue(root, "inserted");
      // getElementsByTagName returns every descendant "file" element at any depth, in document
      // order. Each one is cast to Element and parsed into its own FileStat.
      NodeList files = root.getElementsByTagName("file");
      int cnt = files.getLength();

      for(int i = 0; i < cnt; ++i) {
         Node node = files.item(i);
         FileStat fs = new FileStat((Element)node);
         this.vFiles.add(fs);
      }

   }

   /**
    * The text is stored as given, without being parsed.
    */
   public FileStats(String xmlText) {
      this.xml = xmlText;
      this.valid = false;
      this.maxFiles = 0;
      this.threshold = 0.0D;
      this.filesCount = 0.0D;
      this.candidates = 0.0D;
      this.inserted = 0.0D;
   }

   public int getMaxFiles() {
      return this.maxFiles;
   }

   public double getThreshold() {
      return this.threshold;
   }

   public double getFilesCount() {
      return this.filesCount;
   }

   public double getCandidates() {
      return this.candidates;
   }

   public double getInserted() {
      return this.inserted;
   }

   /**
    * Returns the internal Vector itself, so any change a caller makes to it changes this object's
    * list.
    */
   public Vector<FileStat> getFiles() {
      return this.vFiles;
   }

   public boolean isValid() {
      return this.valid;
   }

   public String getXML() {
      return this.xml;
   }
}
