/*
 * Lets two attributes be joined by an attribute connection in two steps. The source attribute
 * creates the command and stores it on the request, and the target attribute later completes that
 * same command with itself. Only requests for AttributeKinship connections are handled, and
 * existing connections cannot be reconnected at either end.
 */
package ics.eaat.abstractmodeller.abstractui.policy;

import ics.eaat.abstractmodeller.abstractui.command.AttributeConnectionCreateCommand;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.AttributeKinship;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

public class AttributeConnectionPolicy extends GraphicalNodeEditPolicy {

	@Override
	protected Command getConnectionCompleteCommand(CreateConnectionRequest request)
	{
		if (request.getNewObjectType() == AttributeKinship.class)
		{
			// This retrieves the command stored when the connection began, and the cast assumes
			// that this policy started it on the source attribute.
			AttributeConnectionCreateCommand cmd = (AttributeConnectionCreateCommand) request.getStartCommand();
			Attribute targetNode = (Attribute) getHost().getModel();
			cmd.setTarget(targetNode);
			return cmd;
		}
		return null;
	}

	@Override
	protected Command getConnectionCreateCommand(CreateConnectionRequest request)
	{
		if (request.getNewObjectType() == AttributeKinship.class)
		{
			AttributeConnectionCreateCommand cmd = new AttributeConnectionCreateCommand();
			Attribute sourceNode = (Attribute) getHost().getModel();
			cmd.setSource(sourceNode);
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
