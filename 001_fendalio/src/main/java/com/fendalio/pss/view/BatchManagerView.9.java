package com.fendalio.pss.view;
import com.fendalio.pss.client.ATOJobActivity;
import com.fendalio.pss.client.ATOJobType;
import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.user.client.ui.IsWidget;
import com.sencha.gxt.core.client.XTemplates;
import com.sencha.gxt.widget.core.client.form.CheckBox;
import com.sencha.gxt.widget.core.client.form.DateField;
import com.sencha.gxt.widget.core.client.form.NumberField;
import com.sencha.gxt.widget.core.client.form.Radio;
import com.sencha.gxt.widget.core.client.form.SimpleComboBox;
import com.sencha.gxt.widget.core.client.form.SpinnerField;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.grid.filters.GridFilters;
import com.sencha.gxt.widget.core.client.info.Info;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Edits the criteria text of backup settings, using regular expressions to
 * replace or append expiry, backup type, week, date, month and day range
 * options, and resets the job activity filters.
 */
public class BatchManagerView implements IsWidget, Serializable {

	private GridFilters<ATOJobActivity> atojobactFilters = null;

	protected void performMonthParameter(Radio relmont, Radio relmontx,
			SpinnerField<Integer> relmonrange, TextField bkpcrigen) {

		/* Reading Current Criteria */
		String curcri = bkpcrigen.getCurrentValue();

		if (curcri != null) {
			GWT.log("Curr : " + curcri);

			// Collapses double spaces once; runs of three or more spaces are only partly reduced.
			curcri = curcri.replaceAll("  ", " ");
		}

		// A range below 1 leaves the criteria unchanged, even if a radio button is selected.
		if (relmonrange.getCurrentValue() < 1) {
			return;
		}

		/* Declare Pattern */
		String rmonregex = "-rmonth\\s\\d+";
		String rmonxregex = "-rmonthx\\s\\d+";

		RegExp regExp = RegExp.compile(rmonregex);
		MatchResult matcher = regExp.exec(curcri);

		RegExp regExp1 = RegExp.compile(rmonxregex);
		MatchResult matcher1 = regExp1.exec(curcri);

		String option = "";

		/* Validate Selection */
		if (relmont.getValue()) {
			option = "-rmonth";
		} else if (relmontx.getValue()) {
			option = "-rmonthx";
		} else {
			// With neither radio selected, any existing month option is kept as it is.
			return;
		}

		/* Replace the Parameter */

		if (matcher != null) {
			curcri = regExp.replace(curcri, "");
		}

		if (matcher1 != null) {
			curcri = regExp1.replace(curcri, "");
		}

		if (curcri != null) {
			// Example: criteria "-sdate 2020-1-1", option -rmonth and range 3 give "-sdate
			// 2020-1-1 -rmonth 3".
			curcri = curcri + " " + option + " "
					+ relmonrange.getCurrentValue();
		} else {
			curcri = option + " " + relmonrange.getCurrentValue();
		}

		GWT.log("Applying Curr : " + curcri);

		bkpcrigen.setValue(curcri);

	}

	public void processRelativeDateRange(TextField bkpcrigen,
			SpinnerField<Integer> endrange, SpinnerField<Integer> startrange) {

		String curcri = bkpcrigen.getCurrentValue();

		if (curcri != null) {
			curcri = curcri.trim();
			curcri = curcri.replaceAll("  ", " ");
		}

		int curstrange = -1;

		if (startrange.getCurrentValue() < 1) {
			return;
		} else {
			curstrange = startrange.getCurrentValue();
		}

		int curendrange = -1;

		curendrange = endrange.getCurrentValue();

		// The ranged pattern is tried before the plain one because the plain pattern also matches
		// the start of a range; "-rday 3-7" would otherwise lose only "-rday 3" and keep "-7".
		String regexwithrange = "-rday\\s\\d+\\-\\d+";
		String regexwithoutrange = "-rday\\s\\d+";

		GWT.log("Start : " + curstrange + ", End : " + curendrange);

		if (curcri != null) {
			GWT.log("Current Criteria : " + curcri);

			RegExp regExp = RegExp.compile(regexwithrange);
			MatchResult matcher = regExp.exec(curcri);

			RegExp regExp1 = RegExp.compile(regexwithoutrange);
			MatchResult matcher1 = regExp1.exec(curcri);

			GWT.log("Validating Regex");

			if (matcher != null) {
				GWT.log("Found Range : " + matcher.getGroup(0));

				/* Replace with Range */
				curcri = regExp.replace(curcri, "");
				// An existing range is always rewritten as a range, even when the end value is 0
				// or less.
				curcri = curcri.trim() + " -rday " + curstrange + "-"
						+ curendrange;
				GWT.log("Replaced :" + curcri);

			} else if (matcher1 != null) {
				GWT.log("Found Without Range: " + matcher1.getGroup(0));
				curcri = regExp1.replace(curcri, "");

				if (curendrange > 0) {
					curcri = curcri.trim() + " -rday " + curstrange + "-"
							+ curendrange;
				} else {
					curcri = curcri.trim() + " -rday " + curstrange;
				}

				GWT.log("Replaced :" + curcri);
			} else {
				/* Simply Append Command */
				GWT.log("No Range Found...Appending");
				// When no -rday is present the end value is ignored and only the start is
				// appended.
				curcri = curcri.trim() + " -rday " + curstrange;
			}

		} else {
			if (curendrange > 0) {
				curcri = "-rday " + curstrange + "-" + curendrange;
			} else {
				curcri = "-rday " + curstrange;
			}
		}

		// This only warns; the criteria is still written with the reversed range.
		if (curendrange > 0 && curendrange < curstrange) {
			Info.display("ERROR", "End Range Cannot be greater than Start");
		}

		bkpcrigen.setValue(curcri);

	}

