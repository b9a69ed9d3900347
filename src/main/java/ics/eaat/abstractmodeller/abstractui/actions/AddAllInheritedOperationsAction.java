package ics.eaat.abstractmodeller.abstractui.actions;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.PrmClass;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class AddAllInheritedOperationsAction extends SelectionAction {

	/**
	 * The ID is also the request type sent to each edit part, so parts contribute a command only
	 * when they answer this exact string. The retarget action reuses it.
	 */
	public static final String ID = "ics.eaat.abstractmodeller.abstractui.actions.AddAllInheritedOperationsAction";
	public static final String TEXT = "Generate Inherited Operations";

	protected CanvasBase canvas;

	public AddAllInheritedOperationsAction(CanvasBase canvas) {
		super((IWorkbenchPart) canvas);
		this.canvas = canvas;
		setId(ID);
		setText(TEXT);
	}

	/**
	 * Performs this action: all operations defined in superclasses are added to the
	 * selected site class
	 */
	public void run() {
		execute(createCommand(getSelectedObjects()));
	}

	/**
	 * Creates and returns the Command to added all operations defined in superclasses 
	 * to the specified site class
	 * 
	 * @param objects
	 *            The List of objects whose inherited operations are to be added
	 *            to the site class.
	 * @return The command
	 */
	@SuppressWarnings("unchecked")
	public Command createCommand(List objects) {
		// Returns null for an empty selection or when the first object is not an EditPart. Only
		// the first element is checked here; calculateEnabled checks the rest.
		if (objects.isEmpty())
			return null;
		if (!(objects.get(0) instanceof EditPart))
			return null;

		GroupRequest generateOperationReq = new GroupRequest(
				AddAllInheritedOperationsAction.ID);
		generateOperationReq.setEditParts(objects);

		CompoundCommand compoundCmd = new CompoundCommand(TEXT);
		for (int i = 0; i < objects.size(); i++) {
			EditPart editPart = (EditPart) objects.get(i);
			// Parts that answer null are skipped. If none answer, an empty compound command is
			// still returned.
			Command cmd = editPart.getCommand(generateOperationReq);
			if (cmd != null)
				compoundCmd.add(cmd);
		}
		return compoundCmd;
	}

	/**
	 * Enable the action if the diagram is editable and every selected object
	 * is a class with inherited operations to override
	 */
	protected boolean calculateEnabled() {
		// One failing object disables the action for the whole selection: a read-only canvas, a
		// non-EditPart, a model that is not a PrmClass, or a class with nothing to override.
		if (canvas.isReadOnly()) {
			return false;
		}
		if (getSelectedObjects().isEmpty()) {
			return false;
		}
		List parts = getSelectedObjects();
		for (int i = 0; i < parts.size(); i++){
			Object obj = parts.get(i);
			if (!(obj instanceof EditPart))
				return false;
			if (obj instanceof EditPart){
				EditPart part = (EditPart)obj;
				if(!(part.getModel() instanceof PrmClass))
					return false;
				if(part.getModel() instanceof PrmClass){
					PrmClass prmClass = (PrmClass)part.getModel();
					if(!prmClass.hasOCLOperationsToOverride())
						return false;
				}
			}
		}
	    return true;
	}

}
