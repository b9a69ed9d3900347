/*
 * Deletes a class from the model through the controller obtained from the workbench. execute
 * removes the class and undo adds the same instance back through the controller. The class is
 * fixed at construction.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.PrmClass;

import java.util.ArrayList;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class PrmClassDeleteCommand extends Command {

	private PrmClass prmClass;
	private ArrayList<OCLFunctionParameter> list;
	
	public PrmClassDeleteCommand(PrmClass prmClass) {
		super("Delete Class");
		this.prmClass = prmClass;
		this.list = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().getParameterOfType(prmClass);
	}
	
	@Override
	public void execute() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().removePrmClass(prmClass);
	}

	/**
	 * Only a null class blocks execution; canUndo is not overridden, so it is inherited from the
	 * GEF Command.
	 */
	@Override
	public boolean canExecute() {
		if(prmClass != null)
		return true;
		return false;
	}
	
	@Override
	public void undo() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().addPrmClass(prmClass);
	}
}
