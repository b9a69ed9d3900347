/*
 * Keeps the model's classes and viewpoints in two lists and routes every edit through methods that
 * check names, pick unused names and, on a rename, rewrite OCL texts through refactor(). New
 * classes, attributes, operations, invariants and parameters are named by uniqueName() from a
 * prefix and the names already in their scope. Renames pass checkName() before the duplicate scan.
 * getEClass() builds a throwaway Ecore class from a PrmClass so the Eclipse OCL parser can check
 * derivation statements against it. copy() makes the operation copies used both for the
 * inherited-operation view and for clonePrmClass().
 */
package ics.eaat.abstractmodeller.controller;

import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.AttributeKinship;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.OCLInvariant;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.ViewPoint;
import ics.eaat.abstractmodeller.throwables.exceptions.FaultyPostconditionException;
import ics.eaat.abstractmodeller.throwables.exceptions.FaultyPreconditionException;
import ics.eaat.abstractmodeller.throwables.exceptions.InCompatibleException;
import ics.eaat.abstractmodeller.throwables.exceptions.InvalidInputException;
import ics.eaat.abstractmodeller.utilities.BiTuple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.ocl.ParserException;
import org.eclipse.ocl.ecore.OCL;

/**
 * Every change the UI makes to the model goes through here. The model is the list of classes
 * (which hold their members, slots and inheritance) and the viewpoints. An index of -1, or one
 * out of range, appends. With the refactor flag on, a rename also replaces the old name, as a
 * whole word, in every OCL text of the model, so new attributes and operations get names that
 * no other in the model has.
 */
public class ControllerAccess {

	/**
	 * Used with matches(), so the whole string must fit: an ASCII letter or underscore, then
	 * letters, digits or underscores. For example, "2x", "a-b" and "" fail, and "_x1" passes.
	 */
	private static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
	/**
	 * OCL keywords and built-in type names. The lookup is case-sensitive, so "Self" or "integer"
	 * pass checkName().
	 */
	private static final List<String> RESERVED = Arrays.asList("self", "Real", "Integer", "Boolean", "String", "Tuple",
			"Set", "OrderedSet", "Bag", "Sequence", "OclAny", "and", "or", "xor", "not", "implies", "if", "then", "else",
			"endif", "let", "in", "true", "false", "null");

	private final ArrayList<PrmClass> prmClasses = new ArrayList<PrmClass>();
	private final ArrayList<ViewPoint> viewPoints = new ArrayList<ViewPoint>();
	/**
	 * Starts on, and ModelFile.load overwrites it with the saved flag. When it is off, a rename
	 * changes only the renamed element and leaves every OCL text as it was.
	 */
	private boolean refactor = true;

	/**
	 * Collects every class name so the new class gets the first free ClassN. With Class1 and
	 * Class3 present, it gets Class2.
	 */
	public PrmClass addPrmClass() {
		ArrayList<String> names = new ArrayList<String>();
		for (PrmClass c : prmClasses) {
			names.add(c.getName());
		}
		PrmClass prmClass = new PrmClass(uniqueName("Class", names));
		prmClasses.add(prmClass);
		return prmClass;
	}

	/**
	 * The contains check means adding a class that is already listed changes nothing, so the list
	 * never holds one class twice.
	 */
	public void addPrmClass(PrmClass prmClass) {
		if (!prmClasses.contains(prmClass)) {
			prmClasses.add(prmClass);
		}
	}

	/**
	 * Parameters typed by the class become Integer; the delete command's undo types them back.
	 */
	public void removePrmClass(PrmClass prmClass) {
		// Runs while the class is still in prmClasses, so parameters of the class's own operations
		// are retyped too.
		for (OCLFunctionParameter parameter : getParameterOfType(prmClass)) {
			parameter.setType(OCLFunctionParameter.ParameterType.INT);
		}
		prmClasses.remove(prmClass);
	}

