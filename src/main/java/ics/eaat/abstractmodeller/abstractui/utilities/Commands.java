/*
 * Builds GEF compound commands for the modeller's structural edits without executing them. The
 * edits are deleting a class with everything that depends on it, deleting a reference slot or only
 * its port instances, swapping a reference's ends by deleting and re-creating it, and adding
 * overriding operations. Each builder appends sub-commands in the order they must run. A
 * CompoundCommand executes them in that order and undoes them in reverse, so dependents are
 * detached before the element they point at is removed. The caller decides when and where the
 * result is executed.
 */
package ics.eaat.abstractmodeller.abstractui.utilities;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractcanvas.MetaCanvasBase;
import ics.eaat.abstractmodeller.abstractui.command.AddOverridenOperationCommand;
import ics.eaat.abstractmodeller.abstractui.command.AttributeDeleteCommand;
import ics.eaat.abstractmodeller.abstractui.command.ParameterChangeTypeCommand;
import ics.eaat.abstractmodeller.abstractui.command.PrmClassDeleteCommand;
import ics.eaat.abstractmodeller.abstractui.command.PrmClassDeleteFromViewCommand;
import ics.eaat.abstractmodeller.abstractui.command.ReferenceSlotCreateWithPropertiesCommand;
import ics.eaat.abstractmodeller.abstractui.command.ReferenceSlotDeleteCommand;
import ics.eaat.abstractmodeller.abstractui.command.RemoveInheritanceCommand;
import ics.eaat.abstractmodeller.abstractui.command.ShowReferenceCommand;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.TemplateComponent;
import ics.eaat.abstractmodeller.model.TemplateContainerNode;
import ics.eaat.abstractmodeller.templateui.command.UtilityCommand;

import java.util.ArrayList;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.ui.PlatformUI;

public class Commands {

	/**
	 * Order matters here. Removal from views, inheritance links, attributes, reference slots,
	 * parameter commands and template instances are all queued before PrmClassDeleteCommand. On
	 * undo the class therefore comes back first and its dependents are restored onto it. All
	 * collections are read while the command is built, so it reflects the model as it was at that
	 * moment.
	 */
	public static CompoundCommand getPrmClassDeleteCommand(PrmClass prmClass){
		Controller controller=Controller.getIntance(PlatformUI.getWorkbench());
		CompoundCommand cc=new CompoundCommand("Delete "+prmClass.getName());
		//delete class from views
		//remove inheritance
		ArrayList<CanvasView> views=controller.getTabbedEditorsForPrmClass(prmClass);
		for (CanvasView cv : views) {
			PrmClassDeleteFromViewCommand cmd=new PrmClassDeleteFromViewCommand(cv, prmClass);
			cc.add(cmd);
		}
		
		// Unlinks the class from its own superclass. The loop below does the same for each
		// subclass that still has a superclass, so no subclass is left inheriting from the removed
		// class.
		if(prmClass.hasSuperclass()){
			RemoveInheritanceCommand cmd=new RemoveInheritanceCommand(prmClass);
			cc.add(cmd);
		}
		
		for (PrmClass subClass : prmClass.getSubclasses()) {
			if(subClass.hasSuperclass()){
				RemoveInheritanceCommand cmd=new RemoveInheritanceCommand(subClass);
				cc.add(cmd);
			}
		}
		
		//delete attributes
		for (Attribute attribute : prmClass.getAttributes()) {
			AttributeDeleteCommand cmd=new AttributeDeleteCommand(prmClass, attribute);
			cc.add(cmd);
		}
		
		//delete reference slots
		for (ReferenceSlot ref : prmClass.getReferenceSlots()) {
			// If the slot is hidden in any meta canvas among the class's views, one
			// ShowReferenceCommand per such view is queued ahead of the slot's delete command.
			for (CanvasView cv : views) {
				CanvasBase cb=cv.getCanvasBase();
				if(cb!=null && cb instanceof MetaCanvasBase){
					MetaCanvasBase mcb=(MetaCanvasBase)cv.getCanvasBase();
					if(mcb.isReferenceSlotHidden(ref)){
						ShowReferenceCommand src=new ShowReferenceCommand(mcb, ref);
						cc.add(src);
					}
				}
			}
			
			// This is the nested compound from getReferenceSlotDeleteCommand, so the slot's
			// qualifying port instances are deleted together with the slot.
			Command cmd=getReferenceSlotDeleteCommand(ref);
			cc.add(cmd);
		}
		for (OCLFunctionParameter param : controller.getControllerAccess().getParameterOfType(prmClass)) {
			ParameterChangeTypeCommand cmd1=new ParameterChangeTypeCommand(param, prmClass);
			cc.add(cmd1);
		}
		for (TemplateContainerNode instance : prmClass.getAllInstances()) {
			// Assumes each instance is a TemplateComponent whose parent is a MetaTemplate. Any
			// other instance makes the cast throw ClassCastException while the command is being
			// built.
			Command cmd=UtilityCommand.getDeleteCommandForTemplateComponent((TemplateComponent)instance, (MetaTemplate)instance.getParent());
			cc.add(cmd);
		}
		PrmClassDeleteCommand cmd=new PrmClassDeleteCommand(prmClass);
		cc.add(cmd);
		return cc;
	}

