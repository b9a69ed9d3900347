/*
 * Builds the editor's shared toolbar and menus out of retarget actions, so one set of buttons
 * follows whichever canvas editor is active. buildActions registers every retarget action first.
 * contributeToToolBar and contributeToMenu then fetch them by id with getAction, so every id used
 * there must be registered in buildActions or declared in declareGlobalActionKeys. Auto Refactor
 * is the exception: a plain action bound to the controller, not to the active editor.
 */
package ics.eaat.abstractmodeller.abstractui.editor;

import ics.eaat.abstractmodeller.abstractui.actions.AddAllInheritedOperationsAction;
import ics.eaat.abstractmodeller.abstractui.actions.AddAllInheritedOperationsRetargetAction;
import ics.eaat.abstractmodeller.abstractui.actions.CopyRetargetAction;
import ics.eaat.abstractmodeller.abstractui.actions.CutRetargetAction;
import ics.eaat.abstractmodeller.abstractui.actions.DeleteFromViewAction;
import ics.eaat.abstractmodeller.abstractui.actions.DeleteFromViewRetargetAction;
import ics.eaat.abstractmodeller.abstractui.actions.PasteRetargetAction;
import ics.eaat.abstractmodeller.abstractui.command.SetAutoRefactorCommand;
import ics.eaat.abstractmodeller.controller.Controller;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.AlignmentRetargetAction;
import org.eclipse.gef.ui.actions.DeleteRetargetAction;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;
import org.eclipse.gef.ui.actions.ZoomComboContributionItem;
import org.eclipse.gef.ui.actions.ZoomInRetargetAction;
import org.eclipse.gef.ui.actions.ZoomOutRetargetAction;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

/**
 * Action bars of the canvas editor. Each retarget action reaches the action with the same id in
 * the active editor's action registry.
 */
public class DefaultEditorActionBarContributor extends ActionBarContributor {

	/**
	 * Sets the order of the alignment buttons and menu items. Each id is the one
	 * PrmClassAlignmentAction sets for its PositionConstants value, which is how the retarget
	 * actions find it.
	 */
	private static final String[] ALIGN_IDS = { GEFActionConstants.ALIGN_LEFT,
			GEFActionConstants.ALIGN_CENTER, GEFActionConstants.ALIGN_RIGHT,
			GEFActionConstants.ALIGN_TOP, GEFActionConstants.ALIGN_MIDDLE,
			GEFActionConstants.ALIGN_BOTTOM };

