/*
 * Sets the return type of an OCL operation through the controller. The type held at construction
 * is remembered so undo can restore it.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class OCLOperationReturnTypeCommand extends Command {
	private OCLFunction function;
	private OCLFunctionParameter type;
	private OCLFunctionParameter old;
	
	public OCLOperationReturnTypeCommand(OCLFunction function, OCLFunctionParameter type) {
		super("Update Operation Type");
		this.function = function;
		this.type = type;
		// If the operation has no type at this point, undo passes that null back to the
		// controller.
		this.old = function.getType();
	}

	 /** @see org.eclipse.gef.commands.Command#canExecute() */
    public boolean canExecute() {
    	// Requires a non-null new type; the old type is not checked.
    	if(function != null && type != null)
    		return true;
    	return false;
    }

	/** @see org.eclipse.gef.commands.Command#execute() */
    public void execute() {
    	Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess()
    			.setPOCLFunctionType(function, type); 
    }

    /** @see org.eclipse.gef.commands.Command#undo() */
    public void undo() {
    	Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess()
		.setPOCLFunctionType(function, old);
    }
}
