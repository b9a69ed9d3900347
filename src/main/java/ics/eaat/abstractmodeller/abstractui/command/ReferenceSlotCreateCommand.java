/*
 * Connects two classes with an association, or shows again one that is hidden. Callers set the
 * source, the target and optionally a canvas base. Execute then offers any hidden slots that
 * already link the pair and un-hides the one picked, or else asks the controller for a new slot.
 * Undo removes the stored slot, and redo revives it instead of running execute again, so the
 * dialog does not reappear.
 */
package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractcanvas.MetaCanvasBase;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import java.util.ArrayList;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * The command class which is used to create an association.
 *
 */
public class ReferenceSlotCreateCommand extends Command {

	/**
	 * The source node; a new slot is created with it as parent.
	 */
	private PrmClass parent;
	private PrmClass child;
	private ReferenceSlot reference;
	private MetaCanvasBase canvasBase;
	
	public void setSourceNode(PrmClass sourceNode) {
		this.parent = sourceNode;
	}

	public void setTargetNode(PrmClass targetNode) {
		this.child = targetNode;
	}

	public void setCanvasBase(MetaCanvasBase canvasBase) {
		this.canvasBase = canvasBase;
	}
	
	/**
	 * Package-private, so code in this package can preset the slot; execute replaces it only when
	 * it creates a new one.
	 */
	void setReference(ReferenceSlot reference) {
		this.reference = reference;
	}
	
	@Override
	public void execute() {
		boolean create = true;
		// Without a canvas base the hidden-slot lookup is skipped and a new slot is always
		// created.
		if(canvasBase!=null) {
			ArrayList<ReferenceSlot> alreadyAvailable = new ArrayList<ReferenceSlot>();
			// Only the parent's slots are scanned, but a match may run either way. With parent A
			// and child B, both an A-to-B and a B-to-A slot count, as long as the canvas reports
			// it hidden.
			for(ReferenceSlot ref : parent.getReferenceSlots()) {
				if(((ref.getParentClass()==parent && ref.getChildClass()==child) || (ref.getParentClass()==child && ref.getChildClass()==parent))
						&& canvasBase.isReferenceSlotHidden(ref))
					alreadyAvailable.add(ref);
			}
			if(!alreadyAvailable.isEmpty()) {
				ElementListSelectionDialog dialog = new ElementListSelectionDialog(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
						new LabelProvider());
				dialog.setElements(alreadyAvailable.toArray());
				dialog.setMultipleSelection(false);
				dialog.setTitle("There are already available associations between "+parent.getName()+" and "+child.getName()+". Do you want to shown existing ones?");
				// Cancelling, or confirming with nothing chosen, leaves create true, so a new slot
				// is still made.
				if(dialog.open()==IDialogConstants.OK_ID) {
					Object result[] = dialog.getResult();
					if (result != null && result.length > 0) {
						create = false;
						// Un-hiding does not set reference. canUndo therefore stays false unless a
						// slot was preset, and the un-hiding itself is not reverted by undo.
						for(Object obj : result) {
							canvasBase.removeHiddenReference((ReferenceSlot)obj);
						}
					}
				}
			}
		}
		if(create)
			reference = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().addReferenceSlot(parent, child);
	} 
	
	@Override
	public void undo() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().removeReferenceSlot(reference);
	}
	
	@Override
	public void redo() {
		// Redo revives the slot that undo removed, so later commands still find it.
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
