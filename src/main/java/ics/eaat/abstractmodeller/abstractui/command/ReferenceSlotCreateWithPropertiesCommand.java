/*
 * Creates an association between two classes and applies a full set of properties in one undoable
 * step. Execute adds the slot, sets labels and multiplicities, then the flags and derivation, then
 * the existence. Each later call needs the slot returned by the first. Undo removes the slot and
 * redo revives it instead of repeating execute.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

/**
 * The command class which is used to create an association.
 *
 */
public class ReferenceSlotCreateWithPropertiesCommand extends Command {

	private PrmClass parent;
	private PrmClass child;
	private ReferenceSlot reference;
	private String label;
	private String ptc;
	private String cpt;
	private ReferenceSlot.Multiplicity mul_ptc;
	private ReferenceSlot.Multiplicity mul_ctp;
	private boolean derived;
	private boolean unique;
	private boolean ordered;
	private boolean changable;
	private boolean container;
	private String derivation;
	private double existence;
	
	/**
	 * Values are stored as given; nothing is checked here, and canExecute tests only that both
	 * classes are present.
	 */
	public ReferenceSlotCreateWithPropertiesCommand(PrmClass parent, PrmClass child, String label, String ptc, String cpt, ReferenceSlot.Multiplicity mul_ptc,ReferenceSlot.Multiplicity mul_ctp, boolean derived, boolean unique, boolean ordered, boolean changable, boolean container, String derivation, double existence) {
		this.parent = parent;
		this.child = child;
		this.label = label;
		this.ptc = ptc;
		this.cpt = cpt;
		this.mul_ptc = mul_ptc;
		this.mul_ctp = mul_ctp;
		this.derived = derived;
		this.unique = unique;
		this.ordered = ordered;
		this.changable = changable;
		this.container = container;
		this.derivation = derivation;
		this.existence = existence;
	}
	
	@Override
	public void execute() {
		Controller controller = Controller.getIntance(PlatformUI.getWorkbench());
		reference = controller.getControllerAccess().addReferenceSlot(parent, child);
		// This is called on the controller itself rather than on its access object, and the label
		// and multiplicity values are passed in the constructor's order.
		controller.setReferenceSlotPropertiesWithoutRefactoring(reference, label, ptc, cpt, mul_ptc, mul_ctp);
		// The argument order differs from the constructor's: container comes first, then derived,
		// unique, ordered and changable.
		controller.getControllerAccess().setReferenceSlotPOCLProperties(reference, container, derived, unique, ordered, changable, derivation);
		controller.getControllerAccess().setReferenceSlotExistence(reference, existence);
	}
	
	@Override
	public void undo() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().removeReferenceSlot(reference);
	}
	
	@Override
	public void redo() {
		// Redo revives the removed slot, with its properties, so later commands still find it.
		reference.regenerate();
	}
	
	@Override
	public boolean canExecute() {
		if(parent != null && child != null)
			return true;
		return false;
	}

	@Override
	public boolean canUndo() {
		// reference is set only by execute, so undo becomes available only after execute has
		// stored a slot.
		if(parent != null && child != null && reference != null)
			return true;
		return false;
	}
	
	
	public PrmClass getParent() {
		return parent;
	}
	
	public PrmClass getChild() {
		return child;
	}
	
	public ReferenceSlot getReferenceSlot() {
		return reference;
	}
}
