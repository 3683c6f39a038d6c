/*
 * Holds the syslog host, port, format and facility in one lazily created instance that every
 * caller of getInstance shares, so the values persist between uses until reset is called. init
 * fills the fields from a CustomEventProfile, and reset returns them to null and zero.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.CustomEventProfile;

/**
 * <p>Title: GSAN</p>
 *
 * <p>Description: This bean has been used to communicate between panels on cep wizard </p>
 *
 * 
 */
public class SyslogPanelBean implements PanelBean
{
  // private attributes

  private String host  = null;
  private String port;
  private int format;
  private int facility;

  // construction 
  private SyslogPanelBean()  
  {
  }
  
  private static SyslogPanelBean _instance = null;
  
  public static SyslogPanelBean getInstance()
  {
    if (null == _instance)
      _instance = new SyslogPanelBean();
    return _instance;
  }

  // accessors
  public String getHost()       { return host;       }
  public String getPort()       { return port;       }
  public int getFormat()
  {
	  return format;
  }
  
  public int getFacility()
  {
	  return facility;
  }

  public void setFacility(int facility)
  {
	  this.facility = facility;
  }
  
  public void setHost(String host)             { this.host = host;                      }
  public void setPort(String port)             { this.port = port;                      }
  public void setFormat(int format)
  {
	  this.format = format;
  }
 
  public void init( CustomEventProfile cep )
  {
    setHost( cep.getSyslogHost() );
    // The numeric port is kept as decimal text, so a profile port of 514 becomes "514".
    setPort( Integer.toString( cep.getSyslogPort() ) ); 
    setFacility( cep.getSyslogFacility() ); 
    setFormat( cep.getSyslogFormat() ); 
  }
  
  public void populateHandler( CustomEventProfile cep )
  {  
  }
  
  public void reset()
  {
    host   = null;
    port   = null;
    // Zero is also the value the int fields hold before any init.
    format = 0; 
    facility = 0;
  }
}
