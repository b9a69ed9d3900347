/*
 * Supplies the delete command for a diagram element by looking at the model object behind the host
 * edit part and choosing the matching command type. Classes and reference slots get their commands
 * from the Commands helper. Attributes, OCL functions, parameters, invariants and inheritance
 * links each get a dedicated command object. The branches are tried in order and the first
 * instanceof match wins. Any other model type yields null, so no delete command is contributed for
 * it.
 */
package ics.eaat.abstractmodeller.abstractui.policy;

import ics.eaat.abstractmodeller.abstractui.command.AttributeDeleteCommand;
import ics.eaat.abstractmodeller.abstractui.command.OCLFunctionDeleteCommand;
import ics.eaat.abstractmodeller.abstractui.command.OCLInvariantDeleteCommand;
import ics.eaat.abstractmodeller.abstractui.command.OCLParameterDeleteCommand;
import ics.eaat.abstractmodeller.abstractui.command.RemoveInheritanceCommand;
import ics.eaat.abstractmodeller.abstractui.utilities.Commands;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.Inheritance;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.OCLInvariant;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.ui.PlatformUI;

public class DeletePolicy extends ComponentEditPolicy {

	@Override
	protected Command createDeleteCommand(GroupRequest deleteRequest) {
		Controller.getIntance(PlatformUI.getWorkbench());

		if (getHost().getModel() instanceof PrmClass) {
			PrmClass prmClass = (PrmClass) getHost().getModel();

			return Commands.getPrmClassDeleteCommand(prmClass);
		} else if (getHost().getModel() instanceof Attribute) {
			// An attribute's command also needs its owning class, taken from the parent edit
			// part's model, so an attribute edit part must sit directly under an edit part whose
			// model is a PrmClass, or the cast fails.
			return new AttributeDeleteCommand(
					(PrmClass) getHost().getParent().getModel(), (Attribute) getHost().getModel());
		} else if (getHost().getModel() instanceof ReferenceSlot) {
			return Commands.getReferenceSlotDeleteCommand((ReferenceSlot) getHost().getModel());
		} else if (getHost().getModel() instanceof OCLFunction) {

			return new OCLFunctionDeleteCommand((OCLFunction) getHost().getModel());
		} else if (getHost().getModel() instanceof OCLFunctionParameter) {
			return new OCLParameterDeleteCommand((OCLFunctionParameter) getHost().getModel());
		} else if (getHost().getModel() instanceof Inheritance) {
			return new RemoveInheritanceCommand((Inheritance) getHost().getModel());
		} else if (getHost().getModel() instanceof OCLInvariant) {
			return new OCLInvariantDeleteCommand((OCLInvariant) getHost().getModel());
		}
		return null;

	}

}
