package com.fendalio.pss.rebind;

import java.io.IOException;
import java.io.InputStream;

import com.google.gwt.core.ext.GeneratorContext;
import com.google.gwt.core.ext.TreeLogger;
import com.google.gwt.core.ext.UnableToCompleteException;
import com.google.gwt.core.ext.typeinfo.JClassType;
import com.google.gwt.dev.resource.Resource;

/**
 * GXT 3.1.1's XTemplates generator reads template files through ResourceOracle.getResourceMap(),
 * which GWT 2.8 no longer has; this one reads them through getResource() (bound in pss.gwt.xml).
 */
public class XTemplatesGenerator extends com.sencha.gxt.core.rebind.XTemplatesGenerator {

	@Override
	protected InputStream getTemplateResource(GeneratorContext context, JClassType toGenerate, TreeLogger l,
			String markerPath) throws UnableToCompleteException {
		// The template path is relative to the interface's package: a.b.T with marker x.html gives
		// a/b/x.html.
		String path = toGenerate.getPackage().getName().replace('.', '/') + "/" + markerPath;
		Resource res = context.getResourcesOracle().getResource(path);
		try {
			// When the oracle has no such resource, fall back to the context class loader with the
			// bare marker path; this can still return null.
			return res != null ? res.openContents()
					: Thread.currentThread().getContextClassLoader().getResourceAsStream(markerPath);
		} catch (IOException e) {
			l.log(TreeLogger.ERROR, "Exception occured reading " + path, e);
			throw new UnableToCompleteException();
		}
	}
}
