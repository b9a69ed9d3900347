/*
 * Creates a new OCL operation on a class through the workbench controller and supports undo and
 * redo. execute asks the controller to build the function at the stored index and keeps the
 * result. undo removes that function. redo passes the kept instance back to the controller instead
 * of creating a fresh one, so the object seen before undo returns.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.PrmClass;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class OCLFunctionCreateCommand extends Command {
	private PrmClass prmClass;
	private OCLFunction function;
	/**
	 * Stays -1 unless setIndex is called before execute. It is passed unchanged to the controller,
	 * which decides placement.
	 */
	private int index = -1;
	
	public OCLFunctionCreateCommand(PrmClass prmClass) {
		super("Create New OCL Operation");
		this.prmClass = prmClass;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	
	 /** @see org.eclipse.gef.commands.Command#canExecute() */
    public boolean canExecute() {
    	if(prmClass != null)
    		return true;
    	return false;
    }

	 /** @see org.eclipse.gef.commands.Command#canUndo() */
    public boolean canUndo() {
    	// Undo is offered only after execute has stored a function.
    	if(prmClass != null && function != null)
    		return true;
    	return false;
    }
    
    /** @see org.eclipse.gef.commands.Command#execute() */
    public void execute() {
    		function = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().addPOCLFunction(prmClass, index);
    }

	/** @see org.eclipse.gef.commands.Command#undo() */
    public void undo() {
    	Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().removePOCLFunction(function);
    }
    
    /** @see org.eclipse.gef.commands.Command#redo() */
    public void redo() {
    	// The stored function goes back in, and the controller's returned reference replaces it.
    	function = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().addPOCLFunction(prmClass, function, index);
    }
}
