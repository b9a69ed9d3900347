package ics.eaat.abstractmodeller.abstractui.figure;

import ics.eaat.abstractmodeller.abstractui.editpart.AttributeEditPart;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.ui.PlatformUI;

/**
 * <p>The Attribute Figure represents the attribute inside a PRM-Class. For example: Name: string</p>
 *
 */

public class AttributeFigure extends Figure {
	// The Label with the Name of the attribute.  
	private Label labelName = new Label();
	private AttributeEditPart attributeEditPart;

	/**
	 * <p>Constructor, attach a AttributeEditPart to the AttributeFigure</p>
	 *  
	 * @param attributeEditPart AttributeEditPart that creates the figure    
	 */
	public AttributeFigure(AttributeEditPart attributeEditPart) {
		this.attributeEditPart = attributeEditPart;
		// Vertical flow with children centred and not stretched across the width.
		FlowLayout layout = new FlowLayout();
		layout.setMinorAlignment(FlowLayout.ALIGN_CENTER);
		layout.setStretchMinorAxis(false);
		layout.setHorizontal(false);
		setLayoutManager(layout);
		// Sets the color and fonts
		labelName.setForegroundColor(ColorConstants.black);
		// This needs an active workbench window, so the figure must be built on the UI thread
		// while a window is open.
		labelName.setFont(JFaceResources.getResources(PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getShell().getDisplay()).createFont(
				FontDescriptor.createFrom(new FontData("Segoe UI", 9, SWT.NORMAL))));
		// Index 0 makes the name label the first child.
		this.add(labelName, 0);	

		setOpaque(true);
	}

	public void setName(String text) {
		this.labelName.setText(text);
	}

	/**
	 * Position of the attribute's edit part among its parent's children. PrmClassFigure inserts
	 * the figure at this index, so the on-screen order follows the model.
	 */
	public int getIndex(){
		
		return attributeEditPart.getIndexInParent();
	}
	
	public void setLayout(Rectangle rect) {
			// Move to (-1, -1) when x is 10
			if (rect.x == 10) {
				rect.x = -1;
				rect.y = -1;
			}
			this.getParent().setConstraint(this, rect);
	}

	/**
	 * Dark gray marks an inherited attribute; black is the default.
	 */
	public void setInherited(){
		labelName.setForegroundColor(ColorConstants.darkGray);
	}
	
	public Label getNameLabel() {
		return labelName;
	}
	
}
