/*
 * Property cell editor whose button opens an OCLDialog seeded with the cell's current value. It
 * returns the edited OCL text.
 */
package ics.eaat.abstractmodeller.property.descriptor;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class OCLDialogCellEditor extends DialogCellEditor {

	private boolean readOnly;
	private String dialogTitle;
	private EClass eClass;

	public OCLDialogCellEditor(Composite parent,String dialogTitle,boolean readOnly,EClass eClass) {
		super(parent);
		this.dialogTitle=dialogTitle;
		this.readOnly=readOnly;
		this.eClass=eClass;
	}

	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		// The cell value must be a String or null. The call to open blocks until the dialog
		// closes.
		OCLDialog dialog=new OCLDialog(cellEditorWindow.getShell(), SWT.APPLICATION_MODAL,dialogTitle,(String)this.getValue(),eClass,readOnly);
		dialog.open();
		// Returning null on cancel tells DialogCellEditor to keep the old value.
		if(dialog.isOk())	
			return dialog.getValue();
		return null;
	}



}
