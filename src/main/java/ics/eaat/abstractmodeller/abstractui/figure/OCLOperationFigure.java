/*
 * Draws one OCL operation as a horizontal row: a name label ending in "(", a compartment of
 * parameter figures, then a label holding ") : " and the return type. Any
 * OCLOperationParameterFigure added or removed through add and remove is redirected into that
 * compartment, so parameters always sit between the two labels. getIndex asks the owning edit part
 * for its position, which PrmClassFigure uses to place this figure inside its operation
 * compartment.
 */
package ics.eaat.abstractmodeller.abstractui.figure;

import ics.eaat.abstractmodeller.abstractui.editpart.OCLOperationEditPart;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.ui.PlatformUI;

/**
 * <p>
 * The OCLOperationFigure represents an OCL operation
 * 
 * 
 */
public class OCLOperationFigure extends Figure {

	// The Label with the name of the operation.
	private Label labelName = new Label();

	/**
	 * Middle part of the row; add and remove route parameter figures here instead of into this
	 * figure.
	 */
	private CompartmentFigure parameterCompartment = new CompartmentFigure(
			true);
	private Label functionType = new Label();

	private OCLOperationEditPart oCLOperationEditPart;

	/**
	 * <p>
	 * Constructor, attach a OCLOperationEditPart to the OCLOperationFigure
	 * </p>
	 * 
	 * @param oCLOperationEditPart
	 *            OCLOperationEditPart that creates the figure
	 */
	public OCLOperationFigure(OCLOperationEditPart oCLOperationEditPart) {
		this.oCLOperationEditPart = oCLOperationEditPart;
		FlowLayout layout = new FlowLayout();
		layout.setMinorAlignment(FlowLayout.ALIGN_CENTER);
		layout.setStretchMinorAxis(true);
		layout.setHorizontal(true);
		setLayoutManager(layout);
		// Sets the color and fonts
		labelName.setForegroundColor(ColorConstants.black);
		labelName.setFont(JFaceResources.getResources(PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getShell().getDisplay()).createFont(
				FontDescriptor.createFrom(new FontData("Segoe UI", 9, SWT.NORMAL))));
		functionType.setForegroundColor(ColorConstants.black);
		functionType.setFont(JFaceResources.getResources(PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getShell().getDisplay()).createFont(
				FontDescriptor.createFrom(new FontData("Segoe UI", 9, SWT.NORMAL))));

		// The three children go through the overridden add with index -1, are not parameter
		// figures, and so are appended here in the order name, parameters, return type.
		this.add(labelName);
		this.add(parameterCompartment);
		this.add(functionType);

		setOpaque(true);
	}

	public void setFunctionName(String text) {
		// Example: setFunctionName("size") and setReturnType("Integer") make the row read "size("
		// then the parameters then ") : Integer".
		this.labelName.setText(text + "(");
	}

	public void setReturnType(String text) {
		this.functionType.setText(") : " + text);
	}

	public int getIndex() {
		return oCLOperationEditPart.getIndexInParent();
	}

	public void add(IFigure figure, Object constraint, int index) {
		// Parameter figures go into the compartment at the given index; every other figure,
		// including the two labels and the compartment itself, is added to this row directly.
		if (figure instanceof OCLOperationParameterFigure)
			parameterCompartment.add(figure, index);
		else
			super.add(figure, constraint, index);
	}

	public void remove(IFigure figure) {
		// Mirrors add, so a parameter figure is removed from the compartment that add placed it
		// in.
		if (figure instanceof OCLOperationParameterFigure)
			parameterCompartment.remove(figure);
		else
			super.remove(figure);
	}

	public Label getNameLabel() {
		return labelName;
	}
}
