/*
 * A GEF command that replaces the bend points a canvas keeps for one object, and on undo puts back
 * the points read at construction.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractcanvas.CanvasBase;

import java.util.ArrayList;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

public class SetBendPointCommand extends Command {

  private ArrayList<Point> points;
  private CanvasBase cb;
  private Object obj;
  private ArrayList<Point> oldPoints;

  public SetBendPointCommand(CanvasBase cb, Object obj, ArrayList<Point> points) {

    this.cb = cb;
    // Read before the command runs; if the canvas returns null here, undo leaves the points
    // unchanged.
    this.oldPoints = cb.getBendPoints(obj);
    this.obj = obj;
    this.points = points;
  }

  @Override
  public boolean canExecute() {
    if (cb == null || obj == null || points == null)
      return false;
    else
      return true;
  }

  @Override
  public void execute() {

    cb.setBendPoints(obj, points);
  }

  @Override
  public void undo() {

    if (oldPoints != null)
      cb.setBendPoints(obj, oldPoints);
  }
}
