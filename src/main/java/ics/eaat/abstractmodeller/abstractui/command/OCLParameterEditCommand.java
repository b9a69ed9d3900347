/*
 * Overwrites a parameter's settings with those of another parameter through the controller. A copy
 * of the original is kept so undo can write it back.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class OCLParameterEditCommand extends Command {

	private OCLFunctionParameter param, copyFrom, backUP;
	
	public OCLParameterEditCommand(OCLFunctionParameter param, OCLFunctionParameter copyFrom) {
		super("Update OCL Parameter");
		this.param = param;
		this.copyFrom = copyFrom;
		// The copy is made at construction, so undo restores the state from then, not from just
		// before execute.
		this.backUP = param.getCopy();
	}
	
	public boolean canExecute() {
		if(param != null && copyFrom != null && backUP != null)
			return true;
		return false;
	}

	public void execute() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().updateOCLFunctionParameter(param, copyFrom);
	}
	
	public void undo() {
		// Undo calls the same update as execute, with the backup as the source.
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().updateOCLFunctionParameter(param, backUP);
	}
}
