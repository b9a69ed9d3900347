/*
 * Pastes what CutAction put on the clipboard into this canvas's view. It reads the list of
 * CopyStructure records, adds each class back to the view at its recorded bounds, and then sets
 * each connection's saved bend points, all in one compound command. Nothing happens when the
 * clipboard holds no list or the canvas has no view.
 */
package ics.eaat.abstractmodeller.abstractui.actions;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.abstractui.command.PrmClassAddToViewCommand;
import ics.eaat.abstractmodeller.abstractui.command.SetBendPointCommand;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Inheritance;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import java.util.ArrayList;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.dnd.TemplateTransfer;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

public class PasteAction extends SelectionAction {

	private Clipboard clip;
	private CanvasBase canvas;
	
	public PasteAction(CanvasBase canvas) {
		super((IWorkbenchPart) canvas);
		this.canvas = canvas;
		setId(ActionFactory.PASTE.getId());
		setText("Paste");
		clip = new Clipboard(getWorkbenchPart().getSite().getShell().getDisplay());
	}
	
	public void run() {
		CompoundCommand cc = new CompoundCommand("Paste");
		// The content may be anything another action placed through TemplateTransfer, hence the
		// type check below.
		Object obj = clip.getContents(TemplateTransfer.getInstance());
		CanvasView cv = Controller.getIntance(PlatformUI.getWorkbench()).getViewByCanvasBase(canvas);

		if ((obj instanceof ArrayList) && (cv != null)){
			try{
				// Elements are cast to CopyStructure only as the loop reads them, so a list of
				// other objects throws ClassCastException, which the catch swallows before
				// anything executes.
				ArrayList<CopyStructure> copyList = (ArrayList<CopyStructure>)obj;
				for(CopyStructure cs : copyList){
					Object object = cs.getObject();
					if (object instanceof PrmClass){
						PrmClassAddToViewCommand command = 
							new PrmClassAddToViewCommand(cv, (PrmClass)object);
						// For a cut class this is the rectangle taken from
						// canvas.getObjectLocation.
						command.setLayout(cs.getRectangle());
						cc.add(command);
					}
				}
				// connections after the classes, restoring their bend points
				for(CopyStructure cs : copyList){
					Object object = cs.getObject();
					if (object instanceof ReferenceSlot || object instanceof Inheritance){
						// The bend points are the list saved when the connection was cut.
						SetBendPointCommand cmd = new SetBendPointCommand(canvas, object, 
								cs.getBendingPoints());
						cc.add(cmd);
					}
				}
				// Commands run in the order added: every class addition comes before any
				// bend-point change, whatever the order of the records in the list.
				execute(cc);
			}
			catch (Exception e) {
			}
		}
	}
	
	protected boolean calculateEnabled() {
	    // This is enabled for any TemplateTransfer content on an editable canvas, even content
	    // that run then ignores.
	    if (!canvas.isReadOnly()) 
	    	if (clip.getContents(TemplateTransfer.getInstance()) != null)
	    		return true;
	    	else 
	    		return false;
	    else
	    	return false;
	}

	/** The registry disposes its actions with the editor; the clipboard goes with them. */
	public void dispose() {
		clip.dispose();
		super.dispose();
	}

}
