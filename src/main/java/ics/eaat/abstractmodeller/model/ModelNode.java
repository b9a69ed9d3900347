/*
 * Gives every model object property-change notification through one PropertyChangeSupport, a
 * numeric id assigned on first use, and an editable design rationale. Subclasses call fire from
 * their setters and use addChild and removeChild to edit child lists, so each change emits an
 * event. The IPropertySource methods give empty or default answers here. Subclasses override
 * getPropertyValue and setPropertyValue and fall back to these for ids they do not handle.
 */
package ics.eaat.abstractmodeller.model;

import ics.eaat.abstractmodeller.utilities.UniqueID;
import ics.eaat.abstractnode.node.Node;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Base of the model objects: change events, a persistent id, a design rationale, and the property
 * ids shared by every model object.
 */
public abstract class ModelNode extends Node implements IPropertySource {

	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private long id;
	private String designRationale;

	public PropertyChangeSupport getPropertyListeners() {
		return listeners;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	protected void fire(String name, Object oldValue, Object newValue) {
		// PropertyChangeSupport skips the event when the old and new values are equal and not
		// null, so setting a field to its current value fires nothing.
		listeners.firePropertyChange(name, oldValue, newValue);
	}

	/**
	 * Inserts a child at index (-1 or out of range appends) and fires "NodeAddChild".
	 */
	protected <T> void addChild(List<T> list, T child, int index) {
		// For a list of size 3, index -1 or 5 inserts at position 3, while index 1 inserts before
		// the second element.
		list.add(index < 0 || index > list.size() ? list.size() : index, child);
		fire("NodeAddChild", null, child);
	}

	/**
	 * Removes a child and fires "NodeRemoveChild" with the child as the new value.
	 */
	protected void removeChild(List<?> list, Object child) {
		if (list.remove(child)) {
			fire("NodeRemoveChild", null, child);
		}
	}

	/**
	 * The id is drawn from UniqueID when first asked for.
	 */
	public long getId() {
		// Zero marks an id not yet assigned, so after setId(0) the next call draws a fresh one.
		if (id == 0) {
			id = UniqueID.generateId();
		}
		return id;
	}

	public void setId(long id) {
		this.id = id;
		UniqueID.reserve(id);
	}

	public String getDesignRationale() {
		return designRationale;
	}

	public void setDesignRationale(String designRationale) {
		String old = this.designRationale;
		this.designRationale = designRationale;
		fire("DESIGN_RATIONALE", old, designRationale);
	}

	public Object getEditableValue() {
		return null;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return new IPropertyDescriptor[0];
	}

	public Object getPropertyValue(Object id) {
		if (id.equals("DESIGN_RATIONALE")) {
			return designRationale;
		}
		return null;
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
	}

	/**
	 * Unknown ids are ignored.
	 */
	public void setPropertyValue(Object id, Object value) {
		if (id.equals("DESIGN_RATIONALE")) {
			setDesignRationale((String) value);
		}
	}
}
