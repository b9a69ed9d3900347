/*
 * Shows one parameter of an OCL operation as a single black label whose whole text is set by
 * setText. OCLOperationFigure places these figures in its parameter compartment.
 */
package ics.eaat.abstractmodeller.abstractui.figure;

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
 * <p>The OCLOperationParameterFigure represents a parameter of an OCL function. For 
 * example: Name : string</p>
 *
 */

public class OCLOperationParameterFigure extends Figure {

	private Label labelName = new Label();

	/**
	 * <p>Constructor, creates the OCLOperationParameterFigure with its label</p>
	 *  
	 */
	public OCLOperationParameterFigure() {
		// Vertical flow, centred on the minor axis and not stretched, so the label keeps its
		// preferred width.
		FlowLayout layout = new FlowLayout();
		layout.setMinorAlignment(FlowLayout.ALIGN_CENTER);
		layout.setStretchMinorAxis(false);
		layout.setHorizontal(false);
		setLayoutManager(layout);
		labelName.setForegroundColor(ColorConstants.black);
		labelName.setFont(JFaceResources.getResources(PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getShell().getDisplay()).createFont(FontDescriptor.createFrom(new FontData("Segoe UI", 9, SWT.NORMAL))));
		// Index 0 puts the label first; it is the only child this figure creates.
		add(labelName, 0);	

		setOpaque(true);
	}

	public void setText(String text) {
		this.labelName.setText(text);
	}

	public Label getNameLabel() {
		return labelName;
	}
}
