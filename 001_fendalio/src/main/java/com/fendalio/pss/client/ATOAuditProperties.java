/*
 * Declares GXT property access for ATOAudit. The library generates the providers, which let grids
 * and stores read and write audit fields without calling the getters directly, and each method's
 * name is the bean property it binds to.
 */
package com.fendalio.pss.client;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.PropertyAccess;

import java.util.Date;

public interface ATOAuditProperties extends PropertyAccess<ATOAudit> {

	/**
	 * Keys items by the id property. The method is named key() here but Key() in
	 * ATOAerRecoveryProperties, so callers must use each interface's own spelling.
	 */
	@Editor.Path("id")
	public ModelKeyProvider<ATOAudit> key();
	
	public ValueProvider<ATOAudit, String> Recordtype();
	
	/**
	 * Typed Date to match the bean field, so changing that field's type requires changing this
	 * provider's type as well.
	 */
	public ValueProvider<ATOAudit, Date> Migrationstartdatetime();

	public ValueProvider<ATOAudit, Date> Avamarbackupdate();

	public ValueProvider<ATOAudit, String> Clientgroup();

	public ValueProvider<ATOAudit, String> Buid();

	public ValueProvider<ATOAudit, String> Sourceclientname();

	public ValueProvider<ATOAudit, String> Stagingserver();

	public ValueProvider<ATOAudit, String> Stagingpath();

	public ValueProvider<ATOAudit, String> Exportservername();

	public ValueProvider<ATOAudit, String> Exportpolicyname();

	public ValueProvider<ATOAudit, String> Lastmigrationflag();

	public ValueProvider<ATOAudit, String> Migrationlogname();

	public ValueProvider<ATOAudit, String> Migrationstatusflag();

	public ValueProvider<ATOAudit, String> Exportapplication();
	
	public ValueProvider<ATOAudit, String> Networkerssid();

	public ValueProvider<ATOAudit, String> Networkerbackuplevel();

	public ValueProvider<ATOAudit, Date> Networkerbackupstartdatetime();

	public ValueProvider<ATOAudit, Date> Networkerbackupenddatetime();

	public ValueProvider<ATOAudit, Date> Networkerbrowseperiod();

	public ValueProvider<ATOAudit, Date> Networkerretentionperiod();

	/**
	 * The Long providers return null for unset sizes and counts, so anything that renders them can
	 * receive null.
	 */
	public ValueProvider<ATOAudit, Long> Networkerbackupsizeinbytes();

	public ValueProvider<ATOAudit, Long> Networkerbackupfilecount();
	
	public ValueProvider<ATOAudit, String> Networkersavesetdefination();

	public ValueProvider<ATOAudit, String> Networkermediapool();

	public ValueProvider<ATOAudit, String> Networkermediavolume();

	public ValueProvider<ATOAudit, String> Networkertapebarcode();

	public ValueProvider<ATOAudit, String> Migrationsequencenumber();

}
