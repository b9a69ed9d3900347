/*
 * Creates an attribute in a class and chooses the controller call by the attribute's kind:
 * discrete, plain continuous, or continuous with an OCL parameter type. The created attribute is
 * stored so that undo can remove it. Redo re-adds that same object at the stored index instead of
 * creating a new one.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.PrmClass;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class CreateAttributeCommand extends Command {

	private PrmClass prmClass;
	private Attribute.AttributeType type;
	private Attribute attribute;
	private OCLFunctionParameter.ParameterType pocltype;
	/**
	 * The index stays -1 unless setIndex was called. Only the OCL-typed path and redo pass it on.
	 */
	private int index = -1;

	public CreateAttributeCommand(PrmClass prmClass, Attribute.AttributeType type) {
		super();
		this.prmClass = prmClass;
		this.type = type;
	}

	public CreateAttributeCommand(PrmClass prmClass) {
		super();
		this.prmClass = prmClass;
		// Without a kind argument, the attribute is discrete.
		this.type = Attribute.AttributeType.DISCRETE;
	}

	public CreateAttributeCommand(PrmClass prmClass, OCLFunctionParameter.ParameterType type) {
		// An OCL parameter type implies a continuous attribute, and the type is only read in
		// execute's continuous branch.
		this(prmClass, Attribute.AttributeType.CONTINUOUS);
		this.pocltype = type;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public boolean canExecute() {
		if (prmClass == null || type == null) {
			return false;
		}

		return true;
	}

	@Override
	public void execute() {

		if (type == Attribute.AttributeType.DISCRETE) {
			attribute = Controller.getIntance(PlatformUI.getWorkbench())
					.getControllerAccess().addAttribute(prmClass);
		} else if (type == Attribute.AttributeType.CONTINUOUS) {
			// Example: new CreateAttributeCommand(c, t) with a ParameterType t sets the kind to
			// CONTINUOUS and pocltype to t. This branch then calls addPOCLAttribute with the
			// stored index.
			if (pocltype != null) {
				attribute = Controller.getIntance(PlatformUI.getWorkbench())
						.getControllerAccess()
						.addPOCLAttribute(prmClass, pocltype, index);
			} else {
				attribute = Controller.getIntance(PlatformUI.getWorkbench())
						.getControllerAccess().addContinuousAttribute(prmClass);
			}
		}
	}

	@Override
	public void undo() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess()
				.removeAttribute(attribute);
	}

	@Override
	public void redo() {
		// Redo puts back the object made by execute rather than running execute again.
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess()
				.addAttribute(prmClass, attribute, index);
	}
}
