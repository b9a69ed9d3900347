/*
 * Runs the normal creation, then compares the viewer's edit-part registry before and after to find
 * the parts the command added. Among them it picks the first part that is not a connection and
 * whose parent existed before. It selects that part, flushes the viewer and sends it a direct-edit
 * request. If creation adds no part, nothing is selected.
 */
package ics.eaat.abstractcanvas;

import java.util.ArrayList;
import java.util.HashSet;

import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.tools.CreationTool;

/**
 * A creation tool that selects the created object and opens the editor of its name. The request
 * does not hand out the new object, so its part is found as the new part of the viewer.
 */
public class CreationAndDirectEditTool extends CreationTool {

	protected void performCreation(int button) {
		EditPartViewer viewer = getCurrentViewer();
		// Copied before creation because the registry is live and grows while the command runs.
		HashSet<Object> before = new HashSet<Object>(viewer.getEditPartRegistry().values());
		super.performCreation(button);
		ArrayList<EditPart> created = new ArrayList<EditPart>();
		for (Object part : viewer.getEditPartRegistry().values()) {
			if (!before.contains(part))
				created.add((EditPart) part);
		}
		// The created object is the new node part whose parent is not new itself.
		for (EditPart part : created) {
			if (!(part instanceof ConnectionEditPart) && !created.contains(part.getParent())) {
				viewer.select(part);
				// flush applies the viewer's pending updates, so the selection and the new figure
				// are in place before the editor opens over it.
				viewer.flush();
				part.performRequest(new Request(RequestConstants.REQ_DIRECT_EDIT));
				return;
			}
		}
	}
}
