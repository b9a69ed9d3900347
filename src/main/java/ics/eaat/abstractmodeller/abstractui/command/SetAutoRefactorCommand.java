/*
 * A GEF command that sets the controller's auto-refactor flag and puts back the earlier value on
 * undo.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class SetAutoRefactorCommand extends Command {

  private boolean oldAutoRefactor, autoRefactor;
  private Controller controller;

  public SetAutoRefactorCommand(boolean autoRefactor) {
    super("Auto Refactor");
    this.autoRefactor = autoRefactor;
    controller = Controller.getIntance(PlatformUI.getWorkbench());
    // Read at construction, so undo restores the flag as it was when the command was created, not
    // when it ran.
    this.oldAutoRefactor = controller.getControllerAccess().isRefactor();
  }

  @Override
  public void execute() {
    controller.getControllerAccess().setRefactor(autoRefactor);
  }

  @Override
  public void undo() {
    controller.getControllerAccess().setRefactor(oldAutoRefactor);
  }
}
