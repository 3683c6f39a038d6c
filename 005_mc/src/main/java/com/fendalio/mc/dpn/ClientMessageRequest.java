package com.fendalio.mc.dpn;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One run of "avmaint getclientmsgs --startoffset=N". Its answer is a document whose root carries
 * the offset where the read ended (endoffset) and whether that is the end of the log (eof), and
 * whose child elements each wrap one client message:
 * <pre>
 * &lt;clientmsgs endoffset="1234" eof="true"&gt;&lt;msg&gt;&lt;BEGIN .../&gt;&lt;/msg&gt;...&lt;/clientmsgs&gt;
 * </pre>
 * After validate(), hasNext()/getDocResult() hand out one document per message, rooted at its
 * wrapper. A failed run names its error on stderr: INVALID_PARAMETER for an offset the server
 * rejects, MISC_ERR for any other failure.
 */
public class ClientMessageRequest extends PollingRequest {

    /**
     * Before validate() the request reads as an empty log at offset 0 with eof true.
     */
    private long endOffset = 0L;
    private boolean eof = true;
    private NodeList messages = null;
    private int next = 0;

    public ClientMessageRequest(String cmd) {
        super(cmd, null);
    }

    /**
     * Parses the answer; false when the run failed or the answer holds no end offset.
     */
    public boolean validate() {
        // Must be the superclass call: this class's own getDocResult hands out single messages,
        // not the whole answer.
        Document doc = super.getDocResult();
        if (doc == null) {
            return false;
        }
        Element root = doc.getDocumentElement();
        try {
            // A missing endoffset comes back from getAttribute as "", which fails the parse and
            // makes validate return false.
            endOffset = Long.parseLong(root.getAttribute("endoffset"));
        } catch (NumberFormatException e) {
            return false;
        }
        // Only the word false, in any case, clears eof. A missing or any other value counts as the
        // end of the log.
        eof = !"false".equalsIgnoreCase(root.getAttribute("eof"));
        messages = root.getChildNodes();
        // Resetting the position lets a second validate() hand out the messages again from the
        // first.
        next = 0;
        return true;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public boolean getEof() {
        return eof;
    }

    public boolean hasNext() {
        // Steps over text and other non-element children, such as whitespace between messages, and
        // leaves next on the next element.
        while (messages != null && next < messages.getLength()) {
            if (messages.item(next) instanceof Element) {
                return true;
            }
            next++;
        }
        return false;
    }

    /**
     * @return the next message as a document of its own, the message the first child of its
     *         root; null when none is left or it cannot be copied
     */
    public Document getDocResult() {
        if (!hasNext()) {
            return null;
        }
        // Advancing next here means each message is handed out once. The cast below holds because
        // hasNext stops only on an Element.
        Node msg = messages.item(next++);
        try {
            // A deep copy into a new document, so the parsed answer itself is left unchanged.
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = (Element) doc.importNode(msg, true);
            doc.appendChild(root);
            // Removes only the non-element children before the first element, so the message
            // becomes the root's first child as promised.
            for (Node n = root.getFirstChild(); n != null && !(n instanceof Element); n = root.getFirstChild()) {
                root.removeChild(n);
            }
            return doc;
        } catch (Exception e) {
            log.warning("cannot copy client message: " + e);
            return null;
        }
    }

    public boolean hasInvalidParameterError() {
        // A plain substring test on stderr. It is false when no error text was captured.
        return _errmsg != null && _errmsg.contains("INVALID_PARAMETER");
    }

    public boolean hasMiscError() {
        return _errmsg != null && _errmsg.contains("MISC_ERR");
    }
}
