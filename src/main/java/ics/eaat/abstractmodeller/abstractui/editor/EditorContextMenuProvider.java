/*
 * Builds the editor's right-click menu from actions already held in an ActionRegistry. It looks
 * them up by id and adds them to the standard edit group. The registry must hold these actions
 * before the menu is shown, because this class only looks them up.
 */
package ics.eaat.abstractmodeller.abstractui.editor;

import ics.eaat.abstractmodeller.abstractui.actions.AddAllInheritedOperationsAction;
import ics.eaat.abstractmodeller.abstractui.actions.DeleteFromViewAction;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.actions.ActionFactory;

public class EditorContextMenuProvider extends ContextMenuProvider
{
    private ActionRegistry actionRegistry;
    
    public EditorContextMenuProvider(EditPartViewer viewer, ActionRegistry registry)
    {
        super(viewer);
        actionRegistry = registry;
    }
    
    @Override
    public void buildContextMenu(IMenuManager menu)
    {
        // Creates the standard GEF group slots first, because appendToGroup below needs GROUP_EDIT
        // to exist in the menu.
        GEFActionConstants.addStandardActionGroups(menu);
        

        // The three actions go into the edit group in this order: delete, delete from view, then
        // add all inherited operations.
        IAction action= actionRegistry.getAction(ActionFactory.DELETE.getId());
        menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
        

        action= actionRegistry.getAction(DeleteFromViewAction.ID);
        menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
        

        action= actionRegistry.getAction(AddAllInheritedOperationsAction.ID);
        menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
        
    }
    

}
