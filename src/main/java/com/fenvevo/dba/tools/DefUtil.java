/*
 * Rewrites the name in the header of CREATE [OR REPLACE] TYPE or PACKAGE source, in either the
 * spec or the BODY form. Each public wrapper builds "schema.name" and passes it with the keyword
 * to one of two shared rewriters. A rewriter finds every header with an outer pattern, then reruns
 * a shorter inner pattern on that match to locate the part from the keyword to IS or AS, and
 * splices the rewritten part back in with appendReplacement.
 */
package com.fenvevo.dba.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefUtil {
	final static String POT_HEADER_REGULAR_STRING = "CREATE\\s+(OR\\s+REPLACE)?\\s+@NAME\\s+((\\w+?|\".+?\")(\\s*\\.\\s*))?(\\w+?|\".+?\").*?\\s+(IS|AS)";
	final static String POT_BODY_REGULAR_STRING = "CREATE\\s+(OR\\s+REPLACE)?\\s+@NAME\\s+BODY\\s+((\\w+?|\".+?\")(\\s*\\.\\s*))?(\\w+?|\".+?\").*?\\s+(IS|AS)";

	final static String POT_HEADER_INNER_REGULAR_STRING = "@NAME\\s+((\\w+?|\".+?\")(\\s*\\.\\s*))?(\\w+?|\".+?\").*?\\s+(IS|AS)";
	final static String POT_BODY_INNER_REGULAR_STRING = "BODY\\s+((\\w+?|\".+?\")(\\s*\\.\\s*))?(\\w+?|\".+?\").*?\\s+(IS|AS)";

	public static String replaceNameInHeader(String sourceStr, String nameStr, String typeStr) {
		if (sourceStr == null)
			return sourceStr;
		StringBuffer sBuffer = new StringBuffer();
		Matcher m;
		Pattern regular;
		Pattern innerRegular;
		String oldStr;
		Matcher innerM;
		// typeStr goes into the regex unescaped, so callers pass a plain keyword. DOTALL lets a
		// header span several lines.
		regular = Pattern.compile(POT_HEADER_REGULAR_STRING.replace("@NAME", typeStr),
				Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		innerRegular = Pattern.compile(POT_HEADER_INNER_REGULAR_STRING.replace("@NAME", typeStr),
				Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		boolean bfind = false;
		m = regular.matcher(sourceStr);

		while (m.find()) {
			bfind = true;
			oldStr = m.group();
			innerM = innerRegular.matcher(oldStr);
			if (innerM.find()) {
				// Example: for "CREATE TYPE scott.t1 AS OBJECT(...)" with nameStr "hr.t2", the
				// part "TYPE scott.t1 AS" becomes "TYPE hr.t2", a newline, then "AS ", so an
				// original IS also comes out as AS. Quoting at both levels keeps any $ or \ in the
				// name literal.
				m.appendReplacement(sBuffer, Matcher.quoteReplacement(
						innerM.replaceFirst(Matcher.quoteReplacement(typeStr + " " + nameStr + "\n" + "AS "))));
			} else {
				sBuffer.append(oldStr);
			}
		}

		// With no header found, the same string object is returned unchanged.
		if (bfind) {
			m.appendTail(sBuffer);
			return sBuffer.toString();
		} else {
			return sourceStr;
		}
	}

	/**
	 * The CREATE prefix and the keyword stay in place, because the inner pattern starts at BODY.
	 */
	public static String replaceNameInBody(String sourceStr, String nameStr, String typeStr) {
		if (sourceStr == null)
			return sourceStr;
		StringBuffer sBuffer = new StringBuffer();
		Matcher m;
		Pattern regular;
		Pattern innerRegular;

		String oldStr;
		Matcher innerM;

		regular = Pattern.compile(POT_BODY_REGULAR_STRING.replace("@NAME", typeStr),
				Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

		innerRegular = Pattern.compile(POT_BODY_INNER_REGULAR_STRING, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		boolean bfind = false;
		m = regular.matcher(sourceStr);
		while (m.find()) {
			bfind = true;
			oldStr = m.group();
			innerM = innerRegular.matcher(oldStr);
			if (innerM.find()) {
				m.appendReplacement(sBuffer, Matcher.quoteReplacement(
						innerM.replaceFirst(Matcher.quoteReplacement("BODY " + nameStr + "\n" + "AS "))));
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

	public static String replaceTypeNameInHeader(String sourceStr, String schemaNameStr, String typeNameStr) {
		String destStr;

		// A null or blank name becomes a placeholder, giving for example "TYPE hr. --<typename>".
		// The newline inserted before AS keeps AS out of that -- comment. A null schema is
		// concatenated as "null".
		if (typeNameStr == null || typeNameStr.trim().length() == 0) {
			typeNameStr = " --<typename>";
		}

		destStr = replaceNameInHeader(sourceStr, schemaNameStr + "." + typeNameStr, "TYPE");
		return destStr;
	}

	public static String replaceTypeNameInBody(String sourceStr, String schemaNameStr, String typeNameStr) {
		String destStr;

		if (typeNameStr == null || typeNameStr.trim().length() == 0) {
			typeNameStr = " --<typename>";
		}

		destStr = replaceNameInBody(sourceStr, schemaNameStr + "." + typeNameStr, "TYPE");
		return destStr;
	}

	public static String replacePackageNameInHeader(String sourceStr, String schemaNameStr, String packageNameStr) {
		String destStr;

		if (packageNameStr == null || packageNameStr.trim().length() == 0) {
			packageNameStr = " --<packagename>";
		}

		destStr = replaceNameInHeader(sourceStr, schemaNameStr + "." + packageNameStr, "PACKAGE");
		return destStr;
	}

	public static String replacePackageNameInBody(String sourceStr, String schemaNameStr, String packageNameStr) {
		String destStr;

		if (packageNameStr == null || packageNameStr.trim().length() == 0) {
			packageNameStr = " --<packagename>";
		}

		destStr = replaceNameInBody(sourceStr, schemaNameStr + "." + packageNameStr, "PACKAGE");
		return destStr;
	}
}