	/**
	 * @throws InvalidInputException	the name is no identifier or another class has it
	 * @throws InCompatibleException	the name is an OCL word or type
	 */
	public void refactorPrmClassName(PrmClass prmClass, String name) throws InvalidInputException, InCompatibleException {
		// Syntax and reserved words are checked before the duplicate scan, so "self" fails with
		// InCompatibleException even though no class has that name.
		checkName(name);
		for (PrmClass other : prmClasses) {
			// The other != prmClass test lets a class be given its current name again; refactor()
			// then returns at once because the old and new names are equal.
			if (other != prmClass && other.getName().equals(name)) {
				throw new InvalidInputException("A class named " + name + " exists already.");
			}
		}
		String old = prmClass.getName();
		prmClass.setName(name);
		refactor(old, name);
	}

	public void setPrmClassExistence(PrmClass prmClass, double existence) {
		prmClass.setExistence(existence);
	}

	public ArrayList<PrmClass> getPrmClasses() {
		// Returns a copy of the list: callers may iterate it while classes are added or removed,
		// and changes to the copy do not reach the model.
		return new ArrayList<PrmClass>(prmClasses);
	}

	/**
	 * Linear scan by id; returns null when no class has that id.
	 */
	public PrmClass getPrmClassById(long id) {
		for (PrmClass prmClass : prmClasses) {
			if (prmClass.getId() == id) {
				return prmClass;
			}
		}
		return null;
	}

	/**
	 * Parameters, return types and tuple parts whose type is the class.
	 */
	public ArrayList<OCLFunctionParameter> getParameterOfType(PrmClass prmClass) {
		ArrayList<OCLFunctionParameter> typed = new ArrayList<OCLFunctionParameter>();
		for (PrmClass c : prmClasses) {
			for (OCLFunction function : c.getPOCLFunctions()) {
				ArrayList<OCLFunctionParameter> parameters = function.getParameters();
				// The return type is appended to the list returned by getParameters(), so it is
				// scanned together with the parameters.
				parameters.add(function.getType());
				for (OCLFunctionParameter parameter : parameters) {
					// Each parameter and, for a tuple, its two parts are tested. A part that does
					// not exist is null and is skipped by the p != null test. The class is
					// compared by identity, not by name.
					for (OCLFunctionParameter p : Arrays.asList(parameter, parameter.getTupleFirstType(),
							parameter.getTupleSecondType())) {
						if (p != null && p.getTypeClass() == prmClass) {
							typed.add(p);
						}
					}
				}
			}
		}
		return typed;
	}

	/**
	 * Copies of the operations of the superclasses, the nearest first, whose name no operation of
	 * the class has.
	 */
	public ArrayList<OCLFunction> getClonedInheritedOCLOperation(PrmClass prmClass) {
		ArrayList<String> names = new ArrayList<String>();
		for (OCLFunction own : prmClass.getPOCLFunctions()) {
			names.add(own.getName());
		}
		ArrayList<OCLFunction> clones = new ArrayList<OCLFunction>();
		// Walks upward from the direct superclass, and names grows as it goes, so the nearest
		// definition of a name wins. Example: C has f, its superclass B has f and g, and B's
		// superclass A has g and h. The result is copies of B.g and A.h.
		for (PrmClass c = prmClass.getSuperclass(); c != null; c = c.getSuperclass()) {
			for (OCLFunction inherited : c.getPOCLFunctions()) {
				if (!names.contains(inherited.getName())) {
					names.add(inherited.getName());
					// Copies are returned rather than the inherited objects, so edits to them
					// leave the superclasses' operations unchanged.
					clones.add(copy(inherited));
				}
			}
		}
		return clones;
	}

	/**
	 * Maps each class at the other end of a slot of the class (the class itself for a self
	 * reference) to those slots.
	 */
	public Hashtable<PrmClass, ArrayList<ReferenceSlot>> getPrmClassSlotConnections(PrmClass prmClass) {
		Hashtable<PrmClass, ArrayList<ReferenceSlot>> connections = new Hashtable<PrmClass, ArrayList<ReferenceSlot>>();
		for (ReferenceSlot slot : prmClass.getReferenceSlots()) {
			// The far end is the child when prmClass is the parent, otherwise the parent. For a
			// self reference both ends are prmClass, so the class is keyed to itself.
			PrmClass other = slot.getParentClass() == prmClass ? slot.getChildClass() : slot.getParentClass();
			// Slots that lead to the same class share one list, in the order given by
			// getReferenceSlots().
			if (!connections.containsKey(other)) {
				connections.put(other, new ArrayList<ReferenceSlot>());
			}
			connections.get(other).add(slot);
		}
		return connections;
	}

