/*
 * Contract of a canvas that holds objects of type T. It covers the canvas's name and read-only
 * flag, the set of shown objects with their bounds, the bend points of connection models, viewer
 * helpers for the grid and scrolling, and property-change listeners. saveCanvasDetails and
 * resolveCanvasDocument round-trip the layout through an XmlCanvasDescriptor. MetaAbstractEditor
 * uses them when its editor closes and when it opens.
 */
package ics.eaat.abstractcanvas;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * A canvas that shows objects of type T. The canvas is also the content model of its viewer and
 * of its outline, and the property source of the canvas edit part.
 */
public interface CanvasBase<T> extends IPropertySource {

	/**
	 * How connections are routed. No routing method is offered yet: the viewer's router is used.
	 */
	enum RoutingMethod {
	}

	/**
	 * In MetaAbstractEditor this name is also the name of the view and of the descriptor written
	 * on close.
	 */
	String getName();

	void rename(String name);

	boolean isReadOnly();

	/**
	 * The live list of the objects shown on the canvas.
	 */
	List getObjects();

	/**
	 * A new list that the caller may sort.
	 */
	List getContents();

	/**
	 * Returns true only when the object was not shown before and has been added.
	 */
	boolean addObject(T object);

	boolean removeObject(T object);

	boolean containsObject(T object);

	void setObjectLocation(T object, Rectangle rect);

	/**
	 * Null while no location is known for the object.
	 */
	Rectangle getObjectLocation(T object);

	/**
	 * Null when the connection model has no connection part.
	 */
	ArrayList<Point> getBendPoints(Object connection);

	void setBendPoints(Object connection, ArrayList<Point> points);

	/**
	 * Adds the scroll offset of the viewer to the point.
	 */
	Point translate(Point p);

	void befireGridVisible();

	void afterGridHidden();

	/**
	 * Null while no outline page is shown.
	 */
	IFigure getThumbnail();

	/**
	 * Listeners get the "NodeAddChild" and "NodeRemoveChild" events of the canvas.
	 */
	void addPropertyChangeListener(PropertyChangeListener listener);

	/**
	 * Takes the listener instance that was passed to addPropertyChangeListener.
	 */
	void removePropertyChangeListener(PropertyChangeListener listener);

	/**
	 * Writes the layout of the canvas into the descriptor.
	 */
	void saveCanvasDetails(XmlCanvasDescriptor descriptor);

	/**
	 * Rebuilds the canvas from a descriptor written by saveCanvasDetails.
	 */
	void resolveCanvasDocument(XmlCanvasDescriptor descriptor);
}
