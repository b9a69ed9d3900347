/*
 * Turns bend-point requests on a connection into create, move and delete commands. Locations are
 * first passed through the canvas's translate before a command receives them. Each command also
 * gets the bend point's index on the connection, taken from the request.
 */
package ics.eaat.abstractmodeller.abstractui.policy;

import ics.eaat.abstractcanvas.AbstractConnectionPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.abstractui.command.CreateBendPointCommand;
import ics.eaat.abstractmodeller.abstractui.command.DeleteBendPointCommand;
import ics.eaat.abstractmodeller.abstractui.command.MoveBendPointCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.BendpointEditPolicy;
import org.eclipse.gef.requests.BendpointRequest;

public class BendPointPolicy extends BendpointEditPolicy {

	private CanvasBase mainCanvas;
	/**
	 * The canvas is kept only to translate request locations for the create and move commands.
	 */
	public BendPointPolicy(CanvasBase mainCanvas)
	{
		this.mainCanvas=mainCanvas;
	}
	
	@Override
	protected Command getCreateBendpointCommand(BendpointRequest request)
	{
		// The cast throws ClassCastException if the source is not an AbstractConnectionPart.
		return new CreateBendPointCommand((AbstractConnectionPart)request.getSource(), 
				mainCanvas.translate(request.getLocation()), request.getIndex());
	}

	@Override
	protected Command getDeleteBendpointCommand(BendpointRequest request)
	{
		// Deletion needs only the index, so no location is translated here.
		return new DeleteBendPointCommand((AbstractConnectionPart)request.getSource(), request.getIndex());
	}

	@Override
	protected Command getMoveBendpointCommand(BendpointRequest request)
	{
		return new MoveBendPointCommand((AbstractConnectionPart)request.getSource(), 
				mainCanvas.translate(request.getLocation()), request.getIndex());
	}

}