	/**
	 * @throws InvalidInputException	the superclass is the class or one of its subclasses
	 * @throws FaultyPostconditionException	the superclass did not take
	 */
	public void setSuperclass(PrmClass subClass, PrmClass superClass)
			throws FaultyPostconditionException, InCompatibleException, InvalidInputException {
		// Walks from superClass up its chain; meeting subClass means the new link would close a
		// cycle. superClass == subClass is caught on the first step, and a null superClass skips
		// the loop and is passed on as it is.
		for (PrmClass c = superClass; c != null; c = c.getSuperclass()) {
			if (c == subClass) {
				throw new InvalidInputException(superClass.getName() + " cannot be a superclass of " + subClass.getName() + ".");
			}
		}
		subClass.setSuperclass(superClass);
		// The value is read back after the set, so a setSuperclass that leaves another value in
		// place is reported instead of passing unnoticed.
		if (subClass.getSuperclass() != superClass) {
			throw new FaultyPostconditionException(subClass.getName() + " did not get its superclass.");
		}
	}

	/**
	 * @throws FaultyPreconditionException	the class has no superclass
	 */
	public void removeSuperclass(PrmClass subClass) throws FaultyPreconditionException {
		// The precondition is thrown before anything is changed.
		if (!subClass.hasSuperclass()) {
			throw new FaultyPreconditionException(subClass.getName() + " has no superclass.");
		}
		subClass.setSuperclass(null);
	}

	public Attribute addAttribute(PrmClass prmClass) {
		// Creates a discrete attribute with no POCL type and appends it.
		return newAttribute(prmClass, Attribute.AttributeType.DISCRETE, null, -1);
	}

	/**
	 * Kinships that the attribute kept when it was removed are linked again.
	 */
	public void addAttribute(PrmClass prmClass, Attribute attribute, int index) {
		// An index of -1 appends; a real index puts the attribute back at the position it had
		// before.
		prmClass.addAttribute(attribute, index);
		attribute.attachKinships();
	}

	public Attribute addContinuousAttribute(PrmClass prmClass) {
		return newAttribute(prmClass, Attribute.AttributeType.CONTINUOUS, null, -1);
	}

	public Attribute addPOCLAttribute(PrmClass prmClass, OCLFunctionParameter.ParameterType type, int index) {
		return newAttribute(prmClass, Attribute.AttributeType.CONTINUOUS, type, index);
	}

	/**
	 * Shared by the three public add methods. Names are collected over the attributes of all
	 * classes, so the new attributeN is unused in the whole model. For example, attribute1 and
	 * attribute2 in two different classes lead to attribute3.
	 */
	private Attribute newAttribute(PrmClass prmClass, Attribute.AttributeType kind, OCLFunctionParameter.ParameterType type,
			int index) {
		ArrayList<String> names = new ArrayList<String>();
		for (PrmClass c : prmClasses) {
			for (Attribute attribute : c.getAttributes()) {
				names.add(attribute.getName());
			}
		}
		Attribute attribute = new Attribute(uniqueName("attribute", names), kind, type, false);
		prmClass.addAttribute(attribute, index);
		return attribute;
	}

	/**
	 * The attribute's kinships are detached with it; it keeps them for addAttribute.
	 */
	public void removeAttribute(Attribute attribute) {
		attribute.detachKinships();
		attribute.getParentClass().removeAttribute(attribute);
	}

	/**
	 * @throws InvalidInputException	the name is no identifier or the class has another
	 *                                  attribute of that name, own or inherited
	 * @throws InCompatibleException	the name is an OCL word or type
	 */
	public void refectorPOCLAttributeName(PrmClass owner, Attribute attribute, String name)
			throws InvalidInputException, InCompatibleException {
		checkName(name);
		// getAllAttributes() includes inherited attributes, so a rename is unique within the class
		// hierarchy. Generated names are unique across the whole model, while renamed attributes
		// of unrelated classes may share a name.
		for (Attribute other : owner.getAllAttributes()) {
			if (other != attribute && other.getName().equals(name)) {
				throw new InvalidInputException(owner.getName() + " already has an attribute " + name + ".");
			}
		}
		String old = attribute.getName();
		attribute.setName(name);
		refactor(old, name);
	}

