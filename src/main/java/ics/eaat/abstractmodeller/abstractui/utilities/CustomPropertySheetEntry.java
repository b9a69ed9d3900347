package ics.eaat.abstractmodeller.abstractui.utilities;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.ui.properties.UndoablePropertySheetEntry;

/**
 * Property edits go through the given command stack so they can be undone.
 */
public class CustomPropertySheetEntry extends UndoablePropertySheetEntry {

	public CustomPropertySheetEntry(CommandStack commandStack) {
		super(commandStack);
	}
	


}
