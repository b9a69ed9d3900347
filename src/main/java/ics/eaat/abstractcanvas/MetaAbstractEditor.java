/*
 * Graphical editor that is itself the meta canvas. It takes a CanvasView as input, attaches itself
 * to it and, in init, restores the canvas from the view's document; in dispose it saves a new
 * document into the view. Its edit domain uses the controller's shared command stack, so saving in
 * any editor goes through the controller and marks every editor clean, and each change to the
 * stack fires a dirty notification. It also owns the zoom value, the read-only flag, a lazily
 * built edit-part factory and the list of reference slots hidden on this canvas. Subclasses supply
 * the factory and react when references are hidden or shown.
 */
package ics.eaat.abstractcanvas;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.EventObject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.SnapToGeometry;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Base of the canvas editors of the meta model. An editor is opened on a CanvasView: it rebuilds
 * the canvas from the view's document when it opens and stores the document back when it closes.
 * Every editor runs its commands on the one command stack of the controller's editing domain.
 */
public abstract class MetaAbstractEditor<T> extends GraphicalEditorWithFlyoutPalette
		implements MetaCanvasBase<T> {

	/**
	 * Created by the subclass when first needed, which may be before init.
	 */
	protected PropertyChangeSupport listeners;
	/**
	 * Kept in step with the view's name by init and rename; dispose gives this name to the stored
	 * descriptor.
	 */
	protected String name;
	/**
	 * 1.0 is full size, one of the entries of zoomLevels.
	 */
	protected double zoom = 1.0;
	/**
	 * Ascending factors, from a quarter of the size up to four times the size.
	 */
	protected double[] zoomLevels = { 0.25, 0.5, 0.75, 1.0, 1.5, 2.0, 3.0, 4.0 };

	private boolean readOnly;
	private AbstractEditPartFactory editPartFactory;
	/**
	 * Slots are compared with equals; addToHiddenReferences keeps each slot at most once.
	 */
	private ArrayList<ReferenceSlot> hiddenReferences = new ArrayList<ReferenceSlot>();
	private CanvasView view;

	/**
	 * @param editable	false makes the canvas read-only
	 */
	protected MetaAbstractEditor(boolean editable) {
		readOnly = !editable;
	}

	/**
	 * A canvas starts with its grid and snap to geometry off, each property set.
	 */
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		getGraphicalViewer().setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, Boolean.FALSE);
		getGraphicalViewer().setProperty(SnapToGrid.PROPERTY_GRID_VISIBLE, Boolean.FALSE);
		getGraphicalViewer().setProperty(SnapToGeometry.PROPERTY_SNAP_ENABLED, Boolean.FALSE);
	}

	/**
	 * The edit domain is set before the super call, which needs its command stack. Setting it asks
	 * the subclass for its palette root, so the subclass is fully constructed by then.
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// Another input type still gets an editor, but with no view, no name and nothing restored,
		// and dispose then stores nothing.
		if (input instanceof CanvasView) {
			view = (CanvasView) input;
			// Bound before resolving, so the view's getCanvasBase already returns this editor
			// while the restore runs.
			view.setCanvasBase(this);
			name = view.getName();
			// A view opened for the first time has no document, so its canvas starts empty.
			if (view.getDocument() != null)
				resolveCanvasDocument(view.getDocument());
		}
		DefaultEditDomain domain = new DefaultEditDomain(this);
		// The stack belongs to the editing domain, not to this editor, so undo in one canvas
		// editor undoes the last command run in any of them.
		domain.setCommandStack(Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().getCommandStack());
		setEditDomain(domain);
		super.init(site, input);
	}

	/**
	 * The canvas is stored in its view before the editor goes, so the view can be opened again.
	 * An editor whose viewer was never created keeps the document the view already has.
	 */
	public void dispose() {
		if (view != null) {
			// The viewer exists only once the part control has been created; without it there are
			// no parts whose layout could be saved.
			if (getGraphicalViewer() != null) {
				XmlCanvasDescriptor document = new XmlCanvasDescriptor(name);
				saveCanvasDetails(document);
				view.setDocument(document);
			}
			// Done even when nothing was saved, so the view never points to an editor that is
			// gone.
			view.setCanvasBase(null);
		}
		super.dispose();
	}

	/**
	 * The controller saves the model and every view. The shared command stack then marks the
	 * saved state, so every canvas editor is clean again.
	 */
	public void doSave(IProgressMonitor monitor) {
		Controller.getIntance(PlatformUI.getWorkbench()).save();
		// markSaveLocation notifies the stack's listeners, so commandStackChanged runs in every
		// editor sharing the stack.
		getCommandStack().markSaveLocation();
	}

	/**
	 * Every editor listens to the shared stack, so all of them turn dirty and clean together.
	 */
	public void commandStackChanged(EventObject event) {
		// Firing PROP_DIRTY makes the workbench ask this editor's isDirty again after every
		// change, including changes made from another editor.
		firePropertyChange(PROP_DIRTY);
		super.commandStackChanged(event);
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * The factory is built on first use, so it also serves a document resolved before the viewer
	 * exists. The viewer is given the same factory.
	 */
	protected AbstractEditPartFactory getEdiPartFactory() {
		if (editPartFactory == null)
			editPartFactory = initializeEditPartFactory();
		return editPartFactory;
	}

	protected abstract AbstractEditPartFactory initializeEditPartFactory();

	protected void setZoom(double zoom) {
		this.zoom = zoom;
	}

	/**
	 * Renames the canvas, its editor tab and its view.
	 */
	public void rename(String name) {
		this.name = name;
		// setPartName changes the editor tab; the view's tooltip reads the view name, so it
		// follows too.
		setPartName(name);
		if (view != null)
			view.setName(name);
	}

	public boolean isReferenceSlotHidden(ReferenceSlot reference) {
		return hiddenReferences.contains(reference);
	}

	public void addToHiddenReferences(ReferenceSlot reference) {
		// Duplicates are skipped, but the callback runs either way, so hiding a slot again still
		// refreshes its connection.
		if (!hiddenReferences.contains(reference))
			hiddenReferences.add(reference);
		hiddenReferenceUpdated(reference);
	}

	public void removeHiddenReference(ReferenceSlot reference) {
		// remove drops the first equal entry, and since adds avoid duplicates there is at most
		// one; a slot that was not hidden still gets the callback.
		hiddenReferences.remove(reference);
		hiddenReferenceUpdated(reference);
	}

	/**
	 * Called after the reference has been hidden or shown, to refresh its connection part.
	 */
	public abstract void hiddenReferenceUpdated(ReferenceSlot reference);
}
