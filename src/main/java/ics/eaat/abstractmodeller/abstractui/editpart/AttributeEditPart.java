/*
 * GEF edit part that shows one Attribute of a class as a figure and keeps it in sync with model
 * events. Renames redraw the label; new connection events rebuild the connection parts.
 * Connections use the attribute's kinships: child kinships start here and parent kinships end
 * here. Editing features are installed only when the main canvas is not read-only. Dragging an
 * attribute moves its containing class instead.
 */
package ics.eaat.abstractmodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractcanvas.MetaCanvasBase;
import ics.eaat.abstractmodeller.abstractui.figure.AttributeFigure;
import ics.eaat.abstractmodeller.abstractui.policy.AttributeConnectionPolicy;
import ics.eaat.abstractmodeller.abstractui.policy.DeletePolicy;
import ics.eaat.abstractmodeller.abstractui.policy.NameDirectEditPolicy;
import ics.eaat.abstractmodeller.abstractui.policy.NameEditManager;
import ics.eaat.abstractmodeller.abstractui.policy.NameEditorLocator;
import ics.eaat.abstractmodeller.model.Attribute;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.tools.DragEditPartsTracker;
import org.eclipse.jface.viewers.TextCellEditor;

public class AttributeEditPart extends AbstractPart implements NodeEditPart
{
    /**
     * 
     * @param cb is the container of the object that this editpart represents.
     */
    public AttributeEditPart(CanvasBase cb)
    {
        super(cb);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // The three checks are independent ifs, so each event name triggers only its own refresh;
        // other events are ignored.
        if (evt.getPropertyName().equals("AttributeName"))
        {
            refreshVisuals();
        }
        if (evt.getPropertyName().equals("NodeSourceAddConnection"))
        {
            refreshSourceConnections();
        }
        if (evt.getPropertyName().equals("NodeTargetAddConnection"))
        {
            refreshTargetConnections();
        }
    }

    @Override
    protected List getModelChildren()
    {
        // Attributes have no nested model elements, so an empty list keeps GEF from creating child
        // parts.
        return new ArrayList();
    }

    @Override
    protected IFigure createFigure()
    { 
        AttributeFigure figure = new AttributeFigure(this);
        
        Attribute value = (Attribute) getModel();
        // Attributes copied down from a superclass are marked on the figure, so they look
        // different from the class's own attributes.
        if (value.isSuperReplication())
        {
            figure.setInherited();
        }
        
        return figure;
    }
    
    public int getIndexInParent()
    {
        // Get the parent
        PrmClassEditPart parent = (PrmClassEditPart) getParent();
        // This assumes the parent part is a PrmClassEditPart; under any other parent the cast
        // fails. The position comes from the parent's own ordering of its attributes.
        return parent.getIndexOfAttribute((Attribute) getModel());
    }

    @Override
    protected void refreshVisuals()
    {
        AttributeFigure figure = (AttributeFigure) getFigure();
        Attribute model = (Attribute) getModel();

        // Only the name is copied to the figure, which is why the AttributeName event needs
        // nothing more than refreshVisuals.
        figure.setName(model.getName());
    }

    @Override
    protected void createEditPolicies()
    {
        // On a read-only canvas no policies are installed, so delete, connection creation and
        // direct editing are all unavailable.
        if (!getMainCanvas().isReadOnly())
        {
            installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeletePolicy());
            installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new AttributeConnectionPolicy());
            installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new NameDirectEditPolicy());
        }
    }
    
    @Override
    public void performRequest(Request request)
    {
        // A double-click (REQ_OPEN) starts name editing just as an explicit direct-edit request
        // does, but only on an editable canvas.
        if ((request.getType() == RequestConstants.REQ_DIRECT_EDIT ||
            request.getType() == RequestConstants.REQ_OPEN) && !getMainCanvas().isReadOnly())
        {
            performDirectEditing();
        }
    }

    /**
     * Allows for Attribute editing
     */
    private void performDirectEditing()
    {
        // The main canvas must be a MetaCanvasBase for this cast to hold.
        MetaCanvasBase cb = (MetaCanvasBase)getMainCanvas();
        // Editing is offered only while attributes are visible, because the editor is placed over
        // the attribute's name label.
        if (cb.isClassAttributesVisible())
        {
            Label lbl = ((AttributeFigure) getFigure()).getNameLabel();
            // The cell editor opens over the name label and starts with the attribute's current
            // name.
            NameEditManager manager = new NameEditManager(this, TextCellEditor.class, new NameEditorLocator(lbl), lbl, ((Attribute) getModel()).getName());
            manager.show();
        }
    }

    public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection)
    {
        // Each of the four anchor methods returns a ChopboxAnchor on this figure, so every
        // connection meets the attribute at the edge of its bounds, aimed at the centre.
        return new ChopboxAnchor(getFigure());
    }

    public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection)
    {
        return new ChopboxAnchor(getFigure());
    }

    public ConnectionAnchor getSourceConnectionAnchor(Request request)
    {
        return new ChopboxAnchor(getFigure());
    }

    public ConnectionAnchor getTargetConnectionAnchor(Request request)
    {
        return new ChopboxAnchor(getFigure());
    }

    @Override
    public List getModelSourceConnections()
    {
        Attribute attribute = (Attribute) getModel();

        // Kinships to this attribute's children are drawn with this attribute as their source.
        return attribute.getChildAttributeKinships();
    }

    @Override
    public List getModelTargetConnections()
    {
        Attribute attribute = (Attribute) getModel();

        // Kinships to this attribute's parents end at this attribute.
        return attribute.getParentAttributeKinships();
    }

    @Override
    public Object getAdapter(Class key)
    {
        // Adapters are looked up for the model object, not for the edit part, through the platform
        // adapter manager.
        return Platform.getAdapterManager().getAdapter(getModel(), key);
    }

    /**
     * Ensures that if we move an attribute it is because we want to move the
     * rectangle -- not the attribute
     */
    @Override
    public DragTracker getDragTracker(Request request)
    {
        return new DragEditPartsTracker(this)
        {
            @Override
            protected List createOperationSet()
            {
                // The set of parts to move is built as usual, then changed below.
                List operationSet = super.createOperationSet();

                // The attribute part is swapped for its parent, so the drag moves the whole class
                // figure and leaves the attribute where it is inside it.
                operationSet.remove(getSourceEditPart());
                operationSet.add(getSourceEditPart().getParent());

                return operationSet;
            }
        };
    }

}
