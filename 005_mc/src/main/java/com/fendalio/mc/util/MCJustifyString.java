package com.fendalio.mc.util;

/**
 * used for reformating multiline strings into specified column widths.
 *
 */
public class MCJustifyString {

	public static final int DEFAULT_WIDTH = 40;

	private int width;
	
	public MCJustifyString(int width) {
		this.width = width;
	}

	public String left(String s) {
		return _left(s, false);
	}
	
	public String leftXML(String s) {
		String tmp = _left(s, true);
		return "<html>" + tmp + "</html>";
	}
	
	/**
	 * Wraps at the last space before the column limit, replacing that space in plain mode; with no
	 * space in the line it breaks mid-word at the limit. Existing newlines restart the column
	 * count.
	 */
	private String _left(String s, boolean xml) {
		StringBuffer buf = new StringBuffer(s);
		int lastspace = -1;
		int linestart = 0;
		for (int i=0; i<buf.length(); i++) {
			if (buf.charAt(i) == ' ') {
				lastspace = i;
			}
			if (buf.charAt(i) == '\n') {
				lastspace = -1;
				linestart = i+1;
			}
			// True once the current line holds more than width characters, e.g. width 40 with
			// linestart 0 triggers at i = 40.
			if (i > linestart+width-1) {
				if (lastspace != -1) {
					if (xml) {
						// index moves forward 3 when we insert <br>
						// for -1 because index is char at i
						buf.insert(lastspace,"<br>");
						linestart = lastspace + 3;
					} else {
						buf.setCharAt(lastspace, '\n');
						linestart = lastspace + 1;
					}
					lastspace = -1;
				} else {
					if (xml) {
						// index moves forward 3 when we insert <br>
						buf.insert(i,"<br>");
						linestart = i + 3;
					} else {
						buf.insert(i,'\n');
						linestart = i + 1;
					}
				}
			}
		}
		return buf.toString();
	}
}
