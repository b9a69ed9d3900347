package ics.eaat.abstractmodeller.tests;

import static ics.eaat.abstractmodeller.tests.EditorSupport.*;
import static org.junit.Assert.assertEquals;

import ics.eaat.abstractmodeller.abstractui.editor.DefaultEditor;
import ics.eaat.abstractmodeller.model.PrmClass;

import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.junit.Test;

public class CanvasJobsTest {

	/** J1: the Class tool creates a class where the user clicks and opens its name editor. */
	@Test
	public void classToolCreatesANamedClass() {
		DefaultEditor editor = openView();
		useTool(editor, "Class", new Point(120, 80));
		typeName("Person");
		List<?> contents = editor.getContents();
		assertEquals(1, contents.size());
		PrmClass prmClass = (PrmClass) contents.get(0);
		assertEquals("Person", prmClass.getName());
		assertEquals(new Point(120, 80), part(editor, prmClass).getFigure().getBounds().getTopLeft());
	}
}
