/*
 * Wraps a single GEF CommandStack whose execute, undo and redo raise a flag while they run, so
 * that only top-level commands enter the history.
 */
package ics.eaat.abstractmodeller.controller;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;

/**
 * The one undo history of the modeller, shared by every canvas editor. A command executed while
 * the stack executes, undoes or redoes another (a zoom change, or the command a property source
 * runs for a property row's edit) runs as part of that one and is not recorded.
 */
public class EditingDomain {

	private final CommandStack commandStack = new CommandStack() {

		// Set by every top-level call and cleared in a finally block, so a command that throws
		// does not leave later commands unrecorded.
		private boolean replaying;

		public void execute(Command command) {
			if (!replaying) {
				replaying = true;
				try {
					super.execute(command);
				} finally {
					replaying = false;
				}
			} else if (command != null && command.canExecute()) {
				command.execute();
			}
		}

		public void undo() {
			replaying = true;
			try {
				super.undo();
			} finally {
				replaying = false;
			}
		}

		public void redo() {
			replaying = true;
			try {
				super.redo();
			} finally {
				replaying = false;
			}
		}
	};

	public CommandStack getCommandStack() {
		return commandStack;
	}

	/**
	 * Null and non-executable commands are ignored.
	 */
	public void executeCommand(Command command) {
		commandStack.execute(command);
	}

	public void undo() {
		commandStack.undo();
	}

	public void redo() {
		commandStack.redo();
	}

	public boolean canUnDo() {
		return commandStack.canUndo();
	}

	public boolean canReDo() {
		return commandStack.canRedo();
	}

	public void addToCommandStackListener(CommandStackListener listener) {
		commandStack.addCommandStackListener(listener);
	}
}
