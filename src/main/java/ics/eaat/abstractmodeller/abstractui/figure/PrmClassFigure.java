/*
 * Draws a PRM class as a bordered box stacking four compartments from top to bottom: name,
 * invariants, attributes and operations. add and remove redirect attribute, operation and
 * invariant figures into their own compartments. Attributes and operations are inserted at the
 * index their edit part reports, while invariants are appended. The name compartment holds the
 * bold name label and, after setAbstract(true), a stereotype label placed above it. setUsed swaps
 * the plain one-pixel border for a red one and back.
 */
package ics.eaat.abstractmodeller.abstractui.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

/**
 * <p>The PRMClassFigure represents a structure of a PRM-Class with the Compartments for the name, the invariants, the attributes and the operations.</p>
 *
 */

public class PrmClassFigure extends Figure {
	
	// The Label with the Name of the PRMClass.  
	private Label labelAbstract = new Label();
	private Label labelName = new Label();	
	private CompartmentFigure nameCompartment = new CompartmentFigure();
	private CompartmentFigure invariantCompartment = new CompartmentFigure();
	private CompartmentFigure attributeCompartment = new CompartmentFigure();
	private CompartmentFigure operationCompartment = new CompartmentFigure();
	
	private ToolbarLayout layout;

	/**
	 *  Creates a new PRM-Class figure.
	 */
	public PrmClassFigure() {
		// ToolbarLayout stacks children vertically by default; stretching the minor axis makes
		// each compartment as wide as the box, with 5 pixels between them.
		layout = new ToolbarLayout();
		layout.setStretchMinorAxis(true);
		layout.setSpacing(5);	

		setLayoutManager(layout);

		labelName.setForegroundColor(ColorConstants.black);
		labelName.setFont(JFaceResources.getResources(PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getShell().getDisplay()).createFont(
				FontDescriptor.createFrom(new FontData("Segoe UI", 10, SWT.BOLD))));
		
		// The four add calls below go through the overridden add; compartments match none of its
		// instanceof cases, so they are appended in this top-to-bottom order.
		nameCompartment.add(labelName,0);
		add(nameCompartment);
		add(invariantCompartment);
		add(attributeCompartment);
		add(operationCompartment);
		// Default fill; setColor replaces it.
		setBackgroundColor(new Color(null,247,247,221));
		
		setBorder(new LineBorder(1));
		setOpaque(true);
	}
	
	public void setUsed(boolean used){
		if(used){
			// True marks the class with a red border; false restores the same one-pixel border the
			// constructor sets.
			setBorder(new LineBorder(ColorConstants.red));
		}else{
			setBorder(new LineBorder(1));
		}
	}

	public void showInvariantCompartmentBorder(boolean show){
		if (show)
			invariantCompartment.setDefaultBorder();
		else
			invariantCompartment.removeBorder();
	}

	public void showOperationCompartmentBorder(boolean show){
		if (show)
			operationCompartment.setDefaultBorder();
		else
			operationCompartment.removeBorder();
	}

	public void showAttributeCompartmentBorder(boolean show){
		if (show)
			attributeCompartment.setDefaultBorder();
		else
			attributeCompartment.removeBorder();
	}
	
	public void setColor(Color color){
		setBackgroundColor(color);
	}
		
	public void setName(String text) {
		labelName.setText(text);
	}

	/**
	 * True inserts the stereotype label at index 0, above the name. False clears its text and
	 * removes it only when the name compartment currently holds it, so false twice, or false with
	 * no earlier true, skips the removal.
	 */
	public void setAbstract(boolean b){
		if(b){
			labelAbstract.setText("<<Abstract>>");
			nameCompartment.add(labelAbstract,0);
		}else{
			labelAbstract.setText("");
			if(labelAbstract.getParent() == nameCompartment)
				nameCompartment.remove(labelAbstract);
		}
	}

	/**
	 * Pairs with addNamelabel, which appends the label again at the end of the name compartment.
	 */
	public void removeNamelabel() {
		nameCompartment.remove(labelName);
	}
	
	/**
	 * A new icon changes the label's preferred size, so revalidate asks for a fresh layout.
	 */
	public void setIconImage(Image img){
		labelName.setIcon(img);
		labelName.setOpaque(true);
		labelName.revalidate();
	}	
	
	public void addNamelabel() {
		// After the stereotype, when one is shown.
		nameCompartment.add(labelName);
	}
	
	public void setLayout(Rectangle rect) {
		// A null rectangle leaves the current constraint as it is; otherwise the parent must
		// already be set, since the constraint is stored with it.
		if(rect != null)
			this.getParent().setConstraint(this, rect);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void add(IFigure figure, Object constraint, int index) {
		// The index passed in is ignored for attributes and operations; their edit part's position
		// in its parent is used, so the shown order follows the model. Only figures of other types
		// use constraint and index.
		if (figure instanceof AttributeFigure)
			attributeCompartment.add(figure, ((AttributeFigure)figure).getIndex());
		else if (figure instanceof OCLOperationFigure)
			operationCompartment.add(figure, ((OCLOperationFigure)figure).getIndex());
		else if (figure instanceof OCLInvariantFigure)
			invariantCompartment.add(figure);
		else
			super.add(figure, constraint, index);
	}
	
	public void remove(IFigure figure){
		// Mirrors add, so each child is removed from the compartment that holds it.
		if (figure instanceof AttributeFigure)
			attributeCompartment.remove(figure);
		else if (figure instanceof OCLOperationFigure)
			operationCompartment.remove(figure);
		else if (figure instanceof OCLInvariantFigure)
			invariantCompartment.remove(figure);
		else
			super.remove(figure);
	}
	
	public Label getNameLabel() {
		return labelName;
	}
}
