/*
 * Ties listener registration to the edit part's life cycle, so outline parts hear their model only
 * while active.
 */
package ics.eaat.abstractmodeller.abstractui.outline;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.ModelNode;

import java.beans.PropertyChangeListener;

import org.eclipse.gef.editparts.AbstractTreeEditPart;

/**
 * Base of the outline tree parts. While active, a part listens to its model: a model node, or the
 * canvas for the root.
 */
public abstract class AbstractOutLineTreeEditPart extends AbstractTreeEditPart implements PropertyChangeListener {

	/**
	 * The canvas this outline belongs to, kept for subclasses; it is not necessarily the part's
	 * model.
	 */
	private CanvasBase mainCanvas;

	public AbstractOutLineTreeEditPart(CanvasBase mainCanvas)
	{
		this.mainCanvas = mainCanvas;
	}

	public CanvasBase getMainCanvas()
	{
		return mainCanvas;
	}

	@Override
	public void activate()
	{
		super.activate();
		// Any other model type gets no listener, so such a part never receives property changes.
		if (getModel() instanceof ModelNode)
			((ModelNode) getModel()).addPropertyChangeListener(this);
		else if (getModel() instanceof CanvasBase)
			((CanvasBase) getModel()).addPropertyChangeListener(this);
	}

	@Override
	public void deactivate()
	{
		// Removed before super.deactivate, mirroring activate, so an inactive part is no longer
		// notified by its model.
		if (getModel() instanceof ModelNode)
			((ModelNode) getModel()).removePropertyChangeListener(this);
		else if (getModel() instanceof CanvasBase)
			((CanvasBase) getModel()).removePropertyChangeListener(this);
		super.deactivate();
	}
}
