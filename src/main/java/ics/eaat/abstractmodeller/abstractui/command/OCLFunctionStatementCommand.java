/*
 * Changes the body text of an OCL operation through the controller, with the old body captured at
 * construction. execute uses the normal body setter. undo and redo both go through the separate
 * UNDO setter, passing the old text and the new text respectively.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.PrmClass;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class OCLFunctionStatementCommand extends Command {

	private OCLFunction function;
	private String statement;
	private String oldStatement;
	private PrmClass prmClass;
	
	public OCLFunctionStatementCommand(OCLFunction function, String statement) {
		super("Change Operation Statement");
		this.function = function;
		// The owning class is fixed here; canExecute later checks that the function is still in
		// this class's list.
		this.prmClass = function.getPrmClass();
		this.statement = statement;
		this.oldStatement = function.getBody();
	}
	
	/** @see org.eclipse.gef.commands.Command#canExecute() */
    public boolean canExecute() {
    	// Runs only while the function still belongs to the class it had at construction.
    	if(function != null && prmClass != null && prmClass.getPOCLFunctions().contains(function))
    		return true;
    	return false;
    }
    
    /** @see org.eclipse.gef.commands.Command#execute() */
    public void execute() {
    	Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setPOCLFunctionBodyText(function, statement);
    }
    
    public boolean canUndo() {
    	return canExecute();
    }

    /** @see org.eclipse.gef.commands.Command#undo() */
    public void undo() {
    	Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setPOCLFunctionUNDOBodyText(function, oldStatement);
    }
    
    public void redo() {
    	// Redo does not call execute; it reapplies the new text through the same UNDO setter that
    	// undo uses.
    	Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setPOCLFunctionUNDOBodyText(function, statement);
    }
}
