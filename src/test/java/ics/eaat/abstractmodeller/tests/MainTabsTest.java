package ics.eaat.abstractmodeller.tests;

import static ics.eaat.abstractmodeller.tests.EditorSupport.*;
import static ics.eaat.abstractmodeller.tests.PropertiesSupport.*;
import static org.junit.Assert.*;

import ics.eaat.abstractmodeller.abstractui.editor.DefaultEditor;
import ics.eaat.abstractmodeller.model.PrmClass;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.junit.Test;

public class MainTabsTest {

	private static PrmClass newClass(DefaultEditor editor, String name, Point at) {
		useTool(editor, "Class", at);
		typeName(name);
		for (Object node : editor.getContents())
			if (node instanceof PrmClass && name.equals(((PrmClass) node).getName()))
				return (PrmClass) node;
		throw new AssertionError(name);
	}

	/** J47, J53, J54: the class Main tab renames, sets the existence and the design rationale; S18. */
	@Test
	public void classMainTab() {
		DefaultEditor editor = openView();
		PrmClass order = newClass(editor, "Order", new Point(40, 40));
		PrmClass line = newClass(editor, "Line", new Point(300, 40));
		TabbedPropertySheetPage sheet = properties(editor, part(editor, order), "main");
		type(field(sheet, "Name:"), "Purchase");
		type(field(sheet, "Existance:"), "0.5");
		type(field(sheet, "Design Rationale:"), "what is bought");
		assertEquals("Purchase", order.getName());
		assertEquals(0.5, order.getExistence(), 0);
		assertEquals("what is bought", order.getDesignRationale());
		sheet = properties(editor, part(editor, line), "main");
		assertEquals("", ((Text) field(sheet, "Design Rationale:")).getText());
		type(field(sheet, "Design Rationale:"), "");
		assertNull(line.getDesignRationale());
	}
}
