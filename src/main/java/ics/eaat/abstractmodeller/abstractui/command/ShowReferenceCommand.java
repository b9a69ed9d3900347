/*
 * A GEF command that shows a reference on a meta canvas by removing it from the canvas's hidden
 * references, and hides it again on undo by adding it back.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractcanvas.MetaCanvasBase;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import org.eclipse.gef.commands.Command;

public class ShowReferenceCommand extends Command {

  private MetaCanvasBase canvasBase;
  private ReferenceSlot reference;

  public ShowReferenceCommand(MetaCanvasBase canvasBase, ReferenceSlot reference) {

    this.canvasBase = canvasBase;
    this.reference = reference;

  }

  @Override
  public boolean canExecute() {
    if (canvasBase == null || reference == null)
      return false;
    else
      return true;
  }

  @Override
  public boolean canUndo() {
    // Uses the same null checks as canExecute, because undo hands the same reference back to the
    // same canvas.
    if (canvasBase == null || reference == null)
      return false;
    else
      return true;
  }

  @Override
  public void execute() {
    canvasBase.removeHiddenReference(reference);

  }

  @Override
  public void undo() {
    canvasBase.addToHiddenReferences(reference);

  }

}
