/*
 * Renames an OCL operation by asking the controller to refactor its name within its owning class.
 * undo runs the same refactoring with the name captured at construction.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.OCLFunction;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class OCLFunctionRenameCommand extends Command {
	
	private OCLFunction function;
	private String name, oldName;
	
	public OCLFunctionRenameCommand(OCLFunction function, String name) {
		super("Rename OCL Operation");
		this.function = function;
		this.name = name;
		this.oldName = function.getName();
	}

	 /** @see org.eclipse.gef.commands.Command#canExecute() */
    public boolean canExecute() {
    	// Empty names and unchanged names are refused. The comparison is against oldName, the name
    	// at construction, not the current name.
    	if(function != null && !name.equals("") && !name.equals(oldName))
    		return true;
    	return false;
    }

    /**
     * Same test as canExecute. It depends only on values fixed at construction, so it gives the
     * same answer after execute.
     */
    public boolean canUndo() {
    	if(function != null && !name.equals("") && !name.equals(oldName))
    		return true;
    	return false;
    }
    
    /** @see org.eclipse.gef.commands.Command#execute() */
    public void execute() {
    	// The owning class is looked up from the function on each call rather than stored in the
    	// command.
    	Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess()
    				.refectorPOCLOperationName(function.getPrmClass(), function, name); 
    }

    /** @see org.eclipse.gef.commands.Command#undo() */
    public void undo() {
    	Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess()
			.refectorPOCLOperationName(function.getPrmClass(), function, oldName); 
    }
}