	public void changeToPOCLType(Attribute attribute, OCLFunctionParameter.ParameterType type) {
		attribute.setPOCLType(type);
	}

	public void setAttributePOCLDerived(Attribute attribute, boolean derived) {
		attribute.setPoclDerived(derived);
	}

	/**
	 * @throws InCompatibleException	the statement uses the attribute it derives
	 */
	public void setAttributePOCLSTatement(Attribute attribute, String statement, double d1, double d2)
			throws InCompatibleException {
		// A whole-word test for self.<name>, allowing spaces around the dot; Pattern.quote makes
		// the name literal. For an attribute cost, "self.cost*2" and "self . cost" are refused,
		// while "self.costs" and "other.cost" are accepted.
		if (Pattern.compile("\\bself\\s*\\.\\s*" + Pattern.quote(attribute.getName()) + "\\b").matcher(statement).find()) {
			throw new InCompatibleException("The derivation of " + attribute.getName() + " uses the attribute itself.");
		}
		attribute.setpOCLStatement(statement);
	}

	public void setAttributeUndoPOCLSTatement(Attribute attribute, String statement, double d1, double d2)
			throws InCompatibleException {
		// Sets the text without the self-reference check, so an earlier statement is restored
		// exactly as it was.
		attribute.setpOCLStatement(statement);
	}

	/**
	 * "" when the OCL parser takes the derivation statement as a query on its class, else the
	 * parser's message.
	 */
	public String validateOCLDrivedAttribute(Attribute attribute) {
		// A blank or whitespace-only statement counts as valid and never reaches the parser.
		if (attribute.getpOCLStatement().trim().isEmpty()) {
			return "";
		}
		// Uses a fresh OCL environment for each call. The attribute's EClass is the context, so
		// self in the statement resolves against that class's features.
		OCL.Helper helper = OCL.newInstance().createOCLHelper();
		helper.setContext(getEClass(attribute));
		try {
			helper.createQuery(attribute.getpOCLStatement());
		} catch (ParserException e) {
			return e.getMessage();
		}
		return "";
	}

	/**
	 * The Ecore image of the attribute's class: its attributes, own and inherited, and the role
	 * names by which it reaches other classes.
	 */
	public EClass getEClass(Attribute attribute) {
		EcoreFactory factory = EcoreFactory.eINSTANCE;
		PrmClass prmClass = attribute.getParentClass();
		EClass eClass = factory.createEClass();
		eClass.setName(prmClass.getName());
		// Starts with the class itself, then each superclass. All features land on one EClass, so
		// inherited attributes and roles are reachable through self.
		for (PrmClass c = prmClass; c != null; c = c.getSuperclass()) {
			for (Attribute a : c.getAttributes()) {
				EAttribute eAttribute = factory.createEAttribute();
				eAttribute.setName(a.getName());
				OCLFunctionParameter.ParameterType type = a.getPOCLType();
				// Type mapping: BOOLEAN gives EBoolean. INT, or a discrete attribute with no POCL
				// type, gives EInt, since && binds tighter than ||. Every other case, such as a
				// continuous attribute without a POCL type, gives EDouble.
				if (type == OCLFunctionParameter.ParameterType.BOOLEAN) {
					eAttribute.setEType(EcorePackage.Literals.EBOOLEAN);
				} else if (type == OCLFunctionParameter.ParameterType.INT
						|| type == null && a.getAttributeType() == Attribute.AttributeType.DISCRETE) {
					eAttribute.setEType(EcorePackage.Literals.EINT);
				} else {
					eAttribute.setEType(EcorePackage.Literals.EDOUBLE);
				}
				eClass.getEStructuralFeatures().add(eAttribute);
			}
			for (ReferenceSlot slot : c.getReferenceSlots()) {
				// A slot is read from each end the class sits at. From the parent it is named by
				// the parent-to-child label and typed by the child; from the child it is the other
				// way round. A self reference adds both roles.
				if (slot.getParentClass() == c) {
					addRole(eClass, slot.getParentToChildLabel(), slot.getChildClass());
				}
				if (slot.getChildClass() == c) {
					addRole(eClass, slot.getChildToParentLabel(), slot.getParentClass());
				}
			}
		}
		return eClass;
	}

