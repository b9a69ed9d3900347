/*
 * Boolean descriptor whose checkbox cell editor converts any incoming value through its text
 * before setting it.
 */
package ics.eaat.abstractcanvas.descriptor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * A boolean property, toggled by a click on its value. The edited value is a Boolean; it may also
 * come as "true" or "false".
 */
public class CheckBoxPropertyDescriptor extends AbstractPropertyDescriptor {

	public CheckBoxPropertyDescriptor(Object id, String displayName, boolean multipleSelectionCompatible) {
		super(id, displayName, multipleSelectionCompatible);
	}

	public CellEditor createPropertyEditor(Composite parent) {
		return validated(new CheckboxCellEditor(parent) {
			protected void doSetValue(Object value) {
				// Boolean.TRUE or the text "TRUE" in any case gives true; null, "yes" or any other
				// value gives false.
				super.doSetValue(Boolean.valueOf(String.valueOf(value)));
			}
		});
	}
}
