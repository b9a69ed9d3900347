/*
 * Stand-in for the Eclipse OCL Xtext editor document of the same name, which no Maven registry
 * serves. It is a plain JFace text document; the program's OCL editor keeps its text in it.
 */
package org.eclipse.ocl.examples.xtext.essentialocl.ui.model;

import org.eclipse.jface.text.Document;

/**
 * The empty body carries none of the OCL document's Xtext behaviour.
 */
public class BaseDocument extends Document {
}
