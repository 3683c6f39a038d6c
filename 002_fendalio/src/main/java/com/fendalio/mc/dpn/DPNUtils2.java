/*
 * Masks credential options in a command before it is logged: any --ap=, --p=, --password= or --pr=
 * option has its value, the run of non-space characters after the equals sign, replaced by seven
 * asterisks. The String form works on the whole command line; the array and Vector forms mask each
 * element on its own and join them with spaces.
 */
package com.fendalio.mc.dpn;

import java.util.Vector;
import java.util.logging.Logger;

public class DPNUtils2 {
    protected static String apPattern = "--ap=\\S+";
    protected static String pPattern = "--p=\\S+";
    protected static String prPattern = "--pr=\\S+";
    protected static String passwordPattern = "--password=\\S+";

    private static Logger logger = Logger.getLogger(DPNUtils2.class.getName());

    public static String cmdWithoutPassword(String cmd)
    {
        String result = "";
        // "--p=" does not match inside "--pr=" or "--password=", since the character after p must
        // be "=", so "x --password=abc --pr=z" becomes "x --password=******* --pr=*******".
        cmd = cmd.replaceAll(apPattern, "--ap=*******");
        cmd = cmd.replaceAll(pPattern, "--p=*******");
        cmd = cmd.replaceAll(passwordPattern, "--password=*******");
        result = cmd.replaceAll(prPattern,"--pr=*******");
        return result;
    }
    public static String cmdWithoutPassword(Vector<String> cmd)
    {
        String[] array = new String[cmd.size()];
        cmd.toArray(array);
        return cmdWithoutPassword(array);
    }
    public static String cmdWithoutPassword(String[] cmd)
    {
        StringBuffer buf = new StringBuffer();
        for (int i=0; i < cmd.length; i++) {
            String cur = cmd[i];
            // Null elements appear as "NULL"; every element, the last one included, is followed by
            // one space.
            if (cur == null) {
                cur = "NULL";
            } else {
                String tmp = cur;
                tmp = tmp.replaceAll(apPattern, "--ap=*******");
                tmp = tmp.replaceAll(pPattern, "--p=*******");
                tmp = tmp.replaceAll(passwordPattern, "--password=*******");
                cur = tmp.replaceAll(prPattern,"--pr=*******");
            }
            buf.append(cur);
            buf.append(" ");
        }
        return buf.toString();

    }

}
