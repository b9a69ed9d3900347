/*
 * Changes the body text of an OCL invariant via the controller. The owning class and the old body
 * are captured at construction. execute uses the normal body setter, while undo and redo both use
 * the UNDO variant, passing the old text and the new text.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.OCLInvariant;
import ics.eaat.abstractmodeller.model.PrmClass;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class OCLInvariantStatementCommand extends Command {

	private OCLInvariant invariant;
	private String statement;
	private String oldStatement;
	private PrmClass prmClass;
	
	public OCLInvariantStatementCommand(OCLInvariant invariant, String statement) {
		super("Change Invariant Statement");
		this.invariant = invariant;
		this.prmClass = invariant.getPrmClass();
		this.statement = statement;
		this.oldStatement = invariant.getBody();
	}
	
	/** @see org.eclipse.gef.commands.Command#canExecute() */
    public boolean canExecute() {
    	// Runs only while the invariant is still in the class it belonged to at construction.
    	if(invariant != null && prmClass != null && prmClass.getPOCLInvariants().contains(invariant))
    		return true;
    	return false;
    }

	/** @see org.eclipse.gef.commands.Command#execute() */
    public void execute() {
    	Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setPOCLInvariantBodyText(invariant, statement);
    }
    
    public boolean canUndo() {
    	// Undo is allowed under the same membership test.
    	return canExecute();
    }

   /** @see org.eclipse.gef.commands.Command#undo() */
    public void undo() {
   	 	Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setPOCLInvariantUNDOBodyText(invariant, oldStatement);
	}
    
    public void redo() {
    	// Redo does not call execute; it reapplies the new text through the UNDO setter.
    	Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setPOCLInvariantUNDOBodyText(invariant, statement);
    }
}