	/* Process the Backup Date */
	protected void processDateChange(DateField startdate, DateField enddate,
			TextField bkpcrigen) {

		String curcri = bkpcrigen.getCurrentValue();

		if (curcri != null) {
			curcri = curcri.replaceAll("  ", " ");
			curcri = curcri.trim();

			String sdateregex = "-sdate \\d{4}\\-\\d+\\-\\d+";
			String edateregex = "-edate \\d{4}\\-\\d+\\-\\d+";

			RegExp regExp = RegExp.compile(sdateregex);
			MatchResult matcher = regExp.exec(curcri);

			RegExp regExp1 = RegExp.compile(edateregex);
			MatchResult matcher1 = regExp1.exec(curcri);

			if (matcher != null) {
				curcri = regExp.replace(curcri, "");
			}

			if (matcher1 != null) {
				curcri = regExp1.replace(curcri, "");
			}
		}

		// The date pattern above expects a four-digit year, which this format produces, so dates
		// written here are found and replaced next time.
		DateTimeFormat fmt = DateTimeFormat.getFormat("yyyy-MM-dd");
		String option = "";

		if (startdate.getCurrentValue() != null) {
			String st = fmt.format(startdate.getValue());
			// Surrounding spaces may double up; they are collapsed before the value is set.
			option = option + " -sdate " + st + " ";
			GWT.log("Start Date : " + st);
		}

		if (enddate.getCurrentValue() != null) {
			String en = fmt.format(enddate.getValue());
			option = option + " -edate " + en + " ";
			GWT.log("End Date : " + en);
		}

		if (curcri != null) {
			curcri = curcri + option;
		} else {
			curcri = option;
		}

		GWT.log("Command : " + curcri);
		curcri = curcri.replaceAll("  ", " ");
		bkpcrigen.setValue(curcri);
	}

	/*
	 * Function To Process Weeks and Set Criteria Based On User Selection
	 */
	protected void processWeekData(TextField bkpcrigen,
			SimpleComboBox<String> daysoftheweek,
			SimpleComboBox<String> specweek) {

		String curcri = bkpcrigen.getCurrentValue();

		if (curcri != null) {
			curcri = curcri.replaceAll("  ", " ");
			curcri = curcri.trim();

			String sweekregex = "-week\\s\\w{3}\\_\\d";
			String weekregex = "-week\\s\\w{3}";

			RegExp regExp = RegExp.compile(sweekregex);
			// The underscore form is removed first; if the plain -week pattern ran first it would
			// strip only "-week Mon" and leave the "_N" suffix behind in the criteria.
			MatchResult matcher = regExp.exec(curcri);

			RegExp regExp1 = RegExp.compile(weekregex);
			MatchResult matcher1 = regExp1.exec(curcri);

			if (matcher != null) {
				curcri = regExp.replace(curcri, "");
			}

			if (matcher1 != null) {
				curcri = regExp1.replace(curcri, "");
			}

		} else {
			curcri = "";
		}

		// "None" clears any week option and stops, so the specific-week choice is ignored.
		if (daysoftheweek.getCurrentValue().equals("None")) {
			curcri = clearRegex("-week\\s\\w{3}\\_\\d", curcri);
			curcri = clearRegex("-week\\s\\w{3}", curcri);
			bkpcrigen.setValue(curcri);
			return;
		}

		/*
		 * Get the Option From Day of Weeks drop down & Specific Week Dropdown
		 * Insert Option into the next field
		 */
		String specweekstring = specweek.getCurrentValue();

		if (!specweekstring.equals("None")) {
			curcri = curcri.trim() + " -week "
					+ daysoftheweek.getCurrentValue() + "_"
					+ specweek.getCurrentValue();
		} else {
			curcri = curcri.trim() + " -week "
					+ daysoftheweek.getCurrentValue();
		}

		curcri = curcri.trim();

		bkpcrigen.setValue(curcri);

	}

