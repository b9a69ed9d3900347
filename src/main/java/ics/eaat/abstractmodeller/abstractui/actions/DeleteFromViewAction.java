/*
 * Turns the current selection into one undoable "Delete from view" step. run sends every selected
 * edit part a GroupRequest whose type is the action ID, gathers the non-null answers into a
 * CompoundCommand and executes it through SelectionAction.execute. calculateEnabled allows this
 * only on an editable canvas and a non-empty selection of edit parts.
 */
package ics.eaat.abstractmodeller.abstractui.actions;

import ics.eaat.abstractcanvas.CanvasBase;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

/**
 * Removes the selected classes from this view and hides the selected associations on it; the
 * model keeps them.
 */
public class DeleteFromViewAction extends SelectionAction {

	/**
	 * The ID is also the request type sent to each edit part: class parts answer with
	 * PrmClassDeleteFromViewCommand, association parts with HideReferenceCommand. The retarget
	 * action and the DEL key binding use it too.
	 */
	public static final String ID = "ics.eaat.abstractmodeller.abstractui.actions.DeleteFromViewAction";
	public static final String TEXT = "Delete from view";

	/**
	 * Kept so the read-only state is asked again each time enablement is recalculated.
	 */
	private CanvasBase canvas;

	public DeleteFromViewAction(CanvasBase canvas) {
		// The cast requires the canvas to also be a workbench part; SelectionAction reads the
		// selection from that part.
		super((IWorkbenchPart) canvas);
		this.canvas = canvas;
		setId(ID);
		setText(TEXT);
		setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_ELCL_REMOVE));
	}

	/**
	 * Parts that answer null (attributes, operations, inheritance) are skipped.
	 */
	public void run() {
		List parts = getSelectedObjects();
		GroupRequest request = new GroupRequest(ID);
		// Every part sees the whole selection in the request, not only itself.
		request.setEditParts(parts);
		CompoundCommand cc = new CompoundCommand(TEXT);
		for (int i = 0; i < parts.size(); i++) {
			Command cmd = ((EditPart) parts.get(i)).getCommand(request);
			if (cmd != null)
				cc.add(cmd);
		}
		// When every part answered null, the CompoundCommand is empty and cannot execute, so
		// nothing changes and nothing is added to the undo history.
		execute(cc);
	}

	protected boolean calculateEnabled() {
		// Enabled only on an editable canvas when every selected object is an EditPart.
		if (canvas.isReadOnly())
			return false;
		List parts = getSelectedObjects();
		if (parts.isEmpty())
			return false;
		for (int i = 0; i < parts.size(); i++) {
			if (!(parts.get(i) instanceof EditPart))
				return false;
		}
		return true;
	}

}
