package com.fendalio.mc.sch;

/**
 * Thrown by the ISO 8601 parsers when a date, time, duration or time zone string cannot be read.
 */
public class InvalidDateException extends Exception
{
   /**
    * The message says which part of the string could not be read.
    */
   public InvalidDateException(String message)
   {
      super(message);
   }
}
