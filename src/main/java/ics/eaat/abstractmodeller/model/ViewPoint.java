/*
 * Records what one canvas shows under that canvas's id. The constructor and update both store
 * copies of the given lists and table, and every getter returns a fresh copy, so neither the
 * caller's collections nor changes to the returned ones alter the stored view. update replaces
 * everything except the id. The copies are shallow: the classes, the slots and each class's
 * attribute list are the same objects the caller passed in, so changing one of those lists changes
 * the view.
 */
package ics.eaat.abstractmodeller.model;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * What a canvas shows, kept under the canvas id: its classes, its visible reference slots and the
 * visible attributes of each class.
 */
public class ViewPoint {

	private final long id;
	private String name;
	private ArrayList<PrmClass> prmClasses;
	private ArrayList<ReferenceSlot> referenceSlots;
	private Hashtable<PrmClass, ArrayList<Attribute>> visibleAttributes;

	public ViewPoint(long id, String name, ArrayList<PrmClass> prmClasses, ArrayList<ReferenceSlot> referenceSlots,
			Hashtable<PrmClass, ArrayList<Attribute>> visibleAttributes) {
		this.id = id;
		update(name, prmClasses, referenceSlots, visibleAttributes);
	}

	public void update(String name, ArrayList<PrmClass> prmClasses, ArrayList<ReferenceSlot> referenceSlots,
			Hashtable<PrmClass, ArrayList<Attribute>> visibleAttributes) {
		this.name = name;
		this.prmClasses = new ArrayList<PrmClass>(prmClasses);
		this.referenceSlots = new ArrayList<ReferenceSlot>(referenceSlots);
		this.visibleAttributes = new Hashtable<PrmClass, ArrayList<Attribute>>(visibleAttributes);
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ArrayList<PrmClass> getPrmClasses() {
		return new ArrayList<PrmClass>(prmClasses);
	}

	public ArrayList<ReferenceSlot> getReferenceSlots() {
		return new ArrayList<ReferenceSlot>(referenceSlots);
	}

	public Hashtable<PrmClass, ArrayList<Attribute>> getVisibleAttributes() {
		return new Hashtable<PrmClass, ArrayList<Attribute>>(visibleAttributes);
	}
}
