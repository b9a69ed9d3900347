/*
 * Colour descriptor that stays available when several elements are selected, and edits through a
 * ColorCellEditor passed through validated.
 */
package ics.eaat.abstractcanvas.descriptor;

import ics.eaat.abstractmodeller.model.Attribute;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColorCellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * The colour of an attribute, chosen in the colour dialog. The value is an RGB, read and written
 * through the attribute's property source.
 */
public class AttributeColorOptionDescriptor extends AbstractPropertyDescriptor {

	public AttributeColorOptionDescriptor(Object id, String displayName, Attribute attribute) {
		// true keeps the colour editable when several attributes are selected together.
		super(id, displayName, true);
	}

	public CellEditor createPropertyEditor(Composite parent) {
		return validated(new ColorCellEditor(parent));
	}
}
