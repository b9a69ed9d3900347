/*
 * Holds a connection's bend points in a private list and gives them to the connection figure as
 * absolute bendpoints, which become its routing constraint. The single-point edits change the list
 * and redraw at once. setBendPoints only swaps the list, so the points appear at the next refresh,
 * which runs refreshVisuals, or at any property change of the model. Listening to the model
 * follows activate and deactivate through AbstractPart.listen.
 */
package ics.eaat.abstractcanvas;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;

/**
 * Base of the connection parts on a canvas. The part keeps the bend points of its connection, in
 * the coordinates of the canvas, and routes the figure through them. While active, the part
 * listens to its model.
 */
public abstract class AbstractConnectionPart extends AbstractConnectionEditPart implements PropertyChangeListener {

	private CanvasBase mainCanvas;
	/**
	 * Starts empty, and lists are copied both on the way in and on the way out, so only this
	 * part's own methods change it.
	 */
	private ArrayList<Point> bendPoints = new ArrayList<Point>();

	protected AbstractConnectionPart(CanvasBase mainCanvas) {
		this.mainCanvas = mainCanvas;
	}

	protected CanvasBase getMainCanvas() {
		return mainCanvas;
	}

	/**
	 * A copy of the bend points, never null.
	 */
	public ArrayList<Point> getBendPoints() {
		return new ArrayList<Point>(bendPoints);
	}

	/**
	 * Replaces the bend points by a copy of the list. The caller refreshes the part.
	 */
	public void setBendPoints(ArrayList<Point> points) {
		bendPoints = new ArrayList<Point>(points);
	}

	public void setBendPoint(int index, Point point) {
		// An index outside 0..size-1 throws IndexOutOfBoundsException before the figure is
		// touched, leaving the drawing as it was.
		bendPoints.set(index, point);
		refreshBendPoints();
	}

	public void removeBendPoint(int index) {
		bendPoints.remove(index);
		refreshBendPoints();
	}

	public void addToBendPoints(Point point, int index) {
		// Here index may equal size, which appends; for example, with two points, index 2 adds a
		// third at the end.
		bendPoints.add(index, point);
		refreshBendPoints();
	}

	/**
	 * Gives the figure the bend points as its routing constraint.
	 */
	public void refreshBendPoints() {
		// A fresh constraint list is built on each call, so the figure never shares this part's
		// list.
		ArrayList<AbsoluteBendpoint> constraint = new ArrayList<AbsoluteBendpoint>();
		for (Point point : bendPoints)
			constraint.add(new AbsoluteBendpoint(point));
		getConnectionFigure().setRoutingConstraint(constraint);
	}

	protected void refreshVisuals() {
		refreshBendPoints();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Every property event triggers a full refresh, which in turn rebuilds the routing
		// constraint through refreshVisuals.
		refresh();
	}

	public void activate() {
		super.activate();
		AbstractPart.listen(getModel(), this, true);
	}

	public void deactivate() {
		AbstractPart.listen(getModel(), this, false);
		super.deactivate();
	}
}
