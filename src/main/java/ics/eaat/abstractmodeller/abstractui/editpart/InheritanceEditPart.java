/*
 * Connection edit part for an inheritance link. It draws a thick solid line that ends in a white
 * triangle at the target. On an editable canvas the link can be deleted, have its endpoints
 * reconnected and be given bendpoints; on a read-only canvas none of these policies are installed.
 */
package ics.eaat.abstractmodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractConnectionPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.abstractui.policy.BendPointPolicy;
import ics.eaat.abstractmodeller.abstractui.policy.DeletePolicy;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public class InheritanceEditPart extends AbstractConnectionPart
{
    public InheritanceEditPart(CanvasBase cb)
    {
        super(cb);
    }

    @Override
    protected IFigure createFigure()
    {
        // The connection figure comes from the base class and is assumed to be a
        // PolylineConnection; only its style is changed here.
        PolylineConnection connection = (PolylineConnection) super.createFigure();
        connection.setLineStyle(SWT.LINE_SOLID);
        connection.setLineWidth(2);
        
        // Create triangle head
        PolygonDecoration decoration = new PolygonDecoration();
        PointList decorationPointList = new PointList();
        // The template points form a triangle: the tip at the origin and a base two units behind
        // it, from (-2,2) to (-2,-2).
        decorationPointList.addPoint(0, 0);
        decorationPointList.addPoint(-2, 2);
        decorationPointList.addPoint(-2, 0);
        decorationPointList.addPoint(-2, -2);
        decoration.setTemplate(decorationPointList);
        // A white fill makes the head look hollow.
        decoration.setBackgroundColor(new Color(null, new RGB(255, 255, 255)));
        
        // Putting the head on the target end makes the arrow point at the target of the link.
        connection.setTargetDecoration(decoration);
        return connection;
    }

    @Override
    protected void createEditPolicies()
    {
        if (!getMainCanvas().isReadOnly())
        {
            // allows moving the connection endpoints
            installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());

            // allows the removal of Inheritance
            installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeletePolicy());

            // allows adding bendpoints
            installEditPolicy(EditPolicy.CONNECTION_BENDPOINTS_ROLE, new BendPointPolicy(getMainCanvas()));
        }
    }

    @Override
    protected void refreshVisuals()
    {
        super.refreshVisuals();
    }

}
