/*
 * A GEF command that detaches a class from its superclass through the workbench controller and, on
 * undo, reattaches a superclass. Both constructors record the class and its superclass when the
 * command is created. Undo therefore restores the link captured then, not whatever the class
 * points to later.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Inheritance;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.throwables.exceptions.FaultyPostconditionException;
import ics.eaat.abstractmodeller.throwables.exceptions.FaultyPreconditionException;
import ics.eaat.abstractmodeller.throwables.exceptions.InCompatibleException;
import ics.eaat.abstractmodeller.throwables.exceptions.InvalidInputException;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class RemoveInheritanceCommand extends Command {

  /**
   * Set once in a constructor; superClass is the class that undo passes back to the controller.
   */
  private PrmClass prmClass, superClass;

  public RemoveInheritanceCommand(Inheritance inheritance) {

    super("Delete Inheritance");
    prmClass = inheritance.getPrmClass();
    superClass = inheritance.getSuperClass();

  }

  public RemoveInheritanceCommand(PrmClass prmClass) {
    super("Delete Inheritance");
    this.prmClass = prmClass;
    // Reads the superclass now; if this is null, canExecute and canUndo both return false.
    this.superClass = prmClass.getSuperclass();

  }

  @Override
  public boolean canExecute() {

    // The class must still have a superclass when the command runs, not only when it was built.
    if (prmClass == null || !prmClass.hasSuperclass() || superClass == null) {
      return false;
    }
    return true;
  }

  @Override
  public void execute() {
    // A FaultyPreconditionException from the controller is printed and not rethrown.
    if (prmClass.hasSuperclass() && superClass != null) {

      try {
        Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess()
            .removeSuperclass(prmClass);
      } catch (FaultyPreconditionException e) {
        e.printStackTrace();
      }

    }
  }

  @Override
  public boolean canUndo() {

    if (prmClass == null || superClass == null) {
      return false;
    }
    return true;
  }

  @Override
  public void undo() {

    // Each of the three controller exceptions is printed and not rethrown.
    if (superClass != null) {
      try {
        Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess()
            .setSuperclass(prmClass, superClass);
      } catch (FaultyPostconditionException e) {
        e.printStackTrace();
      } catch (InCompatibleException e) {
        e.printStackTrace();
      } catch (InvalidInputException e) {
        e.printStackTrace();
      }
    }
  }
}
