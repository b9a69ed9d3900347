/*
 * Stand-in for org.eclipse.jface.util.Assert, which GEF 3.2.100 calls and the JFace of the workbench
 * used here no longer has. It is built into a fragment of JFace (run.sh), so GEF finds it in the
 * package it asks for; it hands each check to the runtime's Assert.
 */
package org.eclipse.jface.util;

/**
 * Unlike JFace's class, this one has no isLegal checks.
 */
public final class Assert {

	public static void isNotNull(Object object) {
		org.eclipse.core.runtime.Assert.isNotNull(object);
	}

	public static void isNotNull(Object object, String message) {
		org.eclipse.core.runtime.Assert.isNotNull(object, message);
	}

	public static boolean isTrue(boolean expression) {
		return org.eclipse.core.runtime.Assert.isTrue(expression);
	}

	public static boolean isTrue(boolean expression, String message) {
		return org.eclipse.core.runtime.Assert.isTrue(expression, message);
	}
}
