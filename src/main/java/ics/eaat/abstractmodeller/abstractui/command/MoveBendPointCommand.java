/*
 * Moves one bend point of a connection part to a new position, and remembers the point it replaced
 * so undo can put it back.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractcanvas.AbstractConnectionPart;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

public class MoveBendPointCommand extends Command {
	
	private AbstractConnectionPart connection;
	private Point oldPoint, newPoint;
	private int index;
	
	public MoveBendPointCommand(AbstractConnectionPart connection, Point newPoint, int index) {
		this.connection = connection;
		this.newPoint = newPoint;
		this.index = index;
	}

	public boolean canExecute() {
		if(connection != null && newPoint != null)
			return true;
		return false;
	}
	
	public void execute() {
		// The previous point is read at execute time, so undo restores whatever sat at this index
		// just before the move. The same index is used for reading and for both setBendPoint
		// calls.
		this.oldPoint = connection.getBendPoints().get(index);
		connection.setBendPoint(index, newPoint);
	}
	
	public void undo() {
		connection.setBendPoint(index, oldPoint);
	}
}
