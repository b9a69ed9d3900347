/*
 * Renames an OCL operation parameter through the controller. The ID it had at construction is kept
 * so undo can rename it back.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class OCLFunctionParameterRenameCommand extends Command {
	private OCLFunctionParameter param;
	private String newName, oldName;
	
	public OCLFunctionParameterRenameCommand(OCLFunctionParameter param, String newName) {
		this.param = param;
		this.newName = newName;
		this.oldName = param.getID();
	}
	
	 /** @see org.eclipse.gef.commands.Command#canExecute() */
    public boolean canExecute() {
    	// Rejects a null name, an empty name, and a name equal to the ID captured at construction,
    	// so a rename that changes nothing does not run.
    	if(param != null && newName != null 
    			&& !newName.equals("") && !oldName.equals(newName))
    		return true;
    	return false;
    }
	
    /** @see org.eclipse.gef.commands.Command#execute() */
    public void execute() {
    	Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().renameOCLFuntionParameter(param, newName);
    }

    public boolean canUndo() {
    	// Undo uses the same test. It only compares values fixed at construction, so its answer
    	// does not change after execute.
    	return canExecute();
    }
    
    /** @see org.eclipse.gef.commands.Command#undo() */
    public void undo() {
    	Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().renameOCLFuntionParameter(param, oldName);
    }
}
