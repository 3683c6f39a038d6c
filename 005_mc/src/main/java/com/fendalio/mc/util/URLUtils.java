package com.fendalio.mc.util;

import java.net.URLEncoder;

/**
 * Holds URL helpers that encode paths for HTTP requests.
 */
public class URLUtils {

    /**
     * Encodes each path segment of the url (except the "http:" or "https:" scheme and the host
     * that follows it), joining the encoded parts of a segment with %20 where it had spaces.
     */
    public static String encodeHttpUrl(String url) {
        try {
            // split url into segments and rejoin
            // %20 only works for spaces in the url
            String[] segments = url.split("/");
            // split drops trailing empty strings, so a URL ending in "/" loses that slash when it
            // is rebuilt.
            for (int j = 0; j < segments.length; j++) {
                // The "http:" and "https:" scheme segments are skipped so their colon stays
                // unencoded.
                if (segments[j].equals("http:") || segments[j].equals("https:")) {
                    continue;
                }
                // The host segment after "http://" or "https://" is kept as is, so a host:port keeps
                // its colon.
                if (j == 2 && (segments[0].equals("http:") || segments[0].equals("https:"))) {
                    continue;
                }
                String[] spaces = segments[j].split(" ");
                for (int k = 0; k < spaces.length; k++) {
                    spaces[k] = URLEncoder.encode(spaces[k], "UTF-8");
                }
                // put segment back together
                StringBuffer tmp = new StringBuffer();
                for (int k = 0; k < spaces.length; k++) {
                    tmp.append(spaces[k]);
                    if (k < spaces.length-1) {
                        tmp.append("%20");
                    }
                    segments[j] = tmp.toString();
                }
            }
            // put url back together
            StringBuffer buf = new StringBuffer();
            for (int j = 0; j < segments.length; j++) {
                buf.append(segments[j]);
                if (j < segments.length-1) {
                    buf.append("/");
                }
            }
            return buf.toString();
        } catch (Exception e) {
            MCException.logException(e);
        }
        // on error just return original url
        return url;
    }

}