	/**
	 * With no inherited operations the result is an empty CompoundCommand, which GEF reports as
	 * not executable.
	 */
	public static Command getCommandForAddingOverridenOperations(PrmClass prmClass){
		CompoundCommand cc=new CompoundCommand("Override Operations");
		ArrayList<OCLFunction> list=Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().getClonedInheritedOCLOperation(prmClass);
		for (OCLFunction operation : list) {
			AddOverridenOperationCommand cmd=new AddOverridenOperationCommand(prmClass, operation);
			cc.add(cmd);
		}
		return cc;
	}

	public static CompoundCommand getReferenceSlotDeleteCommand(ReferenceSlot reference){
		CompoundCommand cc=new CompoundCommand("Delete "+reference.getLabel());
		//delete instances
		for (TemplateContainerNode instance : reference.getAllInstances()) {
			if(instance instanceof Port){
				Port port=(Port)instance;
				// A port is deleted only when neither the port nor its owner is an instance. All
				// other ports are left as they are.
				if(!port.isInstance() && !port.getOwner().isInstance()){
					Command cmd=UtilityCommand.getDeletePortComamnd(port, port.getOwner());
					cc.add(cmd);
				}
			}
		}
		//delete model element
		ReferenceSlotDeleteCommand cmd=new ReferenceSlotDeleteCommand(reference);
		cc.add(cmd);
		return cc;
		
	}
	/**
	 * The new slot runs from the old child class to the old parent class. Labels, multiplicities,
	 * OCL flags, derivation body and existence are all read before the delete is queued. The
	 * re-created slot therefore gets the values the reference had when this method ran, even
	 * though both sub-commands execute later.
	 */
	public static CompoundCommand swapConnectionEndsCommand(ReferenceSlot reference) {

		CompoundCommand cc = new CompoundCommand("Swap Connection Ends for "+reference.getLabel());
		
		PrmClass parentClass=reference.getChildClass();
		PrmClass childClass=reference.getParentClass();

		String label=reference.getLabel();
		String ptc=reference.getParentToChildLabel();
		String cpt=reference.getChildToParentLabel();
		ReferenceSlot.Multiplicity mul_ptc=reference.getParentToChildMultiplicity();
		ReferenceSlot.Multiplicity mul_ctp=reference.getChildToParentMultiplicity();
		boolean derived=reference.getPoclProperties().isDerived();
		boolean unique=reference.getPoclProperties().isUnique();
		boolean ordered=reference.getPoclProperties().isOrdered();
		boolean changable=reference.getPoclProperties().isChangeable();
		boolean container=reference.getPoclProperties().isContainer();
		String derivation=reference.getPoclProperties().getDerivedBody();
		double existence=reference.getExistence();
		// The delete must come before the creation inside the compound. On undo the new slot is
		// removed first, and then the old one is restored.
		cc.add(getReferenceSlotDeleteCommand(reference));
		ReferenceSlotCreateWithPropertiesCommand cmd=new ReferenceSlotCreateWithPropertiesCommand(parentClass, childClass, label, ptc, cpt, mul_ptc, mul_ctp, derived, unique, ordered, changable, container, derivation, existence);
		cc.add(cmd);
		return cc;
	}
	
	
	/**
	 * Performs the same port removal as getReferenceSlotDeleteCommand but adds no
	 * ReferenceSlotDeleteCommand, so the slot itself stays in the model. If no port qualifies, the
	 * compound is empty and not executable.
	 */
	public static CompoundCommand getPortDeleteCommand(ReferenceSlot reference){
		CompoundCommand cc=new CompoundCommand("Delete "+reference.getLabel());
		//delete instances
		for (TemplateContainerNode instance : reference.getAllInstances()) {
			if(instance instanceof Port){
				Port port=(Port)instance;
				if(!port.isInstance() && !port.getOwner().isInstance()){
					Command cmd=UtilityCommand.getDeletePortComamnd(port, port.getOwner());
					cc.add(cmd);
				}
			}
		}
		return cc;	
	}
}
