/*
 * Removes an OCL invariant from its owning class and can restore it at its former position. The
 * class and the controller come from the invariant at construction. execute records the
 * invariant's index before removing it, and undo adds it back at that index.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.OCLInvariant;
import ics.eaat.abstractmodeller.model.PrmClass;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class OCLInvariantDeleteCommand extends Command {
	
	private PrmClass prmClass;
	private Controller controller;
	private OCLInvariant invariant;
	private int index = -1;
	
	public OCLInvariantDeleteCommand(OCLInvariant invariant) {
		super("Delete " + invariant.getName());
		this.invariant = invariant;
		this.prmClass = invariant.getPrmClass();
		controller = Controller.getIntance(PlatformUI.getWorkbench());
	}
	
 	/** @see org.eclipse.gef.commands.Command#execute() */
    public void execute() {
    	// The index is read before removal; indexOf gives -1 if the invariant is not in the list.
    	index = prmClass.getPOCLInvariants().indexOf(invariant);
    	controller.getControllerAccess().removePOCLInvariant(prmClass, invariant);
    }

    /** @see org.eclipse.gef.commands.Command#canExecute() */
    public boolean canExecute() {
    	if(prmClass != null && invariant != null 
    			&& prmClass.hasPoclInvariant(invariant))
    		return true;
    	return false;
    }
    
    /** @see org.eclipse.gef.commands.Command#canUndo() */
    public boolean canUndo() {
    	// Undo is offered only while the class no longer holds the invariant, which is the state a
    	// completed execute leaves.
    	if(prmClass != null && invariant != null && !prmClass.hasPoclInvariant(invariant))
    		return true;
    	return false;
    }

    /** @see org.eclipse.gef.commands.Command#undo() */
    public void undo() {
    	// Re-adds the same invariant instance at the recorded index.
    	controller.getControllerAccess().addPOCLInvariant(prmClass, invariant, index);
    }
}
