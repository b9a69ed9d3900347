/*
 * Maps each model object to the GEF edit part that displays it. The model is checked against a
 * fixed chain of types and the first match wins, so order matters if one model type extends
 * another. Every part gets the factory's CanvasBase rather than the model, is given the model, and
 * is passed to registerPartModel before it is returned.
 */
package ics.eaat.abstractmodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractEditPartFactory;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.AttributeKinship;
import ics.eaat.abstractmodeller.model.Inheritance;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.OCLInvariant;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceLabel;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.TextNode;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class DefaultEditPartFactory extends AbstractEditPartFactory
{
    
    public DefaultEditPartFactory(CanvasBase cb)
    {
        super(cb);
    }
    
    public EditPart createEditPart(EditPart context, Object model)
    {
        // Each branch builds its part with the factory's canvas cb; the model object is attached
        // only after the chain.
        EditPart part = null;
        
        if (model instanceof PrmClass)
        {
            part = new PrmClassEditPart(cb);
        }
        else if (model instanceof Attribute)
        {
            part = new AttributeEditPart(cb);
        }
        else if (model instanceof CanvasBase)
        {
            part = new CanvasBaseEditPart(cb);
        }
        else if (model instanceof ReferenceSlot)
        {
            part = new ReferenceSlotEditPart(cb);
        }
        else if (model instanceof AttributeKinship)
        {
            part = new AttributekinshipEditPart(cb);
        }
        else if (model instanceof Inheritance)
        {
            part = new InheritanceEditPart(cb);
        }
        else if (model instanceof TextNode)
        {
            part = new TextNodeEditPart(cb);
        }
        else if (model instanceof OCLFunction)
        {
            part = new OCLOperationEditPart(cb);
        }
        else if (model instanceof OCLFunctionParameter)
        {
            part = new OCLOperationParameterEditPart(cb);
        }
        else if (model instanceof OCLInvariant)
        {
            part = new OCLInvariantEditPart(cb);
        }
        else if (model instanceof ReferenceLabel)
        {
            part = new LabelEditPart(cb);
        }
        
        ((AbstractGraphicalEditPart)part).setModel(model);
        
        // The model and its part are handed to the base factory's registerPartModel before the
        // part goes back to GEF.
        registerPartModel(model, part);
        
        return part;
    }
}