	private static void addRole(EClass eClass, String role, PrmClass target) {
		// An empty label gives no role. A name already taken by an attribute or an earlier role is
		// kept, so a nearer class's feature wins over one from a superclass.
		if (role.isEmpty() || eClass.getEStructuralFeature(role) != null) {
			return;
		}
		// The role's type is a new EClass holding only the target's name, so OCL can name the
		// role's type but sees none of its features.
		EClass type = EcoreFactory.eINSTANCE.createEClass();
		type.setName(target.getName());
		EReference reference = EcoreFactory.eINSTANCE.createEReference();
		reference.setName(role);
		reference.setEType(type);
		eClass.getEStructuralFeatures().add(reference);
	}

	/**
	 * @throws InCompatibleException	the two are one attribute, or a kinship joins them already
	 */
	public AttributeKinship addAttributeKinship(Attribute parent, Attribute child,
			ArrayList<BiTuple<PrmClass, BiTuple<ReferenceSlot, String>>> slotChain) throws InCompatibleException {
		// An identity test: one attribute object cannot be both the parent and the child.
		if (parent == child) {
			throw new InCompatibleException("An attribute cannot depend on itself.");
		}
		// Only the parent's outgoing kinships are scanned, looking for one to the same child
		// object; the slot chain plays no part in this duplicate test.
		for (AttributeKinship kinship : parent.getChildAttributeKinships()) {
			if (kinship.getChildAttribute() == child) {
				throw new InCompatibleException(child.getName() + " already depends on " + parent.getName() + ".");
			}
		}
		AttributeKinship kinship = new AttributeKinship(parent, child, slotChain);
		// attach() links the new kinship into its attributes, and removeAttributeKinship's
		// detach() undoes this.
		kinship.attach();
		return kinship;
	}

	/**
	 * Null is ignored.
	 */
	public void removeAttributeKinship(AttributeKinship kinship) {
		if (kinship != null) {
			kinship.detach();
		}
	}

	public OCLFunction addPOCLFunction(PrmClass prmClass, int index) {
		// The names of all operations in the model are collected, so the new operationN exists in
		// no class. As a result it neither hides nor is hidden by an inherited operation in
		// getClonedInheritedOCLOperation().
		ArrayList<String> names = new ArrayList<String>();
		for (PrmClass c : prmClasses) {
			for (OCLFunction function : c.getPOCLFunctions()) {
				names.add(function.getName());
			}
		}
		return addPOCLFunction(prmClass, new OCLFunction(uniqueName("operation", names)), index);
	}

	public OCLFunction addPOCLFunction(PrmClass prmClass, OCLFunction function, int index) {
		prmClass.addPOCLFunction(function, index);
		return function;
	}

	public void removePOCLFunction(OCLFunction function) {
		// Finds the owner through the function itself; deletePOCLFunctionForPrmClass takes the
		// class as an argument instead.
		function.getPrmClass().removePOCLFunction(function);
	}

	public void deletePOCLFunctionForPrmClass(PrmClass prmClass, OCLFunction function) {
		prmClass.removePOCLFunction(function);
	}

	public void refectorPOCLOperationName(PrmClass owner, OCLFunction function, String name) {
		String old = function.getName();
		function.setName(name);
		refactor(old, name);
	}

	public void setPOCLFunctionBodyText(OCLFunction function, String body) {
		function.setBody(body);
	}

	/**
	 * Sets the body exactly as setPOCLFunctionBodyText does; neither of them runs refactor().
	 */
	public void setPOCLFunctionUNDOBodyText(OCLFunction function, String body) {
		function.setBody(body);
	}

