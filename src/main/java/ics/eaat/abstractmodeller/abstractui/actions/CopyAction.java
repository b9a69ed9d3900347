/*
 * Selection action that builds one CopyStructure for each copyable selected part and puts the list
 * on an SWT clipboard through TemplateTransfer. Reference slots and inheritances are copied with
 * their connection part's bend points, and classes with their location on the canvas; all other
 * parts are skipped. The action owns a Clipboard created for the editor's display and releases it
 * in dispose.
 */
package ics.eaat.abstractmodeller.abstractui.actions;

import ics.eaat.abstractcanvas.AbstractConnectionPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.Inheritance;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.dnd.TemplateTransfer;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Copy puts the selected classes with their bounds and the selected connections with their bend
 * points on the clipboard, as CutAction does, but leaves the view unchanged. PasteAction reads
 * them back.
 */
public class CopyAction extends SelectionAction {

	private Clipboard clip;
	private CanvasBase canvas;

	public CopyAction(CanvasBase canvas) {
		// The canvas must also be a workbench part; the cast fails for any other CanvasBase.
		super((IWorkbenchPart) canvas);
		this.canvas = canvas;
		setId(ActionFactory.COPY.getId());
		setText("Copy");
		clip = new Clipboard(getWorkbenchPart().getSite().getShell().getDisplay());
	}

	public void run() {
		List parts = getSelectedObjects();
		ArrayList<CopyStructure> copyList = new ArrayList<CopyStructure>();
		for (int i = 0; i < parts.size(); i++) {
			EditPart part = (EditPart) parts.get(i);
			Object model = part.getModel();
			// The cast assumes connection models have an AbstractConnectionPart; getBendPoints
			// returns a copy, so later edits on the canvas leave the clipboard unchanged.
			if (model instanceof ReferenceSlot || model instanceof Inheritance)
				copyList.add(new CopyStructure(model, null, ((AbstractConnectionPart) part).getBendPoints()));
			else if (model instanceof PrmClass)
				copyList.add(new CopyStructure(model, canvas.getObjectLocation(model), null));
		}
		// With no class or connection selected, the clipboard keeps its old contents.
		if (!copyList.isEmpty())
			clip.setContents(new Object[]{copyList}, new Transfer[] { TemplateTransfer.getInstance()});
	}

	protected boolean calculateEnabled() {
		// Enabled when every selected object is an EditPart; copying changes nothing, so a
		// read-only canvas may be copied from.
		List parts = getSelectedObjects();
		if (parts.isEmpty())
			return false;
		for (int i = 0; i < parts.size(); i++) {
			if (!(parts.get(i) instanceof EditPart))
				return false;
		}
		return true;
	}

	/** The registry disposes its actions with the editor; the clipboard goes with them. */
	public void dispose() {
		// The clipboard holds native resources, so it is released before super.dispose.
		clip.dispose();
		super.dispose();
	}

}
