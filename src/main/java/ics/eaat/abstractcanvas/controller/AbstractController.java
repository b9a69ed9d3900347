/*
 * Eager singleton that answers as the meta modeller and gives the canvases the workbench
 * controller's ControllerAccess.
 */
package ics.eaat.abstractcanvas.controller;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.controller.ControllerAccess;

import org.eclipse.ui.PlatformUI;

/**
 * The canvases' access to the program's controller. This program is the meta modeller.
 */
public class AbstractController {

	private static final AbstractController INSTANCE = new AbstractController();

	private AbstractController() {
	}

	public static AbstractController getInstance() {
		return INSTANCE;
	}

	public boolean isObjectModeller() {
		return false;
	}

	/**
	 * Finds the classes and viewpoints of the model by id.
	 */
	public ControllerAccess getMetaModelController() {
		// Looked up on every call rather than cached, so it always reaches the controller that
		// getIntance returns for the workbench.
		return Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess();
	}
}
