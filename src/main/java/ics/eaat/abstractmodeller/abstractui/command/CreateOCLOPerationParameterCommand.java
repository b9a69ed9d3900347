/*
 * Adds a default parameter to an OCL function at an optional index. The created parameter is kept
 * so that undo can remove it and redo can insert that same parameter again at the same index.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class CreateOCLOPerationParameterCommand extends Command {

	private OCLFunction function;
	private OCLFunctionParameter parameter;
	/**
	 * The index stays -1 unless setIndex is called before execute.
	 */
	private int index = -1;

	public CreateOCLOPerationParameterCommand(OCLFunction function) {
		super();
		this.function = function;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public boolean canUndo() {
		// Undo is offered only after execute has produced a parameter that the function still
		// contains.
		if (parameter != null && function != null
				&& function.containsParameter(parameter)) {
			return true;
		}

		return false;
	}

	@Override
	public boolean canExecute() {
		// Before execute the parameter field is null, so this test passes null to
		// containsParameter.
		if (function == null || function.containsParameter(parameter)) {
			return false;
		}
		return true;
	}

	@Override
	public void execute() {
		this.parameter = Controller
				.getIntance(PlatformUI.getWorkbench()).getControllerAccess()
				.addDefaultOCLFunctionParameter(function, index);
	}

	@Override
	public void undo() {
		Controller
				.getIntance(PlatformUI.getWorkbench()).getControllerAccess()
				.removeOCLFunctionParameter(function, parameter);
	}

	@Override
	public void redo() {
		// Redo uses the call for adding an existing parameter instead of creating another default
		// one.
		Controller
				.getIntance(PlatformUI.getWorkbench()).getControllerAccess()
				.addOCLFunctionParameter(function, parameter, index);
	}

}
