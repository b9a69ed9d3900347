/*
 * Renames an OCL invariant through the controller, and on undo renames it back to the name read at
 * construction.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.OCLInvariant;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class OCLInvariantRenameCommand extends Command {

	private OCLInvariant invariant;
	private String newName, oldName;
	
	public OCLInvariantRenameCommand(OCLInvariant invariant, String newName) {
		this.invariant = invariant;
		this.newName = newName;
		this.oldName = invariant.getName();
	}
	
	 /** @see org.eclipse.gef.commands.Command#canExecute() */
    public boolean canExecute() {
    	// A null, empty or unchanged name makes the command not executable.
    	if(invariant != null && newName != null 
    			&& !newName.equals("") && !oldName.equals(newName))
    		return true;
    	return false;
    }
	
    /** @see org.eclipse.gef.commands.Command#execute() */
    public void execute() {
    	Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().renameOCLInvariant(invariant, newName);
    }

    public boolean canUndo() {
    	// The test uses only values captured at construction, so it gives the same answer after
    	// execute, which lets undo run.
    	return canExecute();
    }
    
    /** @see org.eclipse.gef.commands.Command#undo() */
    public void undo() {
    	// Restores the name the invariant had when the command was built, which may differ from
    	// its name just before execute.
    	Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().renameOCLInvariant(invariant, oldName);
    }

}
