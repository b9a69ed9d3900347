/*
 * Base part that keeps a copy of its bounds in rect and hands them to the parent figure's layout
 * as the figure's constraint. setLocation tolerates null and delegates to setLayout, and it is
 * what the factory's setDefaultLocations calls. Activation registers the part as a property
 * listener on its model and deactivation removes it, through the package-level listen helper that
 * AbstractConnectionPart also uses. For a canvas model, the part answers IPropertySource with the
 * canvas itself.
 */
package ics.eaat.abstractcanvas;

import ics.eaat.abstractmodeller.model.ModelNode;

import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Base of the edit parts of the objects on a canvas. While active, the part listens to its model.
 */
public abstract class AbstractPart extends AbstractGraphicalEditPart implements PropertyChangeListener {

	/**
	 * The current bounds of the part.
	 */
	protected Rectangle rect;

	private CanvasBase mainCanvas;

	protected AbstractPart(CanvasBase mainCanvas) {
		this.mainCanvas = mainCanvas;
	}

	public CanvasBase getMainCanvas() {
		return mainCanvas;
	}

	/**
	 * Moves the part to the given bounds. Null, for an object whose location is not known yet,
	 * leaves the part where it is.
	 */
	public void setLocation(Rectangle r) {
		if (r != null)
			setLayout(r);
	}

	/**
	 * Keeps a copy of the bounds and applies it to the figure in its parent.
	 */
	public void setLayout(Rectangle r) {
		// Copied so that a caller who later changes its own rectangle does not move the part.
		rect = r.getCopy();
		IFigure figure = getFigure();
		// Before the figure has a parent there is no layout to take the constraint, so the bounds
		// are only stored.
		if (figure.getParent() != null)
			figure.getParent().setConstraint(figure, rect);
	}

	/**
	 * A copy of the current bounds, or null when none are set.
	 */
	public Rectangle getLayout() {
		return rect == null ? null : rect.getCopy();
	}

	public void activate() {
		super.activate();
		// Listening starts after super.activate and stops before super.deactivate, so events reach
		// only an active part.
		listen(getModel(), this, true);
	}

	public void deactivate() {
		listen(getModel(), this, false);
		super.deactivate();
	}

	/**
	 * The canvas is the property source of its own part.
	 */
	public Object getAdapter(Class key) {
		// Only IPropertySource is redirected; every other key, and a non-canvas model, falls
		// through to the default adapter lookup.
		if (key == IPropertySource.class && getModel() instanceof CanvasBase)
			return getModel();
		return super.getAdapter(key);
	}

	/**
	 * Adds the listener to, or removes it from, a model node or a canvas. Other models send no
	 * events.
	 */
	static void listen(Object model, PropertyChangeListener listener, boolean add) {
		// A model of neither type is ignored both when adding and when removing, so the two calls
		// stay symmetric.
		if (model instanceof ModelNode) {
			if (add)
				((ModelNode) model).addPropertyChangeListener(listener);
			else
				((ModelNode) model).removePropertyChangeListener(listener);
		} else if (model instanceof CanvasBase) {
			if (add)
				((CanvasBase) model).addPropertyChangeListener(listener);
			else
				((CanvasBase) model).removePropertyChangeListener(listener);
		}
	}
}