	/*
	 * Function To Process BackupTypes and Set Criteria Based on On User
	 * Selection
	 */
	protected void processBackupTypes(CheckBox cod, CheckBox mod, CheckBox nah,
			TextField bkpcrigen) {

		String option = "";

		String curcri = bkpcrigen.getCurrentValue();

		/* Collect Options Dependent On User Selection */
		if (cod.getValue()) {
			// Example: all three boxes checked gives "cod mod nah"; without cod the value starts
			// with a space, such as " mod".
			option = option + "cod";
		}

		if (mod.getValue()) {
			option = option + " mod";
		}

		if (nah.getValue()) {
			option = option + " nah";
		}

		if (curcri != null) {
			curcri = curcri.replaceAll("  ", " ");
			curcri = curcri.trim();

			String butyperegex = "-butype\\s\"[\\w\\s]+\"";
			RegExp regExp = RegExp.compile(butyperegex);
			MatchResult matcher = regExp.exec(curcri);

			if (matcher != null) {
				curcri = regExp.replace(curcri, "");
				// The value is set after removal so that clearing all boxes still drops the old
				// -butype option.
				bkpcrigen.setValue(curcri, true);
			}

			if (!option.equals("")) {
				curcri = curcri + " -butype \"" + option + "\"";
				bkpcrigen.setValue(curcri, true);
			}

		} else {
			// With no existing criteria and no box checked, the field is left untouched.
			if (!option.equals("")) {
				bkpcrigen.setValue("-butype \"" + option + "\"");
			}
		}

	}

	public void generalRegexParser(TextField mgrcrigen, String curval,
			List<String> alloption) {
		String mgcri = mgrcrigen.getCurrentValue();

		if (mgcri != null) {
			mgcri = mgcri.replaceAll("  ", " ");
			mgcri = mgcri.trim();
			for (String opt : alloption) {
				// Plain text replacement, not a regular expression; every occurrence of each
				// option is removed, including ones inside longer options.
				if (mgcri.contains(opt)) {
					mgcri = mgcri.replace(opt, "");
				}
			}
		}

		if (mgcri != null) {
			mgcri = mgcri.trim();

			// "N/A" means remove the listed options without adding a new one.
			if (!curval.equals("N/A")) {
				mgcri = mgcri.trim() + " " + curval;
				mgrcrigen.setValue(mgcri, true);
			} else {
				mgrcrigen.setValue(mgcri, true);
			}
		} else {
			if (!curval.equals("N/A")) {
				mgrcrigen.setValue(curval, true);
			} else {
				mgrcrigen.setValue(mgcri, true);
			}
		}

	}

	protected void processExpiryField(DateField date,
			SimpleComboBox<String> fields, NumberField<Integer> numfield,
			String option, Boolean value, TextField mgrcrigen) {

		/* Get Current Data */
		String mgcri = mgrcrigen.getCurrentValue();

		if (mgcri != null) {
			mgcri = mgcri.replaceAll("  ", " ");
			mgcri = mgcri.trim();

			// Any -expire value made of word characters and dashes is removed, both fixed dates
			// and relative values.
			String butyperegex = "-expire\\s[\\w\\_\\-\\d]+";
			RegExp regExp = RegExp.compile(butyperegex);
			MatchResult matcher = regExp.exec(mgcri);

			if (matcher != null) {
				mgcri = regExp.replace(mgcri, "");
			}

		} else {
			mgcri = "";
		}

		if ("date".equals(option)) {
			// Example: a chosen date of 5 March 2024 gives "-expire fixed_20240305".
			DateTimeFormat fmt = DateTimeFormat.getFormat("yyyyMMdd");

			if (date.getCurrentValue() != null) {
				String st = fmt.format(date.getValue());
				GWT.log("Date Selected : " + st);
				mgcri = mgcri.trim() + " -expire fixed_" + st;
				mgrcrigen.setValue(mgcri, true);
			} else {
				// With no date chosen the old -expire option has already been removed from the
				// local copy, but the field is not updated, so it keeps its previous text.
				GWT.log("Invalid date ");
			}
		} else if ("field".equals(option)) {
			// Example: 30 with field "days" and rounding on gives "-expire 30_days_round"; a zero,
			// empty count or "N/A" field leaves the field unchanged.
			if (!fields.getCurrentValue().equals("N/A")
					&& numfield.getCurrentValue() != null
					&& numfield.getCurrentValue() > 0) {
				mgcri = mgcri.trim() + " -expire "
						+ numfield.getCurrentValue() + "_"
						+ fields.getCurrentValue() + (value ? "_round" : "");
				mgrcrigen.setValue(mgcri, true);
			}
		}
	}

	public interface ListTemplates extends XTemplates {
		@XTemplate("<div>[{atc.envnum}] {atc.name}</div>")
		SafeHtml render(ATOJobType atc);
	}

	public interface ComboBoxTemplates extends XTemplates {
		@XTemplate("<div>[{envnum}] {ss}</div>")
		SafeHtml combine(String envnum, String ss);
	}

	public void resetFilter() {
		// Throws a NullPointerException until the filters are assigned, since the field starts as
		// null.
		atojobactFilters.clearFilters();
	}
}
