/*
 * Inserts a bend point into a connection at a given index, and removes the point at that index on
 * undo.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractcanvas.AbstractConnectionPart;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

public class CreateBendPointCommand extends Command {

	private AbstractConnectionPart connection;
	private Point point;
	private int index;

	public CreateBendPointCommand(AbstractConnectionPart connection,
			Point point, int index) {
		this.connection = connection;
		this.point = point;
		this.index = index;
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
		connection.addToBendPoints(point, index);
	}

	@Override
	public void undo() {
		// Undo removes by position, so it relies on the inserted point still being at that index,
		// as it is right after execute.
		connection.removeBendPoint(index);
	}

}
