/*
 * Read-only combo over the bundle's icon names, with an empty entry added at index 0. Values cross
 * the editor as names and are converted to and from combo indexes.
 */
package ics.eaat.abstractcanvas.descriptor;

import ics.eaat.images.ImageIconBundle;

import java.util.Arrays;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * An icon chosen by its name from the icons of ImageIconBundle. The value is the name; the empty
 * name stands for no icon.
 */
public class ImagePropertyDescriptor extends AbstractPropertyDescriptor {

	public ImagePropertyDescriptor(Object id, String displayName, boolean multipleSelectionCompatible) {
		super(id, displayName, multipleSelectionCompatible);
	}

	public CellEditor createPropertyEditor(Composite parent) {
		String[] icons = ImageIconBundle.getIconNames();
		// One slot longer than the icon list: with icons a and b the combo shows "", a, b, and a
		// sits at index 1.
		final String[] names = new String[icons.length + 1];
		names[0] = "";
		System.arraycopy(icons, 0, names, 1, icons.length);
		return validated(new ComboBoxCellEditor(parent, names, SWT.READ_ONLY) {
			protected Object doGetValue() {
				int index = (Integer) super.doGetValue();
				// A negative index, meaning nothing is selected, gives null.
				return index < 0 ? null : names[index];
			}

			protected void doSetValue(Object value) {
				// indexOf is -1 for null or an unknown name, and max turns that into 0, the empty
				// entry.
				super.doSetValue(Math.max(0, Arrays.asList(names).indexOf(value)));
			}
		});
	}
}
