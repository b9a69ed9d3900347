package ics.eaat.abstractmodeller.abstractui.figure;

import ics.eaat.abstractmodeller.abstractui.editpart.OCLInvariantEditPart;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Label;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.ui.PlatformUI;

/**
 * <p>The OCLInvariantFigure represents an OCL formula which is stored in an Invariant
 * object.</p>
 *
 */

public class OCLInvariantFigure extends Figure { 
	
	private OCLInvariantEditPart oCLInvariantEditPart;
	
	// The Label with the text of the invariant.  
	private Label labelName = new Label();

	/**
	 * <p>Constructor, attach a OCLInvariantEditPart to the OCLInvariantFigure</p>
	 *  
	 * @param oCLInvariantEditPart OCLInvariantEditPart that creates the figure    
	 */
	public OCLInvariantFigure(OCLInvariantEditPart oCLInvariantEditPart) {
		this.oCLInvariantEditPart = oCLInvariantEditPart;
		// Horizontal flow, unlike the vertical one in AttributeFigure.
		FlowLayout layout = new FlowLayout();
		layout.setMinorAlignment(FlowLayout.ALIGN_CENTER);
		layout.setStretchMinorAxis(true);
		layout.setHorizontal(true);
		setLayoutManager(layout);
		// Sets the color and fonts
		labelName.setForegroundColor(ColorConstants.black);
		// This needs an active workbench window, so the figure must be built on the UI thread.
		labelName.setFont(JFaceResources.getResources(PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getShell().getDisplay()).createFont(
				FontDescriptor.createFrom(new FontData("Segoe UI", 9, SWT.NORMAL))));
		this.add(labelName);
		
		setOpaque(true);
	}

	public void setName(String text) {
		this.labelName.setText(text);
	}

	/**
	 * Position of the invariant's edit part in its parent. PrmClassFigure does not use it:
	 * invariants are appended in the order they arrive.
	 */
	public int getIndex(){
		
		return oCLInvariantEditPart.getIndexInParent();
	}
	
	public Label getNameLabel() {
		return labelName;
	}
}
