/*
 * Editor input that carries a view's name and, between editor sessions, its canvas stored as an
 * XmlCanvasDescriptor. MetaAbstractEditor.init binds itself as canvasBase and rebuilds the canvas
 * from the document. Its dispose writes a new document and unbinds.
 */
package ics.eaat.abstractcanvas;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * A named view of the model, and the input of the canvas editor that shows it. The view outlives
 * its editor: while no editor is open on it, it keeps the canvas as a document. Two views are
 * equal only if they are the same view.
 */
public class CanvasView implements IEditorInput {

	private String name;
	private CanvasBase canvasBase;
	private XmlCanvasDescriptor document;

	public CanvasView(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The canvas of the editor open on this view, or null while none is open.
	 */
	public CanvasBase getCanvasBase() {
		return canvasBase;
	}

	public void setCanvasBase(CanvasBase canvasBase) {
		this.canvasBase = canvasBase;
	}

	/**
	 * The stored canvas, or null for a view that has never been shown.
	 */
	public XmlCanvasDescriptor getDocument() {
		return document;
	}

	public void setDocument(XmlCanvasDescriptor document) {
		this.document = document;
	}

	public boolean exists() {
		// Returning false keeps the view out of the workbench's list of recently opened editors.
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public IPersistableElement getPersistable() {
		// With no persistable element, an editor open on this view is not restored when the
		// workbench restarts.
		return null;
	}

	public String getToolTipText() {
		// Reads the current name, so the tooltip follows rename.
		return name;
	}

	public <A> A getAdapter(Class<A> adapter) {
		return null;
	}
}
