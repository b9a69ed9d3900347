/*
 * Common constructor and helper for the canvas property descriptors. Multiple-selection
 * compatibility is mapped onto PropertyDescriptor's always-incompatible flag. validated attaches
 * the descriptor's validator to each cell editor that a subclass creates.
 */
package ics.eaat.abstractcanvas.descriptor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Base of the property descriptors of the canvases. A descriptor that is not compatible with
 * multiple selection is left out while several elements are selected.
 */
public abstract class AbstractPropertyDescriptor extends PropertyDescriptor {

	protected AbstractPropertyDescriptor(Object id, String displayName, boolean multipleSelectionCompatible) {
		super(id, displayName);
		// Inverted because the flag marks the descriptors to drop when more than one element is
		// selected.
		setAlwaysIncompatible(!multipleSelectionCompatible);
	}

	/**
	 * Gives the editor the validator of this descriptor, if one is set, and returns it.
	 */
	protected CellEditor validated(CellEditor editor) {
		// Without a validator the editor is returned unchanged.
		if (getValidator() != null)
			editor.setValidator(getValidator());
		return editor;
	}
}
