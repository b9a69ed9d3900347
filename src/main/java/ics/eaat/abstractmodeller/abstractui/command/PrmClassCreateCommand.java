/*
 * Creates a new class in the model through the controller and shows it on a canvas view. execute
 * has the controller create the class, adds it to the view, and applies the layout if one was set.
 * undo removes the class from the view and then from the model. redo puts the same instance back
 * into the model and then the view, the reverse of undo's order.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.PrmClass;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class PrmClassCreateCommand extends Command {
	
	private CanvasView canvasView;
	private PrmClass prmClass;
	/**
	 * Optional bounds set before execute; redo reuses them so the class returns to the same place.
	 */
	private Rectangle layout;
	
	public PrmClassCreateCommand(CanvasView canvasView) {
		super("Create Class");
		this.canvasView = canvasView;
	}
	
	 /** @see org.eclipse.gef.commands.Command#canExecute() */
    public boolean canExecute() {
    	if(canvasView != null && canvasView.getCanvasBase() != null)
    		return true;
    	return false;
    }
    
    /** @see org.eclipse.gef.commands.Command#canUndo() */
    public boolean canUndo() {
    	// Undo needs the class created by execute.
    	if(canvasView != null && canvasView.getCanvasBase() != null && prmClass != null)
    		return true;
    	return false;
    }
    
    public void setLayout(Rectangle rectangle) {
    	this.layout = rectangle;
    }
    
    public void execute() {
    	prmClass = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().addPrmClass();
    	 canvasView.getCanvasBase().addObject(prmClass);
    	 if(layout != null)
    		 canvasView.getCanvasBase().setObjectLocation(prmClass, layout);
    }
   
    public void undo() {
    	canvasView.getCanvasBase().removeObject(prmClass);
    	Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().removePrmClass(prmClass);
    }
    
    public void redo() {
    	 // Re-adds the stored instance instead of creating a new class, so the object from execute
    	 // comes back.
    	 Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().addPrmClass(prmClass);
    	 canvasView.getCanvasBase().addObject(prmClass);
    	 if(layout != null)
    		 canvasView.getCanvasBase().setObjectLocation(prmClass, layout);
    }
}
