/*
 * Descriptor for one of a fixed set of labels, stored as an index. The read-only combo editor
 * accepts the index as an Integer or as text. The default label provider maps an index back to its
 * label for display.
 */
package ics.eaat.abstractcanvas.descriptor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * A property chosen from a list of labels. The value is the Integer index of the label; it may
 * also come as the index in text.
 */
public class ComboPropertyDescriptor extends AbstractPropertyDescriptor {

	private String[] labels;

	public ComboPropertyDescriptor(Object id, String displayName, String[] labels, boolean multipleSelectionCompatible) {
		super(id, displayName, multipleSelectionCompatible);
		this.labels = labels;
	}

	public CellEditor createPropertyEditor(Composite parent) {
		return validated(new ComboBoxCellEditor(parent, labels, SWT.READ_ONLY) {
			protected void doSetValue(Object value) {
				// Accepts 2 or "2" alike; null or non-numeric text throws NumberFormatException.
				super.doSetValue(Integer.valueOf(String.valueOf(value)));
			}
		});
	}

	/**
	 * Unless another label provider is set, an index is shown as its label.
	 */
	public ILabelProvider getLabelProvider() {
		if (isLabelProviderSet())
			return super.getLabelProvider();
		return new LabelProvider() {
			public String getText(Object element) {
				try {
					// A negative, too large or non-numeric index throws and falls back to the raw
					// text; for example, 7 with three labels shows "7".
					return labels[Integer.parseInt(String.valueOf(element))];
				} catch (RuntimeException e) {
					return String.valueOf(element);
				}
			}
		};
	}
}
