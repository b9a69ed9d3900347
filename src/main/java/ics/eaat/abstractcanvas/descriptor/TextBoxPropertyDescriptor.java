/*
 * Single-line text descriptor whose editor turns any incoming value into a String before display.
 */
package ics.eaat.abstractcanvas.descriptor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * A property edited in a single line of text. The edited value is a String; any other value is
 * shown as its text.
 */
public class TextBoxPropertyDescriptor extends AbstractPropertyDescriptor {

	public TextBoxPropertyDescriptor(Object id, String displayName, boolean multipleSelectionCompatible) {
		super(id, displayName, multipleSelectionCompatible);
	}

	public CellEditor createPropertyEditor(Composite parent) {
		return validated(new TextCellEditor(parent) {
			protected void doSetValue(Object value) {
				// TextCellEditor accepts only String values, so null becomes "" and, for example,
				// 42 becomes "42".
				super.doSetValue(value == null ? "" : value.toString());
			}
		});
	}
}