	/**
	 * The function gets a copy, so one type given to several functions is shared by none.
	 */
	public void setPOCLFunctionType(OCLFunction function, OCLFunctionParameter type) {
		function.setType(type.getCopy());
	}

	public OCLFunctionParameter addDefaultOCLFunctionParameter(OCLFunction function, int index) {
		// Parameter IDs are collected from this function only, so param1 can appear in several
		// functions. The new parameter's bounds start at 1 and 1.
		ArrayList<String> names = new ArrayList<String>();
		for (OCLFunctionParameter parameter : function.getParameters()) {
			names.add(parameter.getID());
		}
		OCLFunctionParameter parameter = new OCLFunctionParameter(uniqueName("param", names), 1, 1);
		function.addParameter(parameter, index);
		return parameter;
	}

	public void addOCLFunctionParameter(OCLFunction function, OCLFunctionParameter parameter, int index) {
		function.addParameter(parameter, index);
	}

	public void removeOCLFunctionParameter(OCLFunction function, OCLFunctionParameter parameter) {
		function.removeParameter(parameter);
	}

	public void renameOCLFuntionParameter(OCLFunctionParameter parameter, String name) {
		parameter.setID(name);
	}

	public void updateOCLFunctionParameter(OCLFunctionParameter target, OCLFunctionParameter source) {
		// Updates target in place from source instead of replacing it, so the function's parameter
		// list keeps the same object.
		target.copyFrom(source);
	}

	public OCLInvariant addPOCLInvariant(PrmClass prmClass, int index) {
		// Invariant names are unique only within prmClass, unlike attribute and operation names,
		// which are unique across the model.
		ArrayList<String> names = new ArrayList<String>();
		for (OCLInvariant invariant : prmClass.getPOCLInvariants()) {
			names.add(invariant.getName());
		}
		OCLInvariant invariant = new OCLInvariant(uniqueName("invariant", names));
		prmClass.addPOCLInvariant(invariant, index);
		return invariant;
	}

	public void addPOCLInvariant(PrmClass prmClass, OCLInvariant invariant, int index) {
		prmClass.addPOCLInvariant(invariant, index);
	}

	public void removePOCLInvariant(PrmClass prmClass, OCLInvariant invariant) {
		prmClass.removePOCLInvariant(invariant);
	}

	public void renameOCLInvariant(OCLInvariant invariant, String name) {
		invariant.setName(name);
	}

	public void setPOCLInvariantBodyText(OCLInvariant invariant, String body) {
		invariant.setBody(body);
	}

	public void setPOCLInvariantUNDOBodyText(OCLInvariant invariant, String body) {
		invariant.setBody(body);
	}

	public ReferenceSlot addReferenceSlot(PrmClass parent, PrmClass child) {
		ReferenceSlot slot = new ReferenceSlot(parent, child);
		// regenerate() links the new slot into its classes. That is how it appears in the slot
		// lists walked by getEClass(), refactor() and the save file.
		slot.regenerate();
		return slot;
	}

	/**
	 * The slot is unlinked from its classes; regenerate() links it again.
	 */
	public void removeReferenceSlot(ReferenceSlot slot) {
		slot.detach();
	}

	/**
	 * An empty label clears the name.
	 *
	 * @throws InvalidInputException	the label is neither empty nor an identifier
	 */
	public void setReferenceSlotLabel(ReferenceSlot slot, String label) throws InvalidInputException {
		// An empty label skips the identifier test; any other label must match IDENTIFIER in full,
		// so "a b" is refused.
		if (!label.isEmpty() && !IDENTIFIER.matcher(label).matches()) {
			throw new InvalidInputException(label + " is no valid name.");
		}
		slot.setLabel(label);
	}

	public void setReferenceParentToChildLabel(ReferenceSlot slot, String label) {
		String old = slot.getParentToChildLabel();
		// refactor() replaces the old role name with the new one in the OCL texts; when either
		// label is empty, the texts stay as they are.
		slot.setParentToChildLabel(label);
		refactor(old, label);
	}

	public void setReferenceChildToParentLabel(ReferenceSlot slot, String label) {
		String old = slot.getChildToParentLabel();
		slot.setChildToParentLabel(label);
		refactor(old, label);
	}

