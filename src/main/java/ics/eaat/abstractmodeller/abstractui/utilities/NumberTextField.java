package ics.eaat.abstractmodeller.abstractui.utilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class NumberTextField extends Text {

	public NumberTextField(Composite parent, int style) {
		super(parent, style);
		addVerifyListener(new VerifyListener() {
			
			@Override
			public void verifyText(VerifyEvent event) {
				// Editing and navigation keys are always allowed through.
				switch (event.keyCode) {
				case SWT.BS:			// Backspace
				case SWT.DEL:			// Delete
				case SWT.HOME:			// Home
				case SWT.END:			// End
				case SWT.ARROW_LEFT:	// Left arrow
				case SWT.ARROW_RIGHT:	// Right arrow
					return;
				}
 
				// Every other change, typed, pasted or set, must be digits only, so signs and decimal
				// points are refused.
				if (!event.text.chars().allMatch(Character::isDigit)) {
					event.doit = false;		// disallow the action
				}
				
			}
		});
	}

	/** Text may be subclassed here: only a verify listener is added. */
	@Override
	protected void checkSubclass() {
	}

}
