/*
 * Changes a class's existence value through the controller. The previous value is read when the
 * command is built, so undo can write it back.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.PrmClass;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class PrmClassExistanceCommand extends Command {

	private PrmClass prmClass;
	private double existance;
	private double oldExistance;
	
	/**
	 * The old value is read now, not at execute. A command built with 0.9 on a class holding 0.4
	 * writes 0.9 on execute and 0.4 on undo, even if the value changed in between.
	 */
	public PrmClassExistanceCommand(PrmClass prmClass, double existance) {
		super("Change Existance");
		this.prmClass = prmClass;
		this.existance = existance;
		this.oldExistance = prmClass.getExistence();
	}
	
	/**
	 * Only a null class blocks execution; canUndo is inherited from Command.
	 */
	@Override
	public boolean canExecute() {
		if(prmClass != null)
			return true;
		return false;
	}

	@Override
	public void execute() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setPrmClassExistence(prmClass, existance);
	}

	@Override
	public void undo() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setPrmClassExistence(prmClass, oldExistance);
	}
}
