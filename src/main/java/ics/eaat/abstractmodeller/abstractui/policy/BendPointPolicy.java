package ics.eaat.abstractmodeller.abstractui.policy;

import ics.eaat.abstractcanvas.AbstractConnectionPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.abstractui.command.CreateBendPointCommand;
import ics.eaat.abstractmodeller.abstractui.command.DeleteBendPointCommand;
import ics.eaat.abstractmodeller.abstractui.command.MoveBendPointCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.BendpointEditPolicy;
import org.eclipse.gef.requests.BendpointRequest;

/**
 * Bend point edits on connections. Locations go through the canvas translation before they are
 * stored.
 */
public class BendPointPolicy extends BendpointEditPolicy {

	private CanvasBase mainCanvas;
	public BendPointPolicy(CanvasBase MainCanvas)
	{
		mainCanvas=MainCanvas;
	}
	
	@Override
	protected Command getCreateBendpointCommand(BendpointRequest request)
	{
		// The cast goes through Object so it compiles. It throws ClassCastException if the source
		// is not an AbstractConnectionPart.
		CreateBendPointCommand cmd = new CreateBendPointCommand((AbstractConnectionPart)(Object)request.getSource(), 
				mainCanvas.translate(request.getLocation()), request.getIndex());
		return cmd;
	}

	@Override
	protected Command getDeleteBendpointCommand(BendpointRequest request)
	{
		// A delete only needs the index, so no location is translated.
		DeleteBendPointCommand cmd = new DeleteBendPointCommand((AbstractConnectionPart)(Object)request.getSource(), request.getIndex());
		return cmd;
	}

	@Override
	protected Command getMoveBendpointCommand(BendpointRequest request)
	{
		MoveBendPointCommand cmd = new MoveBendPointCommand((AbstractConnectionPart)(Object)request.getSource(), 
				mainCanvas.translate(request.getLocation()), request.getIndex());
		return cmd;
	}

}
