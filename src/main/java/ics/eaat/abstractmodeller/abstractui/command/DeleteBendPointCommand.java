/*
 * Removes the bend point at an index from a connection. On undo the same point is inserted back at
 * that index.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractcanvas.AbstractConnectionPart;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

public class DeleteBendPointCommand extends Command {

	private AbstractConnectionPart connection;
	private Point point;
	private int index;

	public DeleteBendPointCommand(AbstractConnectionPart connection, int index) {
		this.connection = connection;
		this.index = index;
		// The point is read at construction, so undo restores the point that was at the index
		// then, even if the list changed before execute.
		this.point = connection.getBendPoints().get(index);
	}

	@Override
	public boolean canExecute() {
		if (connection == null || point == null) {
			return false;
		}
		return true;
	}

	@Override
	public void execute() {
		connection.removeBendPoint(index);
	}

	@Override
	public void undo() {
		connection.addToBendPoints(point, index);
	}

}