	public void setReferenceParentToChildMultiplicity(ReferenceSlot slot, ReferenceSlot.Multiplicity multiplicity) {
		slot.setParentToChildMultiplicity(multiplicity);
	}

	public void setReferenceChildToParentMultiplicity(ReferenceSlot slot, ReferenceSlot.Multiplicity multiplicity) {
		slot.setChildToParentMultiplicity(multiplicity);
	}

	public void setReferenceSlotExistence(ReferenceSlot slot, double existence) {
		slot.setExistence(existence);
	}

	public void setReferenceSlotOCLStatements(ReferenceSlot slot, String derivedBody, String oppositeBody) {
		slot.setOCLStatements(derivedBody, oppositeBody);
	}

	public void setReferenceSlotPOCLProperties(ReferenceSlot slot, boolean container, boolean derived, boolean unique,
			boolean ordered, boolean changeable, String derivation) {
		slot.setPOCLProperties(container, derived, unique, ordered, changeable, derivation);
	}

	/**
	 * The three strings have no counterpart in a viewpoint and are dropped.
	 */
	public void addViewPoint(long id, String name, ArrayList<PrmClass> classes, ArrayList<ReferenceSlot> slots, String s1,
			String s2, String s3, Hashtable<PrmClass, ArrayList<Attribute>> visibleAttributes) {
		// The id comes from the caller, so a loaded viewpoint keeps its saved id.
		viewPoints.add(new ViewPoint(id, name, classes, slots, visibleAttributes));
	}

	public void refreshViewPoint(ViewPoint viewPoint, String name, ArrayList<PrmClass> classes,
			ArrayList<ReferenceSlot> slots, String s1, String s2, String s3,
			Hashtable<PrmClass, ArrayList<Attribute>> visibleAttributes) {
		viewPoint.update(name, classes, slots, visibleAttributes);
	}

	public ViewPoint getViewPointById(long id) {
		// Linear scan by id; returns null when no viewpoint has that id.
		for (ViewPoint viewPoint : viewPoints) {
			if (viewPoint.getId() == id) {
				return viewPoint;
			}
		}
		return null;
	}

	/**
	 * Package-private copy of the list, read by ModelFile.save.
	 */
	ArrayList<ViewPoint> getViewPoints() {
		return new ArrayList<ViewPoint>(viewPoints);
	}

	public boolean isRefactor() {
		return refactor;
	}

	public void setRefactor(boolean refactor) {
		this.refactor = refactor;
	}

	/**
	 * A copy of the class with its attributes, operations and invariants, under a new name and id,
	 * added to the model.
	 */
	PrmClass clonePrmClass(PrmClass prmClass) {
		ArrayList<String> names = new ArrayList<String>();
		for (PrmClass c : prmClasses) {
			names.add(c.getName());
		}
		// The name is the source's name plus Copy and the first free number: cloning Ship gives
		// ShipCopy1, and cloning it again gives ShipCopy2.
		PrmClass clone = new PrmClass(uniqueName(prmClass.getName() + "Copy", names));
		clone.setColor(prmClass.getColor());
		clone.setIconRepresentationName(prmClass.getIconRepresentationName());
		clone.setAbstract(prmClass.isAbstract());
		clone.setExistence(prmClass.getExistence());
		clone.setDesignRationale(prmClass.getDesignRationale());
		// Attributes are rebuilt field by field under their original names. The clone gets no
		// superclass and no reference slots, and its attributes carry no kinships.
		for (Attribute attribute : prmClass.getAttributes()) {
			Attribute copy = new Attribute(attribute.getName(), attribute.getAttributeType(), attribute.getPOCLType(), false);
			copy.setPoclDerived(attribute.isPoclDerived());
			copy.setpOCLStatement(attribute.getpOCLStatement());
			copy.setDesignRationale(attribute.getDesignRationale());
			clone.addAttribute(copy, -1);
		}
		for (OCLFunction function : prmClass.getPOCLFunctions()) {
			clone.addPOCLFunction(copy(function), -1);
		}
		for (OCLInvariant invariant : prmClass.getPOCLInvariants()) {
			OCLInvariant copy = new OCLInvariant(invariant.getName());
			copy.setBody(invariant.getBody());
			copy.setDesignRationale(invariant.getDesignRationale());
			clone.addPOCLInvariant(copy, -1);
		}
		prmClasses.add(clone);
		return clone;
	}

