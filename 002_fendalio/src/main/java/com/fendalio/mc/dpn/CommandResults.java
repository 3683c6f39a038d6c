package com.fendalio.mc.dpn;

import org.w3c.dom.Document;

/**
 * Output of one external command: stdout text, optional parsed XML, stderr text, exit code and
 * retry count.
 */
public class CommandResults
{
   private String stdout;
   private Document doc;
   private String stderr;
   int rc;
   int retryCount = 0;

   public CommandResults(String stdout, String stderr, int rc) 
   {
	   this.stdout = stdout;
	   this.stderr = stderr;
	   this.rc = rc;
   }

   /**
    * doc is null when the output was not parsed as XML or the parse failed.
    */
   public CommandResults(String stdout, Document doc, String stderr, int rc) 
   {
      this.stdout = stdout;
      this.doc = doc;
      this.stderr = stderr;
      this.rc = rc;
   }

   /**
    * Return the stdout as a string
    * @return the std out
    */
   public String getStdout() 
   {
      return stdout;
   }

   /**
    * Return the stderr as a string
    * @return the std err
    */
   public String getStderr() 
   {
      return stderr;
   }

   /**
    * Return the stdOut as a document
    * @return the std out as a parsed document
    */
   public Document getStdoutAsDocument() 
   {
      return doc;
   }

   /**
    * Return the return code from the executed command.
    *
    * @return the return code
    */
   public int getRc() 
   {
      return rc;
   }
   
   /**
    * Set the number of times the command was re-executed after encountering
    * one of the set of return codes and/or errors that cause a retry.
    * @param count the number of retries
    */
   public void setRetryCount(int count) 
   {
      retryCount = count;
   }
   
   
   /**
    * Return the number of times the command was re-executed after encountering
    * one of the set of return codes and/or errors that cause a retry.
    * @return the number of retries
    */
   public int getRetryCount() 
   {
      return retryCount;
   }

   public Document getDoc() {
	   return doc;
   }

   /**
    * Protected, so only this package and subclasses can replace the parsed document.
    */
   protected void setDoc(Document doc) {
	   this.doc = doc;
   }
}