	protected void buildActions() {
		addRetargetAction(new UndoRetargetAction());
		addRetargetAction(new RedoRetargetAction());
		addRetargetAction(new CutRetargetAction());
		addRetargetAction(new CopyRetargetAction());
		addRetargetAction(new PasteRetargetAction());
		addRetargetAction(new DeleteRetargetAction());
		// Its id is DeleteFromViewAction.ID, the id under which the active editor's
		// delete-from-view action is found.
		addRetargetAction(new DeleteFromViewRetargetAction());
		addRetargetAction(new AddAllInheritedOperationsRetargetAction());
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.LEFT));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.CENTER));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.RIGHT));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.TOP));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.MIDDLE));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.BOTTOM));
		addRetargetAction(new ZoomInRetargetAction());
		addRetargetAction(new ZoomOutRetargetAction());
		// Check-box retarget actions, so the check mark mirrors the state of the target action in
		// the active editor.
		addRetargetAction(new RetargetAction(GEFActionConstants.TOGGLE_GRID_VISIBILITY,
				"Grid", IAction.AS_CHECK_BOX));
		addRetargetAction(new RetargetAction(GEFActionConstants.TOGGLE_SNAP_TO_GEOMETRY,
				"Snap to Geometry", IAction.AS_CHECK_BOX));
	}

	/**
	 * These ids get no retarget action here; ActionBarContributor binds them as global handlers
	 * from the active editor's registry on each editor switch.
	 */
	protected void declareGlobalActionKeys() {
		addGlobalActionKey(ActionFactory.SELECT_ALL.getId());
		addGlobalActionKey(ActionFactory.PRINT.getId());
	}

	public void contributeToToolBar(IToolBarManager toolBarManager) {
		toolBarManager.add(getAction(ActionFactory.UNDO.getId()));
		toolBarManager.add(getAction(ActionFactory.REDO.getId()));
		toolBarManager.add(new Separator());
		toolBarManager.add(getAction(ActionFactory.DELETE.getId()));
		toolBarManager.add(getAction(DeleteFromViewAction.ID));
		toolBarManager.add(new Separator());
		for (String id : ALIGN_IDS)
			toolBarManager.add(getAction(id));
		toolBarManager.add(new Separator());
		toolBarManager.add(getAction(GEFActionConstants.ZOOM_IN));
		toolBarManager.add(getAction(GEFActionConstants.ZOOM_OUT));
		// The combo is tied to the page, so it follows the zoom of whichever editor is active.
		toolBarManager.add(new ZoomComboContributionItem(getPage()));
	}

	/**
	 * Adds the canvas actions to the window's Edit menu (made here when the window has none) and
	 * a View menu after it.
	 */
	public void contributeToMenu(IMenuManager menuManager) {
		IMenuManager editMenu = menuManager.findMenuUsingPath(IWorkbenchActionConstants.M_EDIT);
		// When the menu bar already has an Edit menu, only the canvas items are appended.
		// Application's MenuAdvisor makes one with id "edit", equal to M_EDIT. The standard items
		// are added only to a menu made here, so they are never listed twice.
		if (editMenu == null) {
			editMenu = new MenuManager("&Edit", IWorkbenchActionConstants.M_EDIT);
			menuManager.add(editMenu);
			for (String id : new String[] { ActionFactory.UNDO.getId(), ActionFactory.REDO.getId(),
					ActionFactory.CUT.getId(), ActionFactory.COPY.getId(),
					ActionFactory.PASTE.getId(), ActionFactory.DELETE.getId() })
				editMenu.add(getAction(id));
		}
		editMenu.add(new Separator());
		editMenu.add(getAction(DeleteFromViewAction.ID));
		editMenu.add(getAction(AddAllInheritedOperationsAction.ID));
		// Each run of this method makes a new Auto Refactor action with its own stack listener.
		editMenu.add(autoRefactorAction());
		editMenu.add(new Separator());
		for (String id : ALIGN_IDS)
			editMenu.add(getAction(id));

		MenuManager viewMenu = new MenuManager("&View");
		viewMenu.add(getAction(GEFActionConstants.ZOOM_IN));
		viewMenu.add(getAction(GEFActionConstants.ZOOM_OUT));
		viewMenu.add(getAction(GEFActionConstants.TOGGLE_GRID_VISIBILITY));
		viewMenu.add(getAction(GEFActionConstants.TOGGLE_SNAP_TO_GEOMETRY));
		// insertAfter needs an item with the M_EDIT id in menuManager; the branch above makes sure
		// one is there.
		menuManager.insertAfter(IWorkbenchActionConstants.M_EDIT, viewMenu);
	}

	/**
	 * Turns the model's auto-refactoring on or off through an undoable command; its check mark
	 * follows the flag through every change of the command stack.
	 */
	private IAction autoRefactorAction() {
		final Controller controller = Controller.getIntance(PlatformUI.getWorkbench());
		final IAction action = new Action("Auto Refactor", IAction.AS_CHECK_BOX) {
			public void run() {
				// For a check-box action the mark is already toggled when run is called, so the
				// command receives the state the user asked for.
				controller.getEditingDomain().executeCommand(new SetAutoRefactorCommand(isChecked()));
			}
		};
		action.setChecked(controller.getControllerAccess().isRefactor());
		// The listener also runs after undo and redo of SetAutoRefactorCommand, resetting the mark
		// from the model's flag rather than from the last click.
		controller.getEditingDomain().addToCommandStackListener(
				event -> action.setChecked(controller.getControllerAccess().isRefactor()));
		return action;
	}
}