	/**
	 * The copy shares no parameter objects with the original: the return type and each parameter
	 * go through getCopy(), and the parameters keep their order. The copy belongs to no class
	 * until it is added to one.
	 */
	private static OCLFunction copy(OCLFunction function) {
		OCLFunction copy = new OCLFunction(function.getName());
		copy.setBody(function.getBody());
		copy.setType(function.getType().getCopy());
		copy.setDesignRationale(function.getDesignRationale());
		for (OCLFunctionParameter parameter : function.getParameters()) {
			copy.addParameter(parameter.getCopy(), -1);
		}
		return copy;
	}

	private static String uniqueName(String prefix, List<String> used) {
		// Counts up from 1 to the first prefix+n that is not in used, so an empty list gives
		// prefix1. The comparison is exact and case-sensitive.
		int n = 1;
		while (used.contains(prefix + n)) {
			n++;
		}
		return prefix + n;
	}

	private static void checkName(String name) throws InvalidInputException, InCompatibleException {
		if (!IDENTIFIER.matcher(name).matches()) {
			throw new InvalidInputException(name + " is no valid name.");
		}
		if (RESERVED.contains(name)) {
			throw new InCompatibleException(name + " is a word of OCL.");
		}
	}

	/**
	 * With the refactor flag on, replaces the old name as a whole word in the OCL texts of the
	 * model: attribute derivations, operation and invariant bodies, slot statements.
	 */
	private void refactor(String oldName, String newName) {
		// Returns early when the flag is off, the old name is null or empty, the new name is
		// empty, or the names are equal. Without this, an empty old name would build a pattern
		// that matches at every word boundary.
		if (!refactor || oldName == null || oldName.isEmpty() || newName.isEmpty() || oldName.equals(newName)) {
			return;
		}
		// Pattern.quote keeps the old name's characters literal, and \b makes it match only as a
		// whole word. Renaming cost to price turns "self.cost + self.costs" into "self.price +
		// self.costs". Every whole-word occurrence is rewritten, whichever element it refers to.
		Pattern pattern = Pattern.compile("\\b" + Pattern.quote(oldName) + "\\b");
		// quoteReplacement stops a $ or \ in the new name from being read as a group reference.
		String replacement = Matcher.quoteReplacement(newName);
		for (PrmClass c : prmClasses) {
			for (Attribute attribute : c.getAttributes()) {
				String text = pattern.matcher(attribute.getpOCLStatement()).replaceAll(replacement);
				// The setters are called only when the text actually changed.
				if (!text.equals(attribute.getpOCLStatement())) {
					attribute.setpOCLStatement(text);
				}
			}
			for (OCLFunction function : c.getPOCLFunctions()) {
				String text = pattern.matcher(function.getBody()).replaceAll(replacement);
				if (!text.equals(function.getBody())) {
					function.setBody(text);
				}
			}
			for (OCLInvariant invariant : c.getPOCLInvariants()) {
				String text = pattern.matcher(invariant.getBody()).replaceAll(replacement);
				if (!text.equals(invariant.getBody())) {
					invariant.setBody(text);
				}
			}
			for (ReferenceSlot slot : c.getReferenceSlots()) {
				// Slots are handled only from their parent class, so a slot that is listed at both
				// ends is rewritten once. Both bodies are written together through
				// setOCLStatements().
				if (slot.getParentClass() == c) {
					String derived = pattern.matcher(slot.getPoclProperties().getDerivedBody()).replaceAll(replacement);
					String opposite = pattern.matcher(slot.getPoclProperties().getOppositeBody()).replaceAll(replacement);
					if (!derived.equals(slot.getPoclProperties().getDerivedBody())
							|| !opposite.equals(slot.getPoclProperties().getOppositeBody())) {
						slot.setOCLStatements(derived, opposite);
					}
				}
			}
		}
	}
}
