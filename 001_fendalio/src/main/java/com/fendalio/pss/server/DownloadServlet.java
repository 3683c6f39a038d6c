package com.fendalio.pss.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Serves the files that the client's links open (download?fileName=...), to a logged-in session
 * only, and only from the web app's data folder (init parameter "dir"): an absolute name must lie
 * inside it, a plain name (such as audit.csv) is taken from its audit folder.
 */
public class DownloadServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		HttpSession session = req.getSession(false);
		// A session with no attributes counts as not logged in, and getSession(false) never
		// creates one.
		if (session == null || !session.getAttributeNames().hasMoreElements()) {
			resp.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		File file = getFile(getInitParameter("dir"), req.getParameter("fileName"));
		if (file == null) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		String type = getServletContext().getMimeType(file.getName());
		resp.setContentType(type != null ? type : "application/octet-stream");
		resp.setHeader("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
		Files.copy(file.toPath(), resp.getOutputStream());
	}

	/**
	 * The file that fileName names under the data folder dir, or null when the name is missing,
	 * leads outside the folder or names no file.
	 */
	static File getFile(String dir, String fileName) throws IOException {
		if (fileName == null) {
			return null;
		}
		// Canonical forms resolve ".." and links before the prefix check below.
		File base = new File(dir).getCanonicalFile();
		File file = new File(fileName);
		if (!file.isAbsolute()) {
			// A plain name resolves under dir/audit, so audit.csv becomes dir/audit/audit.csv.
			file = new File(new File(base, "audit"), fileName);
		}
		file = file.getCanonicalFile();
		// The added separator keeps a sibling such as /data2 from matching base /data. The base
		// folder itself fails isFile.
		return file.getPath().startsWith(base.getPath() + File.separator) && file.isFile() ? file : null;
	}
}
