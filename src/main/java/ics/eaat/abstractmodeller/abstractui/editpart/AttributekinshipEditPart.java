/*
 * Draws an attribute kinship by restyling the superclass's connection figure. It installs endpoint
 * selection handles only when the canvas is editable.
 */
package ics.eaat.abstractmodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractConnectionPart;
import ics.eaat.abstractcanvas.CanvasBase;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.PolylineDecoration;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.swt.SWT;

/**
 * The connection of an AttributeKinship: a dashed line with an open arrow from the parent
 * attribute (source) to the child attribute (target).
 */
public class AttributekinshipEditPart extends AbstractConnectionPart
{
	public AttributekinshipEditPart(CanvasBase cb)
	{
		super(cb);
	}

	@Override
	protected IFigure createFigure()
	{
		// Only the look of the superclass figure changes; the cast requires that figure to be a
		// PolylineConnection.
		PolylineConnection connection = (PolylineConnection) super.createFigure();
		connection.setLineStyle(SWT.LINE_DASH);
		// PolylineDecoration is an open arrowhead; at the target end it points at the child
		// attribute.
		connection.setTargetDecoration(new PolylineDecoration());
		return connection;
	}

	@Override
	protected void createEditPolicies()
	{
		// Only selection feedback: a kinship is neither deleted nor bent on the canvas.
		if (!getMainCanvas().isReadOnly())
		{
			installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
		}
	}
}
