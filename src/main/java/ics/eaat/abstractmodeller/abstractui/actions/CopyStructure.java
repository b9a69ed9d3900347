/*
 * Clipboard record pairing a model object with its layout on the canvas. CutAction fills the
 * bounds for a class or the bend points for a connection, leaving the other null, and PasteAction
 * reads them back.
 */
package ics.eaat.abstractmodeller.abstractui.actions;

import java.util.ArrayList;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class CopyStructure {
	private Object object;
	private Rectangle rectangle;
	private ArrayList<Point> bendingPoints;
	
	public CopyStructure(Object object, Rectangle rectangle, ArrayList<Point> bendingPoints){
		this.object = object;
		this.rectangle = rectangle;
		this.bendingPoints = bendingPoints;
	}
	
	public Object getObject(){
		return object;
	}
	
	public Rectangle getRectangle(){
		return rectangle;
	}
	
	public ArrayList<Point> getBendingPoints(){
		return bendingPoints;
	}
}
