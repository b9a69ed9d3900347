/*
 * Acts as the root outline entry for a whole canvas, with the canvas's classes as its children in
 * sorted order. It shows only the shared element icon and no text. It rebuilds its child list only
 * on add-child and remove-child events.
 */
package ics.eaat.abstractmodeller.abstractui.outline;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.PrmClass;

import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class EditorCanvasOutLineEditPart extends AbstractOutLineTreeEditPart {

	public EditorCanvasOutLineEditPart(CanvasBase mainCanvas)
	{
		super(mainCanvas);
	}

	@Override
	protected List<PrmClass> getModelChildren()
	{
		List<PrmClass> list = ((CanvasBase) getModel()).getContents();
		// Collections.sort relies on PrmClass being Comparable, and that ordering decides the
		// order of class entries in the tree.
		Collections.sort(list);
		return list;
	}

	@Override
	public void refreshVisuals()
	{
		Image image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT);
		this.setWidgetImage(image);
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("NodeAddChild")) {
			this.refreshChildren();
		}
		if (evt.getPropertyName().equals("NodeRemoveChild"))
			this.refreshChildren();
	}
}
