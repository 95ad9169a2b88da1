/*
 * Replaces the package name in a CREATE [OR REPLACE] PACKAGE or PACKAGE BODY header with a bare
 * name; no schema prefix is added. Each method matches a wide outer span, rewrites only its first
 * keyword-to-AS part, and splices the result back in; source with no match is returned unchanged.
 */
package com.fenvevo.dba.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PackageDefUtil {
	/**
	 * The greedy .* with DOTALL runs to the last AS in the whole text, even one inside a later
	 * word, so one match usually covers the header and everything up to that point.
	 */
	final static Pattern HEADER_REGULAR = Pattern.compile("CREATE\\s+(OR\\s+REPLACE)?\\s+PACKAGE\\s+.*AS", Pattern.DOTALL
			| Pattern.CASE_INSENSITIVE);
	final static Pattern BODY_REGULAR = Pattern.compile("CREATE\\s+(OR\\s+REPLACE)?\\s+PACKAGE\\s+BODY\\s+.*AS", Pattern.DOTALL
			| Pattern.CASE_INSENSITIVE);

	/**
	 * Lazy and word-bounded, so it stops at the first standalone AS, and replaceFirst keeps the
	 * rest of the outer match. Example: "PACKAGE pk1 AS x AS" with the name pk2 becomes "PACKAGE
	 * pk2", a newline, then "AS x AS".
	 */
	final static Pattern HEADER_INNER_REGULAR = Pattern.compile("PACKAGE.*?\\bAS\\b", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

	final static Pattern BODY_INNER_REGULAR = Pattern.compile("BODY.*?\\bAS\\b", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

	public static String replacePackageNameInHeader(String sourceStr, String packageNameStr) {
		if (sourceStr == null)
			return sourceStr;
		StringBuffer sBuffer = new StringBuffer();
		Matcher m;

		String oldStr;
		Matcher innerM;

		boolean bfind = false;
		m = HEADER_REGULAR.matcher(sourceStr);

		while (m.find()) {
			bfind = true;
			oldStr = m.group();
			innerM = HEADER_INNER_REGULAR.matcher(oldStr);
			if (innerM.find()) {
				m.appendReplacement(sBuffer, Matcher.quoteReplacement(innerM.replaceFirst(Matcher.quoteReplacement("PACKAGE " + packageNameStr + "\n" + "AS"))));
			} else {
				sBuffer.append(oldStr);
			}
		}

		if (bfind) {
			m.appendTail(sBuffer);
			return sBuffer.toString();
		} else {
			return sourceStr;
		}
	}

	/**
	 * The CREATE ... PACKAGE prefix stays, and only the part from BODY to the first AS becomes
	 * "BODY <name>".
	 */
	public static String replacePackageNameInBody(String sourceStr, String packageNameStr) {
		if (sourceStr == null)
			return sourceStr;
		StringBuffer sBuffer = new StringBuffer();
		Matcher m;

		String oldStr;
		Matcher innerM;

		boolean bfind = false;
		m = BODY_REGULAR.matcher(sourceStr);

		while (m.find()) {
			bfind = true;
			oldStr = m.group();
			innerM = BODY_INNER_REGULAR.matcher(oldStr);
			if (innerM.find()) {
				m.appendReplacement(sBuffer, Matcher.quoteReplacement(innerM.replaceFirst(Matcher.quoteReplacement("BODY " + packageNameStr + "\n" + "AS"))));
			} else {
				sBuffer.append(oldStr);
			}
		}

		if (bfind) {
			m.appendTail(sBuffer);
			return sBuffer.toString();
		} else {
			return sourceStr;
		}

	}
}
