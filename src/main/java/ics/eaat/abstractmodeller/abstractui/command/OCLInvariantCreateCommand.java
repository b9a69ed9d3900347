/*
 * Creates a new OCL invariant on a class through the controller, with undo and redo. execute
 * stores the invariant the controller returns, undo removes it from the class, and redo re-adds
 * that same stored instance at the same index.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.OCLInvariant;
import ics.eaat.abstractmodeller.model.PrmClass;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class OCLInvariantCreateCommand extends Command {
	private PrmClass prmClass;
	private OCLInvariant invariant;
	/**
	 * Stays -1 unless setIndex is called before execute, and is passed as-is to the controller.
	 */
	private int index = -1;
	
	 public OCLInvariantCreateCommand(PrmClass prmClass) {
		 super("Create New OCL Invariant");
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
        	// Undo needs the invariant produced by execute.
        	if(prmClass != null && invariant != null)
        		return true;
        	return false;
     }
        
     public void execute() {
    	 invariant = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().addPOCLInvariant(prmClass, index);
     }
     
     public void undo() {
    	 Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().removePOCLInvariant(prmClass, invariant);
     }
     
     public void redo() {
    	 // The return value is not kept here, so the stored invariant remains the one from
    	 // execute.
    	 Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().addPOCLInvariant(prmClass, invariant, index);
     }
}
