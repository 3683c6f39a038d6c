package com.fendalio.mc.event;

/** List of customer notification types. */
public enum ConnectEMCCustomerNotificationTypeEnum
{
    /**
     * The second argument is the XML form; getEnumID and isCustomerNotificationType match it
     * exactly and with case.
     */
    SUCCESS("On Success", "onSuccess"),
    FAILURE("On Failure","onFailure"),
    SUCCESS_OR_FAILURE("On Success or Failure","onSuccess/onFailure"),
    ALL_FAILURE("On All Failure","onAllFailure");

    private String description;
    private String xmlValue;
    
    ConnectEMCCustomerNotificationTypeEnum(String description, String xmlValue)
    {
        this.description = description;
        this.xmlValue = xmlValue;
    }
    
    /**
     * Get description.
     * @return String
     */
    public String getDescription() {
        return description;
    }

    /**
     * Get xml value.
     * @return String
     */
    public String getXmlValue() {
        return xmlValue;
    }

    /**
     * Get notification type from xml value.
     * @param xmlValue
     * @return VALUE
     */
    public static ConnectEMCCustomerNotificationTypeEnum getEnumID(String xmlValue) {
        for (ConnectEMCCustomerNotificationTypeEnum nType : values()) {
            if (nType.xmlValue.equals(xmlValue))
                return nType;
        }
        throw new IllegalArgumentException("xmlValue not found: " + xmlValue);
    }

    /**
     * Get notification type from ordinal.
     * @param index
     * @return VALUE
     */
    public static ConnectEMCCustomerNotificationTypeEnum getEnumID(int index) {
        for (ConnectEMCCustomerNotificationTypeEnum nType : values()) {
            if (nType.ordinal() == index)
                return nType;
        }
        throw new IllegalArgumentException("Ordinal not found: " + index);
    }

    /**
     * True, if xmlValue is found amongst the type of customer notification.
     * @param xmlValue
     * @return boolean
     */
    public static boolean isCustomerNotificationType(String xmlValue) {
        for (ConnectEMCCustomerNotificationTypeEnum nType : values()) {
            if (nType.xmlValue.equals(xmlValue))
                    return true;
        }
        return false;
    }
}
