/*
 * A direct-edit manager for name labels. It seeds the text cell editor with a supplied value
 * instead of the label text, and matches the label's font.
 */
package ics.eaat.abstractmodeller.abstractui.policy;

import org.eclipse.draw2d.Label;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.swt.widgets.Text;

/**
 * Opens a text cell editor over a name label. The editor starts with the given value, not with
 * the label's text, because labels also show decoration such as "name(" or ", id". On commit GEF
 * sends a direct-edit request, which NameDirectEditPolicy turns into a rename command.
 */
public class NameEditManager extends DirectEditManager {

	private Label label;
	private String initialValue;

	public NameEditManager(GraphicalEditPart source, Class editorType, CellEditorLocator locator,
			Label label, String initialValue) {
		super(source, editorType, locator);
		this.label = label;
		this.initialValue = initialValue;
	}

	@Override
	protected void initCellEditor() {
		// initCellEditor runs once the cell editor exists and before it is shown, so the supplied
		// value replaces whatever the editor started with.
		getCellEditor().setValue(initialValue);
		Text text = (Text) getCellEditor().getControl();
		// The label's font keeps the text the same size while editing, which NameEditorLocator's
		// size calculation relies on.
		text.setFont(label.getFont());
		// The whole name is selected, so typing replaces it.
		text.selectAll();
	}
}
