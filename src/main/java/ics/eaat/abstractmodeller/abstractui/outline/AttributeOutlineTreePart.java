/*
 * Shows an attribute as a leaf entry in the outline tree. Its label is the attribute's name with
 * the workbench's shared element icon, and any property change on the model redraws that label.
 * When the canvas is editable, the entry can also be deleted and can serve as an end of an
 * attribute connection.
 */
package ics.eaat.abstractmodeller.abstractui.outline;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.abstractui.policy.AttributeConnectionPolicy;
import ics.eaat.abstractmodeller.abstractui.policy.DeletePolicy;
import ics.eaat.abstractmodeller.model.Attribute;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class AttributeOutlineTreePart extends AbstractOutLineTreeEditPart {

	public AttributeOutlineTreePart(CanvasBase mainCanvas)
	{
		super(mainCanvas);
	}

	@Override
	protected List getModelChildren()
	{
		// A fresh empty list is returned on every call, so an attribute never has entries below it
		// in the tree.
		return new ArrayList();
	}

	@Override
	protected void createEditPolicies()
	{
		// A read-only canvas gets no policies, so delete and connection requests on this entry
		// produce no command.
		if (getMainCanvas().isReadOnly() == false)
		{
			installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeletePolicy());
			installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new AttributeConnectionPolicy());
		}
	}

	@Override
	public void refreshVisuals()
	{
		Attribute model = (Attribute) getModel();
		this.setWidgetText(model.getName());
		Image image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT);
		this.setWidgetImage(image);
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		this.refreshVisuals();
	}
}
