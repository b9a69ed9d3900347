/*
 * Lays out the entries inside a class figure as a vertical stack. A drop creates an attribute, an
 * OCL function or an OCL invariant in the host class. When the drop point lies before an existing
 * entry of the same kind, the new entry takes that entry's index. Existing entries cannot be
 * dragged, reordered or moved in from another container.
 */
package ics.eaat.abstractmodeller.abstractui.policy;

import ics.eaat.abstractmodeller.abstractui.command.CreateAttributeCommand;
import ics.eaat.abstractmodeller.abstractui.command.OCLFunctionCreateCommand;
import ics.eaat.abstractmodeller.abstractui.command.OCLInvariantCreateCommand;
import ics.eaat.abstractmodeller.abstractui.editpart.PrmClassEditPart;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.OCLInvariant;
import ics.eaat.abstractmodeller.model.PrmClass;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.FlowLayoutEditPolicy;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

public class ClassLayoutPolicy extends FlowLayoutEditPolicy {

	/**
	 * GEF 3.2.100 reads the direction from a FlowLayout only; the class figure stacks its
	 * compartments with a vertical ToolbarLayout.
	 */
	@Override
	protected boolean isHorizontal()
	{
		return false;
	}

	@Override
	protected Command createAddCommand(EditPart child, EditPart after)
	{
		// Returning null refuses a move of a part from another container into this class.
		return null;
	}

	@Override
	protected Command createMoveChildCommand(EditPart child, EditPart after)
	{
		// Returning null also refuses reordering entries within the class.
		return null;
	}

	@Override
	protected EditPolicy createChildEditPolicy(EditPart child)
	{
		// Every child gets a non-resizable selection policy that also refuses drags, so entries
		// can be selected but not moved.
		return new NonResizableEditPolicy(){

			public boolean isDragAllowed()
			{
				return false;
			}
		};
	}

	@Override
	protected Command getCreateCommand(CreateRequest request)
	{

		// The insertion reference is the child part that the new entry would go before; it is null
		// when the drop falls at the end, and then no index is set.
		EditPart part = getInsertionReference(request);
		Object after = null;
		if (part != null)
		{
			after = part.getModel();
		}

		if (request.getType() == REQ_CREATE && getHost() instanceof PrmClassEditPart)
		{
			PrmClass prmClass = (PrmClass) getHost().getModel();
			// The type class selects this branch, and the request's new object, the parameter
			// type, is handed to the attribute command.
			if (request.getNewObjectType() == OCLFunctionParameter.ParameterType.class)
			{
				CreateAttributeCommand cmd = new CreateAttributeCommand(prmClass, (OCLFunctionParameter.ParameterType) request.getNewObject());
				// An index is set only when the reference entry is of the same kind; for example,
				// dropping an attribute just before an OCL function leaves the index unset.
				if (after != null && after instanceof Attribute)
				{
					Attribute attributeAfter = (Attribute) after;
					int index = prmClass.getAttributeIndex(attributeAfter);
					cmd.setIndex(index);				
				}
				return cmd;
			}
			else if (request.getNewObjectType() == OCLFunction.class)
			{
				OCLFunctionCreateCommand cmd = new OCLFunctionCreateCommand(prmClass);
				if (after != null && after instanceof OCLFunction)
				{
					OCLFunction functionAfter = (OCLFunction) after;
					int index = prmClass.getOCLFunctionIndex(functionAfter);
					cmd.setIndex(index);
				}
				return cmd;
			}
			else if (request.getNewObjectType() == OCLInvariant.class)
			{
				OCLInvariantCreateCommand cmd = new OCLInvariantCreateCommand(prmClass);
				if (after != null && after instanceof OCLInvariant)
				{
					OCLInvariant invAfter = (OCLInvariant) after;
					int index = prmClass.getOCLInvariantIndex(invAfter);
					cmd.setIndex(index);				
				}
				return cmd;
			}
		}
		// Requests that are not of type create, hosts that are not class parts and any other
		// object type all get null.
		return null;
	}
}
