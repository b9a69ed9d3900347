/*
 * Descriptor for a checked subset of a fixed item map, edited in a ListSelectionDialog that opens
 * from a dialog cell editor. The dialog lists every key sorted by its text and preselects the keys
 * mapped to TRUE. On OK the cell editor receives the chosen items as a new list. On cancel it
 * receives null, which a DialogCellEditor treats as no change.
 */
package ics.eaat.abstractcanvas.descriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Map;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.ListSelectionDialog;

/**
 * A property holding which of the given items are checked, edited in a dialog of check boxes. The
 * edited value is a new ArrayList of the checked items. A read-only one has no editor.
 */
public class CheckBoxListPropetryDescriptor<T> extends AbstractPropertyDescriptor {

	/**
	 * Held by reference and read each time the dialog opens, so changes the owner makes to the map
	 * show in the next dialog.
	 */
	private Hashtable<T, Boolean> items;
	private boolean readOnly;

	/**
	 * @param items	each item mapped to whether it is checked
	 */
	public CheckBoxListPropetryDescriptor(Object id, String displayName, boolean multipleSelectionCompatible,
			Hashtable<T, Boolean> items, boolean readOnly) {
		super(id, displayName, multipleSelectionCompatible);
		this.items = items;
		this.readOnly = readOnly;
	}

	public CellEditor createPropertyEditor(Composite parent) {
		if (readOnly)
			return null;
		return validated(new DialogCellEditor(parent) {
			protected Object openDialogBox(Control cellEditorWindow) {
				ArrayList<T> all = new ArrayList<T>(items.keySet());
				// Sorted by String.valueOf, so for example the items b, a, c appear as a, b, c
				// whatever the Hashtable's order.
				all.sort(Comparator.comparing(String::valueOf));
				ArrayList<T> checked = new ArrayList<T>();
				for (Map.Entry<T, Boolean> entry : items.entrySet()) {
					// Boolean.TRUE.equals counts FALSE, and any non-Boolean value, as unchecked.
					if (Boolean.TRUE.equals(entry.getValue()))
						checked.add(entry.getKey());
				}
				ListSelectionDialog dialog = ListSelectionDialog.of(all)
						.contentProvider(ArrayContentProvider.getInstance())
						.labelProvider(new LabelProvider())
						.title(getDisplayName())
						.message(getDisplayName())
						.preselect(checked.toArray())
						.create(cellEditorWindow.getShell());
				if (dialog.open() != Window.OK)
					return null;
				ArrayList<T> result = new ArrayList<T>();
				// getResult holds the elements left checked in the dialog.
				for (Object item : dialog.getResult())
					result.add((T) item);
				return result;
			}
		});
	}
}
