/*
 * Places an existing class onto a canvas view. If the view did not hold the class when the command
 * was built, execute adds it. Otherwise execute asks the user whether to clone the class and adds
 * the clone. The added flag records whether anything was actually placed, undo and redo act only
 * when it is set, and redo sends execute down the plain add path.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.PrmClass;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

public class PrmClassAddToViewCommand extends Command {
	
	private CanvasView canvasView;
	private PrmClass prmClass;
	/**
	 * Optional bounds set through setLayout before execute. They are applied only when addObject
	 * reports success.
	 */
	private Rectangle layout;
	private boolean contains;
	private boolean added;
	
	public PrmClassAddToViewCommand(CanvasView canvasView, PrmClass prmClass) {
		super("Add Class to View");
		this.canvasView = canvasView;
		this.prmClass = prmClass;
		// Decided once at construction; redo adds again what execute added, without a second prompt.
		this.contains = canvasView.getCanvasBase().containsObject(prmClass);
	}
	
    /** @see org.eclipse.gef.commands.Command#canExecute() */
    public boolean canExecute() {
    	if(prmClass != null && canvasView != null && canvasView.getCanvasBase() != null)
    		return true;
    	return false;
    }
    
    public void execute() {
    	if(!contains) {
    		// The result of addObject decides whether a location is applied and whether undo has
    		// anything to remove.
    		added = canvasView.getCanvasBase().addObject(prmClass);
    		if(layout != null && added){
    			canvasView.getCanvasBase().setObjectLocation(prmClass, layout);
    		}
    	} else {
    		Controller controller = Controller.getIntance(PlatformUI.getWorkbench());
    		boolean confirm = MessageDialog.openConfirm(controller.getShell(), "Confirm", 
    							"Selected class already exists in view. Would you like to clone it?");
    		if(confirm) {
    			// The field is replaced by the clone, so undo and redo afterwards act on the
    			// clone, not the original class. If cloning yields null, nothing is added and
    			// added stays false on a first run.
    			prmClass = Controller.getIntance(PlatformUI.getWorkbench()).clonePrmClass(prmClass);
        		if(prmClass != null) {
        			added = canvasView.getCanvasBase().addObject(prmClass);
        			if(layout != null && added) {
        				canvasView.getCanvasBase().setObjectLocation(prmClass, layout);
        			}
        		}
    		}
    	}
    }
    
    /** @see org.eclipse.gef.commands.Command#canUndo() */
    public boolean canUndo() {
    	if(prmClass != null && canvasView != null && canvasView.getCanvasBase() != null)
    		return true;
    	return false;
    }
    
    public void undo() {
    	// A class that execute did not add (a declined clone) stays on the view.
    	if (added)
    		canvasView.getCanvasBase().removeObject(prmClass);
    }
    
    /** Adds the class that execute added (the clone, if one was made) again, without asking. */
    public void redo() {
    	if (added) {
    		// Setting contains to false makes execute take its first branch and add prmClass
    		// directly.
    		contains = false;
    		execute();
    	}
    }
    
    public void setLayout(Rectangle rectangle) {
    	this.layout = rectangle;
    }
}
