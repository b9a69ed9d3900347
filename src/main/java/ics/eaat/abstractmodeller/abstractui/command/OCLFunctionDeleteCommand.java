/*
 * Removes an OCL operation from its owning class and can put it back at the same position. The
 * owning class and the controller are taken when the command is built. execute records the
 * function's index in the class's list before deleting it, and undo re-adds the same function at
 * that index.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.PrmClass;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class OCLFunctionDeleteCommand extends Command {
	private OCLFunction function;
	private PrmClass prmClass;
	private Controller controller;
	private int index = -1;
	
	public OCLFunctionDeleteCommand(OCLFunction function) {
		super("Delete " + function.getName());
		this.function = function;
		this.prmClass = function.getPrmClass();
		controller = Controller.getIntance(PlatformUI.getWorkbench());
	}
	
 	/** @see org.eclipse.gef.commands.Command#execute() */
    public void execute() {
    	// The index must be read before the delete, while the function is still listed; indexOf
    	// yields -1 if it is absent.
    	index = prmClass.getPOCLFunctions().indexOf(function);
    	controller.getControllerAccess().deletePOCLFunctionForPrmClass(prmClass, function);
    }

    /** @see org.eclipse.gef.commands.Command#canExecute() */
    public boolean canExecute() {
    	if(prmClass != null && function != null 
    			&& prmClass.hasPoclFunction(function))
    		return true;
    	return false;
    }
    
    public boolean canUndo() {
    	// Undo is allowed only while the class no longer holds the function, which is the state a
    	// completed delete leaves.
    	if(prmClass != null && function != null && !prmClass.hasPoclFunction(function))
    		return true;
    	return false;
    }
	
    /** @see org.eclipse.gef.commands.Command#undo() */
    public void undo() {
    	controller.getControllerAccess().addPOCLFunction(prmClass, function, index);
    }
}
