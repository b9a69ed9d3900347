/*
 * Handles two kinds of connection between classes: reference slots and inheritance links. In each
 * case the source class starts a command and stores it on the request, and the target class
 * completes that same command. A ReferenceSlot request also takes its canvas from the target's
 * part, while a PrmClass request makes the target the super class of the source. Reconnecting
 * either end of an existing connection is not supported.
 */
package ics.eaat.abstractmodeller.abstractui.policy;

import ics.eaat.abstractcanvas.MetaCanvasBase;
import ics.eaat.abstractmodeller.abstractui.command.CreateInheritanceCommand;
import ics.eaat.abstractmodeller.abstractui.command.ReferenceSlotCreateCommand;
import ics.eaat.abstractmodeller.abstractui.editpart.PrmClassEditPart;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

public class ConnectionPolicy extends GraphicalNodeEditPolicy {

	@Override
	protected Command getConnectionCompleteCommand(CreateConnectionRequest request)
	{
		if (request.getNewObjectType() == ReferenceSlot.class)
		{
			ReferenceSlotCreateCommand cmd = (ReferenceSlotCreateCommand) request.getStartCommand();
			PrmClassEditPart prmClassEditPart = (PrmClassEditPart) getHost();
			// The canvas is cast to MetaCanvasBase, so reference slots can only be completed on
			// such a canvas.
			cmd.setCanvasBase((MetaCanvasBase) prmClassEditPart.getMainCanvas());
			PrmClass targetNode = (PrmClass) getHost().getModel();
			cmd.setTargetNode(targetNode);
			return cmd;
		}
		else if (request.getNewObjectType() == PrmClass.class)
		{
			PrmClass targetNode = (PrmClass) getHost().getModel();
			CreateInheritanceCommand cmd = (CreateInheritanceCommand) request.getStartCommand();
			// Inheritance from a class to itself is refused: when the start command's class is the
			// target, null is returned and the drop is not allowed.
			if (cmd.getSuClass() != targetNode)
			{
				cmd.setSuperClass(targetNode);
				return cmd;
			}
		}
		return null;
	}

	@Override
	protected Command getConnectionCreateCommand(CreateConnectionRequest request)
	{
		if (request.getNewObjectType() == ReferenceSlot.class)
		{
			ReferenceSlotCreateCommand cmd = new ReferenceSlotCreateCommand();
			PrmClass sourceNode = (PrmClass) getHost().getModel();
			cmd.setSourceNode(sourceNode);
			request.setStartCommand(cmd);
			return cmd;
		}
		else if (request.getNewObjectType() == PrmClass.class)
		{
			PrmClass sourceNode = (PrmClass) getHost().getModel();
			CreateInheritanceCommand cmd = new CreateInheritanceCommand(sourceNode);
			request.setStartCommand(cmd);
			return cmd;
		}
		return null;
	}

	@Override
	protected Command getReconnectTargetCommand(ReconnectRequest request)
	{

		return null;
	}

	@Override
	protected Command getReconnectSourceCommand(ReconnectRequest request)
	{
		return null;
	}

}
