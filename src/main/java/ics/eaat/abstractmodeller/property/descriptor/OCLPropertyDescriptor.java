/*
 * Property descriptor whose cell editor is an OCLDialogCellEditor. The dialog is titled with the
 * descriptor's display name and receives the descriptor's read-only flag and EClass.
 */
package ics.eaat.abstractmodeller.property.descriptor;

import ics.eaat.abstractcanvas.descriptor.AbstractPropertyDescriptor;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

public class OCLPropertyDescriptor extends AbstractPropertyDescriptor {

	protected boolean readOnly;
	private EClass eClass;

	public OCLPropertyDescriptor(Object id, String displayName, boolean multipleSelectionCompatible,boolean readOnly, EClass eClass) {
		super(id, displayName, multipleSelectionCompatible);
		this.readOnly=readOnly;
		this.eClass=eClass;
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		CellEditor editor=new OCLDialogCellEditor(parent,getDisplayName(),readOnly,eClass);
		// A validator set on the descriptor is copied to each new cell editor, so text from the
		// dialog is checked by it before being applied.
		if(getValidator()!=null)
			editor.setValidator(getValidator());
		return editor;
	}

}
