/*
 * Shows a class in the outline with its name and the shared element icon, with its attributes as
 * child entries. Every property change redraws the label, and add-child and remove-child events
 * also rebuild the attribute list. Deleting is allowed only when the canvas is editable.
 */
package ics.eaat.abstractmodeller.abstractui.outline;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.abstractui.policy.DeletePolicy;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.PrmClass;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class PrmClassOutlineTreePart extends AbstractOutLineTreeEditPart {

	public PrmClassOutlineTreePart(CanvasBase mainCanvas)
	{
		super(mainCanvas);
	}
	
	@Override
	protected List<Attribute> getModelChildren()
	{
		return ((PrmClass) getModel()).getAttributes();
	}

	@Override
	protected void createEditPolicies()
	{
		if (getMainCanvas().isReadOnly() == false)
		{
			installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeletePolicy());
		}
	}

	@Override
	public void refreshVisuals()
	{
		PrmClass model = (PrmClass) getModel();
		this.setWidgetText(model.getName());
		Image image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT);
		this.setWidgetImage(image);
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		// The label is redrawn for every event, while only the two child events below also rebuild
		// the children.
		this.refreshVisuals();
		if (evt.getPropertyName().equals("NodeAddChild")) {
			this.refreshChildren();
		}
		if (evt.getPropertyName().equals("NodeRemoveChild"))
			this.refreshChildren();
	}
}
