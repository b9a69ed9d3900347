/*
 * Adds an OCL function to a class's list of OCL functions through the controller's access object,
 * and removes it again on undo. canExecute and canUndo both test whether the function is in that
 * list. The command can therefore only add a function that is absent, and can only undo while the
 * function is present.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.PrmClass;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class AddOverridenOperationCommand extends Command {

	private PrmClass prmClass;
	private OCLFunction operation;
	private Controller controller;

	public AddOverridenOperationCommand(PrmClass prmClass,
			OCLFunction operation) {
		super();
		this.prmClass = prmClass;
		this.operation = operation;
		// The controller is fetched once here and reused by execute and undo.
		controller = Controller.getIntance(PlatformUI.getWorkbench());
	}

	@Override
	public boolean canExecute() {
		if (prmClass == null || operation == null
				|| prmClass.getPOCLFunctions().contains(operation)) {
			return false;
		}

		return true;
	}

	@Override
	public void execute() {
		controller.getControllerAccess().addPOCLFunction(prmClass, operation,
				0);
	}

	@Override
	public boolean canUndo() {
		if (prmClass == null || operation == null
				|| !prmClass.getPOCLFunctions().contains(operation)) {
			return false;
		}

		return true;
	}

	@Override
	public void undo() {
		controller.getControllerAccess().removePOCLFunction(operation);
	}

}
