package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.abstractui.dialog.SetSlotChainDialog;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.AttributeKinship;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.throwables.exceptions.InCompatibleException;
import ics.eaat.abstractmodeller.utilities.BiTuple;

import java.util.ArrayList;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class AttributeConnectionCreateCommand extends Command {

	private Attribute source;
	private Attribute target;
	private ArrayList<BiTuple<PrmClass, BiTuple<ReferenceSlot, String>>> slotChain;
	private AttributeKinship kinship;

	public AttributeConnectionCreateCommand() {
		super();
	}

	public void setSource(Attribute newSource) {
		source = newSource;
	}

	public void setTarget(Attribute newTarget) {
		target = newTarget;
	}

	@Override
	public boolean canExecute() {
		if (source == null || target == null) {
			return false;
		}

		return true;
	}

	@Override
	public void execute() {

		// run() executes the dialog on this thread, not a new one, and returns once it is closed,
		// however that happens.
		SetSlotChainDialog dialog = new SetSlotChainDialog(source, target);
		Thread th = new Thread(dialog);
		th.run();

		// A connection is made only when the dialog finished. Otherwise the model is left as it
		// was.
		if (dialog.isFinished()) {
			slotChain = dialog.getSelections();
			createConnection();
		}
	}

	/**
	 * An incompatible pair is only printed, and no kinship is added.
	 */
	private void createConnection() {
		try {
			kinship = Controller
					.getIntance(PlatformUI.getWorkbench())
					.getControllerAccess()
					.addAttributeKinship(source, target, slotChain);

		} catch (InCompatibleException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Replaces the slot chain that createConnection passes to the controller.
	 */
	public void setSlotChain(
			ArrayList<BiTuple<PrmClass, BiTuple<ReferenceSlot, String>>> chain) {
		slotChain = chain;

	}

	public Attribute getSource() {
		return source;
	}

	public Attribute getTarget() {
		return target;
	}

	@Override
	public void undo() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess()
				.removeAttributeKinship(kinship);
	}

	/**
	 * Redo reuses the slot chain chosen during execute and does not show the dialog again. After
	 * a dialog that was not finished there is none, and redo leaves the model as it is.
	 */
	@Override
	public void redo() {
		if (slotChain != null)
			createConnection();
	}

}
