/*
 * Keeps two maps keyed by model object: the edit part that createEditPart registered for each
 * model, and a location rectangle that may be registered before any part exists. Every lookup goes
 * through getEditPart, which hides parts detached from their parent, so getModelList,
 * isModelPartRegistered and setDefaultLocations only see parts still in the viewer.
 * setDefaultLocations has an effect only once the parts exist, and it applies the stored bounds to
 * those that are AbstractParts.
 */
package ics.eaat.abstractcanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * Factory of the edit parts of one canvas. It also knows the part of each model and the locations
 * registered for the models, even before their parts exist.
 */
public abstract class AbstractEditPartFactory implements EditPartFactory {

	protected CanvasBase cb;

	/**
	 * Entries leave only through clear or when a new part is put for the same model, so a detached
	 * part may stay here indefinitely.
	 */
	private HashMap<Object, EditPart> parts = new HashMap<Object, EditPart>();
	private HashMap<Object, Rectangle> locations = new HashMap<Object, Rectangle>();

	protected AbstractEditPartFactory(CanvasBase cb) {
		this.cb = cb;
	}

	/**
	 * Called by createEditPart for each part it makes.
	 */
	protected void registerPartModel(Object model, EditPart part) {
		parts.put(model, part);
	}

	/**
	 * The part of the model, or null. A part that has been removed from its parent no longer
	 * counts.
	 */
	public EditPart getEditPart(Object model) {
		EditPart part = parts.get(model);
		// For example, once a model's part has been removed its parent is null, so
		// isModelPartRegistered turns false without this map being cleaned.
		if (part == null || part.getParent() == null)
			return null;
		return part;
	}

	/**
	 * The parts whose model is an instance of the given type.
	 */
	public ArrayList<EditPart> getModelList(Class type) {
		ArrayList<EditPart> list = new ArrayList<EditPart>();
		// Walks the HashMap keys, so the order of the returned list is not defined.
		for (Object model : parts.keySet()) {
			EditPart part = getEditPart(model);
			if (part != null && type.isInstance(model))
				list.add(part);
		}
		return list;
	}

	/**
	 * Forgets every part and location.
	 */
	public void clear() {
		parts.clear();
		locations.clear();
	}

	public boolean isModelPartRegistered(Object model) {
		return getEditPart(model) != null;
	}

	/**
	 * The location registered for the model, or null.
	 */
	public Rectangle getRegisteredLocation(Object model) {
		return locations.get(model);
	}

	/**
	 * @param overwrite	false keeps a location that is already registered
	 */
	public void registerLocation(Object model, Rectangle rect, boolean overwrite) {
		// With overwrite false, a second call for the same model is ignored and the first
		// rectangle stays; a key stored with a null rectangle also counts as present.
		if (overwrite || !locations.containsKey(model))
			locations.put(model, rect);
	}

	/**
	 * Moves the parts that exist to their registered locations.
	 */
	public void setDefaultLocations() {
		for (Map.Entry<Object, Rectangle> entry : locations.entrySet()) {
			EditPart part = getEditPart(entry.getKey());
			// instanceof also rejects null, so the locations of models without a live part are
			// skipped and kept for a later call.
			if (part instanceof AbstractPart)
				((AbstractPart) part).setLocation(entry.getValue());
		}
	}
}
