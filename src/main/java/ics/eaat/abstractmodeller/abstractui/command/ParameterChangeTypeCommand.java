/*
 * Holds an OCL parameter and a class; undo assigns that class as the parameter's class type.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.PrmClass;

import org.eclipse.gef.commands.Command;

public class ParameterChangeTypeCommand extends Command {

	private OCLFunctionParameter param;
	private PrmClass prmClass;
	
	public ParameterChangeTypeCommand(OCLFunctionParameter param, PrmClass prmClass) {
		this.param = param;
		this.prmClass = prmClass;
	}
	
	public boolean canExecute() {
		// Only the parameter is required to execute; the class is checked for undo.
		if(param != null)
			return true;
		return false;
	}
	
	public void execute() {
		
	}
	
	public void undo() {
		param.setClassType(prmClass);
	}
	
	public boolean canUndo() {
		// Undo needs both a parameter and a class to assign.
		if(param != null && prmClass != null)
			return true;
		return false;
	}
	
}
