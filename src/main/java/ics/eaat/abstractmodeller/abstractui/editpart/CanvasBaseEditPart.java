/*
 * Root GEF edit part for a CanvasBase. It makes one child part for each object the canvas holds
 * and puts each child back at the location the canvas stores for it. Connections on the canvas are
 * drawn antialiased and routed around figures. Layout editing and snap feedback are installed only
 * when the main canvas is editable. The snap helper used while dragging depends on which snap
 * options the viewer has turned on.
 */
package ics.eaat.abstractmodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.abstractui.figure.CanvasBaseFigure;
import ics.eaat.abstractmodeller.abstractui.policy.AppEditLayoutPolicy;
import ics.eaat.abstractmodeller.model.PrmClass;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ShortestPathConnectionRouter;
import org.eclipse.gef.CompoundSnapToHelper;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.SnapToGeometry;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.editpolicies.SnapFeedbackPolicy;
import org.eclipse.swt.SWT;

public class CanvasBaseEditPart extends AbstractPart
{
    /**
     * 
     * @param cb is the container of the object that this editpart represents.
     */
    public CanvasBaseEditPart(CanvasBase cb)
    {
        super(cb);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // A layout change on the canvas redraws only this part's own figure.
        if (evt.getPropertyName().equals("NodeLayout"))
        {
            refreshVisuals();
        }
        if (evt.getPropertyName().equals("NodeAddChild") ||
            evt.getPropertyName().equals("NodeRemoveChild"))
        {
            // Child parts are rebuilt first, so the location loop below also reaches newly created
            // parts.
            refreshChildren();
            
            // restore each child to the location stored in the canvas
            List<AbstractPart> children = getChildren();
            // Every child is assumed to be an AbstractPart, since only that type offers
            // setLocation.
            for (AbstractPart part : children)
            {
                part.setLocation(getCanvasBase().getObjectLocation(part.getModel()));
            }
            
        }
        if (evt.getPropertyName().equals("NodeRemoveChild"))
        {
            refreshChildren();
        }
    }

    private CanvasBase getCanvasBase()
    {
        return (CanvasBase) getModel();
    }

    @Override
    protected IFigure createFigure()
    {
        IFigure figure = new CanvasBaseFigure();

        ConnectionLayer connLayer = (ConnectionLayer) getLayer(LayerConstants.CONNECTION_LAYER);
        connLayer.setAntialias(SWT.ON);
        // The router uses this canvas figure, so connections are routed around the figures placed
        // on it rather than drawn straight through them.
        connLayer.setConnectionRouter(new ShortestPathConnectionRouter(figure));

        return figure;
    }

    @Override
    protected List<PrmClass> getModelChildren()
    {
        // The objects the canvas holds become the child model list, so each one gets an edit part
        // from the factory.
        return ((CanvasBase) getModel()).getObjects();
    }

    @Override
    protected void createEditPolicies()
    {
        if (!getMainCanvas().isReadOnly())
        {
             // Allows edits to the layout of the figures (eg: from create to canvas)
            installEditPolicy(EditPolicy.LAYOUT_ROLE, new AppEditLayoutPolicy(getCanvasBase()));
            // The snap-feedback policy draws guide lines while figures are dragged; it is
            // installed only on editable canvases, together with the layout policy.
            installEditPolicy("Snap Feedback", new SnapFeedbackPolicy());
        }
    }

    @Override
    public Object getAdapter(Class key)
    {
        if (key == SnapToHelper.class)
        {
            List<SnapToHelper> snapStrategies = new ArrayList<SnapToHelper>();
            Object val = getViewer().getProperty(
                SnapToGeometry.PROPERTY_SNAP_ENABLED);
            // Only an exact Boolean.TRUE turns a strategy on; an unset or null viewer property
            // leaves it off.
            if (Boolean.TRUE.equals(val))
            {
                snapStrategies.add(new SnapToGeometry(this));
            }
            val = getViewer().getProperty(
                SnapToGrid.PROPERTY_GRID_ENABLED);
            if (Boolean.TRUE.equals(val))
            {
                snapStrategies.add(new SnapToGrid(this));
            }

            // Example: if neither snap-to-geometry nor the grid is on, this returns null and
            // nothing snaps. If both are on, geometry is tried first, then the grid.
            if (snapStrategies.size() == 0)
            {
                return null;
            }
            else
            {
                return new CompoundSnapToHelper(snapStrategies
                    .toArray(new SnapToHelper[] {}));
            }
        }

        // Requests for any other adapter type go to the base class.
        return super.getAdapter(key);
    }

}
