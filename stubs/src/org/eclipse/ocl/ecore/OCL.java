/*
 * A plain stand-in for the Eclipse OCL Ecore binding, which is not served. It parses nothing: it
 * only makes a plain check of an expression against its context class.
 */
package org.eclipse.ocl.ecore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.ecore.EClass;

public class OCL {

	private static final Pattern SELF_FEATURE = Pattern.compile("\\bself\\s*\\.\\s*(\\w++)(?!\\s*\\()");

	/**
	 * "" when the expression's brackets and quotes are balanced and every "self.x" that is no
	 * call names a feature of the context; otherwise the first problem found.
	 */
	public static String check(EClass context, String expression) {
		StringBuilder open = new StringBuilder();
		boolean quoted = false;
		for (char c : expression.toCharArray()) {
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && "([{".indexOf(c) >= 0) {
				open.append(c);
			} else if (!quoted && ")]}".indexOf(c) >= 0) {
				if (open.length() == 0 || "([{".indexOf(open.charAt(open.length() - 1)) != ")]}".indexOf(c)) {
					return "Unbalanced '" + c + "'.";
				}
				open.setLength(open.length() - 1);
			}
		}
		if (quoted) {
			return "A string literal is not closed.";
		}
		if (open.length() > 0) {
			return "'" + open.charAt(open.length() - 1) + "' is not closed.";
		}
		Matcher matcher = SELF_FEATURE.matcher(expression);
		while (matcher.find()) {
			if (context.getEStructuralFeature(matcher.group(1)) == null) {
				return "Unknown feature '" + matcher.group(1) + "' of " + context.getName() + ".";
			}
		}
		return "";
	}
}
