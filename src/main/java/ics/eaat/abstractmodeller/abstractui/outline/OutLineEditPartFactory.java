/*
 * Maps each model object to the outline part that displays it: a class, an attribute or the canvas
 * itself. Every part gets the canvas given at construction and is then bound to its model. Any
 * other model type yields null.
 */
package ics.eaat.abstractmodeller.abstractui.outline;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.PrmClass;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class OutLineEditPartFactory implements EditPartFactory {
	protected CanvasBase mainCanvas;

	public OutLineEditPartFactory(CanvasBase mainCanvas) {
		this.mainCanvas = mainCanvas;
	}

	public EditPart createEditPart(EditPart context, Object model) {

		EditPart part = null;
		if (model instanceof PrmClass)
			part = new PrmClassOutlineTreePart(mainCanvas);
		else if (model instanceof Attribute)
			part = new AttributeOutlineTreePart(mainCanvas);
		else if (model instanceof CanvasBase) {
			part = new EditorCanvasOutLineEditPart(mainCanvas);
		}

		if (part != null)
			part.setModel(model);
		return part;
	}
}
