/*
 * Holds the email settings edited by EmailPanel: subject, the inline-attachments flag, and a
 * reference to the panel's recipient list model. getInstance creates one instance on first call
 * and returns that same instance afterwards, so all panels share it. populateHandler copies the
 * settings into a custom profile's email handler, and populateEmailNotification adds or removes
 * the preference for one event code based on an enabled flag.
 */
package com.fendalio.mc.gui.console.events;

import com.fendalio.mc.event.CustomEventHandlingPreference;
import com.fendalio.mc.event.CustomEventProfile;
import com.fendalio.mc.event.EmailEventNotification;
import com.fendalio.mc.util.MCException;

import java.util.Enumeration;

import javax.swing.DefaultListModel;

/**
 * Description: Holds the email notification settings edited in the email panel and copies them into a custom event
 * profile.
 */

public class EmailPanelBean
implements PanelBean
{

    /**
     * Not cleared by reset(), so callers set it explicitly after resetting.
     */
    private boolean inlineEmailAttachments = false;

    private DefaultListModel model = null;

    private String subject = null;

    private EmailPanelBean()
    {
    }

    private static EmailPanelBean _instance = null;

    /**
     * Creates the instance on the first call and returns that one on every later call.
     */
    static public EmailPanelBean getInstance()
    {

        if (null == _instance)
        {
            _instance = new EmailPanelBean();
        }

        return _instance;

    }

    // set default values
    public void reset()
    {
        // Drops the list reference and subject only; the inline flag keeps its value.
        model = null;
        subject = null;
    }

    public void setEmailList(DefaultListModel model)
    {
        this.model = model;
    }

    public DefaultListModel getEmailList()
    {
        return model;
    }

    public void setSubject(String s)
    {
        subject = s;
    }

    public String getSubject()
    {
        return subject;
    }

    /**
     * Fill the email handler of the profile.
     */

    public void populateHandler(CustomEventProfile cep)
    {

        // The inline flag is written to the profile even when it has no email handler, before the
        // early return below.
        cep.setInlineEmailAttachments(isInlineEmailAttachments());

        EmailEventNotification eh = cep.getEmailHandler();

        if (null != eh)
        {
            // Existing recipients are cleared and rebuilt from the list, so the handler ends up
            // with exactly the list's entries, or none if no model is bound.
            eh.removeAllRecipients();
        }
        else
        {
            return;
        }

        DefaultListModel emailModel = getEmailList();
        if (null != emailModel)
        {
            Enumeration enumeration = emailModel.elements();

            while (enumeration.hasMoreElements())
            {
                String addr = (String) enumeration.nextElement();
                eh.addToRecipient(addr);
            }
        }

        // The subject may be null if it was never set after reset().
        eh.setSubject(getSubject());

    }

    /**
     * Three cases: no preference with enabled true creates one with email on; an existing
     * preference with enabled false is removed; the other two leave the profile as it is.
     * Exceptions are logged, not rethrown.
     */
    public void populateEmailNotification(CustomEventProfile cep, int code, boolean enabled)
    {
        try
        {
            CustomEventHandlingPreference pref = (CustomEventHandlingPreference) cep.get(code);

            if (pref == null)
            {
                if (enabled)
                {
                    pref = new CustomEventHandlingPreference(code, false);
                    pref.setEmailPref(true);
                    cep.put(code, pref);
                }
            }
            else
            {
                if (!enabled)
                {
                    cep.remove(code);
                }
            }
        }

        catch (Exception e)
        {
            MCException.logException(e);
        }

    }

    public void init(CustomEventProfile cep)
    {
    }

    public boolean isInlineEmailAttachments() {
        return inlineEmailAttachments;
    }

    public void setInlineEmailAttachments(boolean inlineEmailAttachments) {
        this.inlineEmailAttachments = inlineEmailAttachments;
    }

}
