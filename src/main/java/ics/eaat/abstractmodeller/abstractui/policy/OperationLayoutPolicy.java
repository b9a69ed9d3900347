/*
 * Lays out the parameters inside an OCL operation figure as a flow and handles creating new
 * parameters there. Adding children from elsewhere and reordering both return null, and children
 * cannot be dragged, so only creation changes the list.
 */
package ics.eaat.abstractmodeller.abstractui.policy;

import ics.eaat.abstractmodeller.abstractui.command.CreateOCLOPerationParameterCommand;
import ics.eaat.abstractmodeller.abstractui.editpart.OCLOperationEditPart;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.FlowLayoutEditPolicy;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

public class OperationLayoutPolicy extends FlowLayoutEditPolicy {

	@Override
	protected Command createAddCommand(EditPart child, EditPart after) {
		return null;
	}

	@Override
	protected Command createMoveChildCommand(EditPart child, EditPart after) {

		return null;
	}

	@Override
	protected EditPolicy createChildEditPolicy(EditPart child) {
		return new NonResizableEditPolicy() {
			public boolean isDragAllowed() {
				return false;
			}
		};
	}

	@Override
	protected Command getCreateCommand(CreateRequest request) {
		// The insertion reference is the existing child before which the new one is dropped; it is
		// null when there is no such child, for example on a drop after the last one.
		EditPart part = getInsertionReference(request);
		Object after = null;
		if (part != null) {
			after = part.getModel();
		}

		if (request.getType() == REQ_CREATE
				&& getHost() instanceof OCLOperationEditPart
				&& request.getNewObjectType() == OCLFunctionParameter.class) {
			OCLFunction function = (OCLFunction) getHost().getModel();

			CreateOCLOPerationParameterCommand cmd = new CreateOCLOPerationParameterCommand(function);

			if (after != null) {
				if (after instanceof OCLFunctionParameter) {
					OCLFunctionParameter parameterAfter = (OCLFunctionParameter) after;
					// The index is the position of that neighbour: with parameters [a, b, c] and a
					// drop before b, the new parameter gets index 1. Without a reference the
					// command keeps its own default position.
					int index = function.getParameters().indexOf(
							parameterAfter);
					cmd.setIndex(index);
				}
			}

			return cmd;
		}
		return null;
	}
}
