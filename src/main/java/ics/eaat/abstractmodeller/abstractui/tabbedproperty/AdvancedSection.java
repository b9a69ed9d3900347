/*
 * Replaces the root entry of the Advanced tab's property sheet, so its edits run on the editor's
 * command stack.
 */
package ics.eaat.abstractmodeller.abstractui.tabbedproperty;

import ics.eaat.abstractmodeller.abstractui.editor.CustomPropertySheetPage;
import ics.eaat.abstractmodeller.abstractui.utilities.CustomPropertySheetEntry;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.tabbed.AdvancedPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * The Advanced tab: the classic property rows of the selection, edited through commands on the
 * command stack of the editor's property page, so they can be undone.
 */
public class AdvancedSection extends AdvancedPropertySection {

	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage tabbedPropertySheetPage) {
		super.createControls(parent, tabbedPropertySheetPage);
		// page is the PropertySheetPage made by super.createControls, so the root entry can only
		// be set after that call. The cast requires the tabbed page to be a
		// CustomPropertySheetPage.
		page.setRootEntry(new CustomPropertySheetEntry(
				((CustomPropertySheetPage) tabbedPropertySheetPage).getCommandStack()));
	}
}
