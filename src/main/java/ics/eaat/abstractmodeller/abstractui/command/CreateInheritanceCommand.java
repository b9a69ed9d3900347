/*
 * Makes one class the superclass of another through the controller, and removes the link on undo.
 * The subclass is fixed at construction. The superclass must be supplied with setSuperClass before
 * canExecute can succeed.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.throwables.exceptions.FaultyPostconditionException;
import ics.eaat.abstractmodeller.throwables.exceptions.FaultyPreconditionException;
import ics.eaat.abstractmodeller.throwables.exceptions.InCompatibleException;
import ics.eaat.abstractmodeller.throwables.exceptions.InvalidInputException;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class CreateInheritanceCommand extends Command {

	private PrmClass subClass;
	private PrmClass superClass;

	public CreateInheritanceCommand(PrmClass subClass) {
		super();
		this.subClass = subClass;
	}

	public PrmClass getSuperClass() {
		return superClass;
	}

	public void setSuperClass(PrmClass superClass) {
		this.superClass = superClass;
	}

	public PrmClass getSuClass() {
		return this.subClass;
	}

	@Override
	public boolean canExecute() {
		// A class cannot be its own superclass, and the comparison is by reference.
		if (subClass == null || superClass == null || subClass == superClass) {
			return false;
		}

		return true;
	}

	@Override
	public void execute() {
		// All three checked exceptions are printed and swallowed.
		try {
			Controller.getIntance(PlatformUI.getWorkbench())
					.getControllerAccess().setSuperclass(subClass, superClass);
		} catch (FaultyPostconditionException e) {
			e.printStackTrace();
		} catch (InCompatibleException e) {
			e.printStackTrace();
		} catch (InvalidInputException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean canUndo() {
		// This checks the actual link in the model, so undo is only offered if the subclass's
		// superclass really is the one this command set.
		if (subClass == null || superClass == null
				|| subClass.getSuperclass() != superClass) {
			return false;
		}

		return true;
	}

	@Override
	public void undo() {
		// A FaultyPreconditionException is only printed.
		try {
			Controller.getIntance(PlatformUI.getWorkbench())
					.getControllerAccess().removeSuperclass(subClass);
		} catch (FaultyPreconditionException e) {
			e.printStackTrace();
		}
	}

}
