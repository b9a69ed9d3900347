/*
 * Multi-line text descriptor. Its dialog cell editor opens an InputDialog seeded with the current
 * value, with a text box that wraps and scrolls, and returns the text only on OK.
 */
package ics.eaat.abstractcanvas.descriptor;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A String property of several lines, edited in a dialog. A read-only one has no editor.
 */
public class TextAreaPropertyDescriptor extends AbstractPropertyDescriptor {

	private boolean readOnly;

	public TextAreaPropertyDescriptor(Object id, String displayName, boolean multipleSelectionCompatible, boolean readOnly) {
		super(id, displayName, multipleSelectionCompatible);
		this.readOnly = readOnly;
	}

	public CellEditor createPropertyEditor(Composite parent) {
		if (readOnly)
			return null;
		return validated(new DialogCellEditor(parent) {
			protected Object openDialogBox(Control cellEditorWindow) {
				Object value = getValue();
				// A null value starts the box empty; the null message and null validator leave the
				// dialog with no prompt text and no input checking.
				InputDialog dialog = new InputDialog(cellEditorWindow.getShell(), getDisplayName(), null,
						value == null ? "" : value.toString(), null) {
					protected int getInputTextStyle() {
						// Replaces the single-line style, so the text can hold several lines, wrap
						// and scroll vertically.
						return SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER;
					}

					protected Control createDialogArea(Composite parent) {
						Control area = super.createDialogArea(parent);
						((GridData) getText().getLayoutData()).heightHint = 120;
						return area;
					}
				};
				// Cancel returns null, which leaves the property unchanged.
				return dialog.open() == Window.OK ? dialog.getValue() : null;
			}
		});
	}
}
