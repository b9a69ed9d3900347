/*
 * Cuts the selected diagram elements from this canvas's view. It builds one compound command that
 * clears the bend points of each selected ReferenceSlot or Inheritance connection and queues a
 * delete-from-view command for each selected PrmClass. It also puts a list of CopyStructure
 * records on the SWT clipboard for PasteAction to read. The action is enabled only when the canvas
 * is editable and every selected object is an EditPart. It owns a clipboard, which dispose
 * releases.
 */
package ics.eaat.abstractmodeller.abstractui.actions;

import ics.eaat.abstractcanvas.AbstractConnectionPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.abstractui.command.PrmClassDeleteFromViewCommand;
import ics.eaat.abstractmodeller.abstractui.command.SetBendPointCommand;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Inheritance;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.dnd.TemplateTransfer;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

public class CutAction extends SelectionAction {

	private Clipboard clip;
	private CanvasBase canvas;
	
	public CutAction(CanvasBase canvas) {
		super((IWorkbenchPart) canvas);
		this.canvas = canvas;
		setId(ActionFactory.CUT.getId());
		setText("Cut");
		// The clipboard is bound to the part's display and holds a system resource until dispose
		// releases it.
		clip = new Clipboard(getWorkbenchPart().getSite().getShell().getDisplay());
	}
	
	public void run() {
		CompoundCommand cc = new CompoundCommand("Cut Objects");
		CanvasView cv = Controller.getIntance(PlatformUI.getWorkbench()).getViewByCanvasBase(canvas);
		List parts = getSelectedObjects();
		ArrayList<CopyStructure> copyList = new ArrayList<CopyStructure>();
		
		// connections first: remember their bend points and clear them
		for(int i = 0; i < parts.size(); i++){
			Object o = parts.get(i);
			// The cast relies on calculateEnabled, which allows the action only when every
			// selected object is an EditPart.
			EditPart part = (EditPart)o;
			if(part.getModel() instanceof ReferenceSlot || part.getModel() instanceof Inheritance){
				// The cast assumes that the edit part of a ReferenceSlot or Inheritance model is
				// an AbstractConnectionPart.
				AbstractConnectionPart connPart = (AbstractConnectionPart) part;
				// An empty point list clears the connection's bend points when the compound runs,
				// while the current list is kept in the record for paste.
				SetBendPointCommand cmd = new SetBendPointCommand(canvas, part.getModel(), 
						new ArrayList<Point>());
				cc.add(cmd);
				// Connections carry no rectangle, only the bend points read before the clearing
				// command executes.
				copyList.add(new CopyStructure(part.getModel(), null, connPart.getBendPoints()));
			}
		}
				
		for(int i = 0; i < parts.size(); i++){
			Object o = parts.get(i);
			EditPart part = (EditPart)o;
			if(part.getModel() instanceof PrmClass){
				PrmClass prmClass = (PrmClass)part.getModel();
				// The bounds are read now, while the class is still in the view, because the
				// delete command only runs later in execute.
				Rectangle rectangle = canvas.getObjectLocation(prmClass);
				copyList.add(new CopyStructure(part.getModel(), rectangle, null));
				// Only the view's presentation is targeted here, as the command's name indicates,
				// and the class object itself is what the clipboard record keeps.
				PrmClassDeleteFromViewCommand command = new PrmClassDeleteFromViewCommand(cv, prmClass);
				cc.add(command);
			}
		}
		
		// If the selection holds no class or connection, the clipboard is left untouched and
		// nothing runs; otherwise the clipboard is filled before the commands execute.
		if (!copyList.isEmpty()){
			// The whole list travels as one object through GEF's TemplateTransfer, the same
			// transfer PasteAction queries.
			clip.setContents(new Object[]{copyList}, new Transfer[] { TemplateTransfer.getInstance()});
			execute(cc);
		}
	}
	
	private boolean canPerformAction(){
		if (getSelectedObjects().isEmpty()) {
			return false;
		}
		List parts = getSelectedObjects();
		for (int i = 0; i < parts.size(); i++) {
			Object o = parts.get(i);
			if (!(o instanceof EditPart)) 
				return false;
		}
		return true;
	}
	
	protected boolean calculateEnabled() {
	    // A read-only canvas disables the action whatever the selection.
	    return !canvas.isReadOnly() ? canPerformAction() : false;
	}

	/** The registry disposes its actions with the editor; the clipboard goes with them. */
	public void dispose() {
		clip.dispose();
		super.dispose();
	}

}
