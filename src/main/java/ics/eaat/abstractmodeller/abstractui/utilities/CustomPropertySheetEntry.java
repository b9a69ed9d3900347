package ics.eaat.abstractmodeller.abstractui.utilities;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertySheetEntry;

/**
 * Property edits go through the given command stack so they can be undone.
 * (GEF 3.2.100's UndoablePropertySheetEntry is final and its SetValueCommand is not public, so
 * the entry turns a changed value into its own command.)
 */
public class CustomPropertySheetEntry extends PropertySheetEntry {

	private CommandStack commandStack;
	private CommandStackListener listener;

	public CustomPropertySheetEntry(CommandStack commandStack) {
		this.commandStack = commandStack;
		// The rows show the current values after every change of the stack, undo and redo too.
		listener = event -> refreshFromRoot();
		commandStack.addCommandStackListener(listener);
	}

	private CustomPropertySheetEntry(CustomPropertySheetEntry parent) {
		commandStack = parent.commandStack;
	}

	protected PropertySheetEntry createChildEntry() {
		return new CustomPropertySheetEntry(this);
	}

	public void dispose() {
		if (listener != null)
			commandStack.removeCommandStackListener(listener);
		super.dispose();
	}

	/**
	 * The edited value of the child row is set on every selected source by one command.
	 */
	protected void valueChanged(PropertySheetEntry child) {
		CustomPropertySheetEntry entry = (CustomPropertySheetEntry) child;
		Object[] values = getValues();
		CompoundCommand cc = new CompoundCommand(entry.getDisplayName());
		for (int i = 0; i < values.length; i++)
			cc.add(new SetValueCommand(getPropertySource(values[i]), entry.getDescriptor().getId(), entry.getEditValue(i)));
		commandStack.execute(cc);
	}

	private static class SetValueCommand extends Command {
		private IPropertySource source;
		private Object id;
		private Object value;
		private Object oldValue;

		SetValueCommand(IPropertySource source, Object id, Object value) {
			this.source = source;
			this.id = id;
			this.value = value;
		}

		public void execute() {
			oldValue = source.getPropertyValue(id);
			if (oldValue instanceof IPropertySource)
				oldValue = ((IPropertySource) oldValue).getEditableValue();
			source.setPropertyValue(id, value);
		}

		public void undo() {
			source.setPropertyValue(id, oldValue);
		}
	}
}
