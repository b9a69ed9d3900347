/*
 * Builds an SWT source viewer showing one Essential OCL document and keeps the classifier the text
 * is to be read against. The constructor creates the viewer inside the given parent and attaches
 * the document at once, so text set through setText appears in the viewer straight away.
 * getDocument and getEditorDocument return the same document object, and setContext replaces the
 * stored classifier.
 */
package ics.eaat.abstractmodeller.utilities;

import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.ocl.examples.xtext.essentialocl.ui.model.BaseDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * An OCL text editor: a source viewer over a document whose context is a class. The viewer has a
 * composite ruler, so callers can add a line-number column.
 */
public class OCLEditor {

	private SourceViewer viewer;
	private BaseDocument document = new BaseDocument();
	private EClassifier context;

	public OCLEditor(Composite parent, EClass context) {
		this.context = context;
		viewer = new SourceViewer(parent, new CompositeRuler(), SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
		viewer.setDocument(document);
	}

	public SourceViewer getViewer() {
		return viewer;
	}

	public IDocument getDocument() {
		return document;
	}

	public IDocument getEditorDocument() {
		return document;
	}

	public void setText(String text) {
		document.set(text);
	}

	public void setContext(EClassifier context, Map<String, EClassifier> parameters) {
		this.context = context;
	}
}
