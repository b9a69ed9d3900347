/*
 * Checks that the running workbench opened with the modeller's perspective and that the Outline
 * and Properties views are in it. It relies on the workbench TestApplication started.
 */
package ics.eaat.abstractmodeller.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ics.eaat.abstractmodeller.app.Application;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

public class WorkbenchTest {

	@Test
	public void windowOpensWithTheModellerPerspective() {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		assertEquals(Application.Perspective.ID, page.getPerspective().getId());
		assertNotNull(page.findView("org.eclipse.ui.views.ContentOutline"));
		assertNotNull(page.findView("org.eclipse.ui.views.PropertySheet"));
	}
}
