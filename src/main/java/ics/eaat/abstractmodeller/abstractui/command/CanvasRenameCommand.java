/*
 * Renames a canvas directly through its rename method. The name it had at construction is kept for
 * undo.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractcanvas.CanvasBase;

import org.eclipse.gef.commands.Command;

public class CanvasRenameCommand extends Command {

	private CanvasBase cb;
	private String name;
	private String oldName;

	public CanvasRenameCommand(CanvasBase cb, String name) {
		this.cb = cb;
		this.name = name;
		this.oldName = cb.getName();
	}

	@Override
	public boolean canExecute() {
		if (cb == null || name == null || name.equals("")
				|| name.equals(oldName)) {
			return false;
		}
		return true;
	}

	@Override
	public void execute() {
		cb.rename(name);
	}

	@Override
	public boolean canUndo() {
		// Undo reuses this test, so undo is disabled whenever the new name equals the old one or
		// is empty.
		return canExecute();
	}

	@Override
	public void undo() {
		cb.rename(oldName);
	}

}
