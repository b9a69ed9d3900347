/*
 * Removes a parameter from an OCL operation and can restore it at its former position. The
 * operation and the controller are taken when the command is built. execute records the
 * parameter's index before removing it, and undo adds the same parameter back at that index.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class OCLParameterDeleteCommand extends Command {
	
	private OCLFunction function;
	private Controller controller;
	private OCLFunctionParameter parameter;
	private int index = -1;
	
	public OCLParameterDeleteCommand(OCLFunctionParameter param) {
		super("Delete " + param.getID());
		this.parameter = param;
		this.function = param.getOCLFunction();
		controller = Controller.getIntance(PlatformUI.getWorkbench());
	}
	
 	/** @see org.eclipse.gef.commands.Command#execute() */
    public void execute() {
    	// The index is read before removal, while the parameter is still listed; it is -1 if the
    	// parameter is absent.
    	index = function.getParameters().indexOf(parameter);
    	controller.getControllerAccess().removeOCLFunctionParameter(function, parameter);
    }

    /** @see org.eclipse.gef.commands.Command#canExecute() */
    public boolean canExecute() {
    	if(parameter != null && function != null 
    			&& function.containsParameter(parameter))
    		return true;
    	return false;
    }
    
    public boolean canUndo() {
    	// Undo is allowed only while the operation no longer contains the parameter.
    	if(parameter != null && function != null && !function.containsParameter(parameter))
    		return true;
    	return false;
    }

    /** @see org.eclipse.gef.commands.Command#undo() */
    public void undo() {
    	controller.getControllerAccess().addOCLFunctionParameter(function, parameter, index);
    }
}
