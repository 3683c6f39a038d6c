package com.fendalio.mc.event;

import java.io.Serializable;

/**
* Email Transport Data
*/
public class EmaEmailData extends EmaData
    implements Serializable
{
    private String server = "";
    private String address = "notify@support.example";
    private String senderAddress = "";
    private String subject = "Fendalio ConnectEMC Notification Email";
    private String format = "ASCII";
        /**
         * Yes/no flags are stored as strings, in the same way as the base class encrypt field.
         */
        private String includeCallHomeData = "no";

    public EmaEmailData()
    {
        // The description and the encryption flag are set in the base class, so a subclass
        // constructor can override the base defaults.
        setDescription("Email Transport");
        // Email is the only transport here that turns encryption off; FTP and HTTPS both set it to
        // yes.
        setBsafeEncrypt("no");
    }

    // setter for the email server name
    public void setEmailServer(String value)
    {
        server = value;
    }

    // getter for the email server name
    public String getEmailServer()
    {
        return server;
    }

    // setter for the email recipient address
    public void setEmailAddress(String value)
    {
        address = value;
    }

    // getter for the email recipient address
    public String getEmailAddress()
    {
        return address;
    }

    // setter for the email sender address
    public void setEmailSender(String value)
    {
        senderAddress = value;
    }

    // getter for the email sender address
    public String getEmailSender()
    {
        return senderAddress;
    }
        
        // setter for the email subject 
        public void setEmailSubject( String value)
        {
            subject = value;
        }

        // getter for the email subject 
        public String getEmailSubject()
        {
            return subject; 
        }
        
           // setter for the email format
        public void setEmailFormat(String value)
        {
            format = value;
        }

        // getter for the email format
        public String getEmailFormat()
        {
            return format; 
        }
        
           // setter for the includeCallHomeData selection    
        public void setIncludeCallHomeData(String value)
        {
            includeCallHomeData = value;
        }

        // getter for the includeCallHomeData  
        public String getIncludeCallHomeData()
        {
            return includeCallHomeData; 
        }
        
        // For ConnectEMC notifications: is the notification level set to CustomerNotification?
        public  boolean isCustomerNotification()
        {
                // Whether the level counts as a customer notification is decided entirely by the
                // enum, using the notification level from the base class.
                return ConnectEMCCustomerNotificationTypeEnum.isCustomerNotificationType(getNotification());
        }
        

}
