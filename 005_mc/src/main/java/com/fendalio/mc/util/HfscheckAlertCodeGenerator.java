package com.fendalio.mc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Generates code valid for reset retry or reset errors alerts for hfscheck in the 
 * dpn command alertreset hfscheck 'resetretrycode=...'
 * or
 * dpn command alertreset hfscheck 'reseterrorscode=...'
 * 
 * <p>Usage: genhfscheckalertresetcode [--date=<date>]</p>
 * 
 * <p>The date is specified as YYYY-MM-DD (ISO 8601 format). The date is optional; the default is the current date.</p>
 * 
 * <p>This command also prints the hash of a given code.</p>
 * 
 * <p>Usage: genhfscheckalertresetcode [--code=<code>]</p>
 * 
 */

public class HfscheckAlertCodeGenerator
{
	
	/**
	 * matches() must cover the whole argument, so the date must be exactly four, two and two
	 * digits.
	 */
	public static final Pattern datePattern = Pattern.compile("--date=(\\d\\d\\d\\d-\\d\\d-\\d\\d)");
	public static final Pattern codePattern = Pattern.compile("--code=(.*)");
	/**
	 * The same pattern both parses --date and formats the date that is hashed, so codes depend on
	 * this exact format.
	 */
	public static final SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Takes a date string in the YYYY-MM-DD format and prints a code for that day,
	 * or takes a code and prints its hash.
	 * @param args
	 */
	public static final void main(String[] args)
	{
		String code = null;
		//@formatter:off
		if( args.length == 0 )
			code = generateCode(new Date());
		else if(args.length == 1 )
		{			
			try
			{
				Matcher m = datePattern.matcher(args[0]);
				// The date form is tried first. An argument matching neither form exits through
				// usage.
				if(m.matches())
				{
					// SimpleDateFormat parses leniently by default, so an out-of-range month or
					// day rolls over instead of failing.
					code = generateCode(ymd.parse(m.group(1)));
				}
				else
				{
					m = codePattern.matcher(args[0]);
					if(m.matches())
						code = generateCodeHash(m.group(1));			
					else
						usage();
				}
			} catch (ParseException e)
			{
				System.out.println("ERROR: " + e.getMessage());
				usage();
			}
		}
		else
			usage();
		//@formatter:on
		
		System.out.println(code);
		
		// usage exits with status 1 before reaching this line, so a null code is never printed.
		System.exit(0);
	}
	
	public static void usage() { System.out.println("usage: genhfscheckalertresetcode [--date=YYYY-MM-DD]"); System.exit(1); }

	public static String generateCode(Date date) {
		// The code is the first 10 characters of the SHA-1 hash string of the ten-character date
		// text, so every run on the same day gives the same code.
		return MCMessageDigest.getSHA1HashString(ymd.format(date)).substring(0, 10);
	}
	
	public static String generateCodeHash(String code) {
		// Unlike generateCode, the full hash string is returned.
		return MCMessageDigest.getSHA1HashString(code);
	}
}
