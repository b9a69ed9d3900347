/*
 * Writes the model and its canvases to one XML file and reads them back, keeping each object's id
 * so that cross references survive the round trip. save() writes each class with its attributes,
 * operations and invariants nested inside it. It then writes flat Inheritance, ReferenceSlot,
 * AttributeKinship and ViewPoint elements that point at objects by id, and finally the canvas
 * elements. load() rebuilds in the order those references need: classes, their members,
 * inheritance, slots, kinships that walk the slots, then viewpoints, using id maps it fills along
 * the way. node() and restore() are matching halves that carry the id and design rationale of
 * every model object.
 */
package ics.eaat.abstractmodeller.controller;

import ics.eaat.abstractcanvas.XmlCanvasDescriptor;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.AttributeKinship;
import ics.eaat.abstractmodeller.model.ModelNode;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.OCLInvariant;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.ViewPoint;
import ics.eaat.abstractmodeller.utilities.BiTuple;
import ics.eaat.abstractmodeller.utilities.UniqueID;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.swt.graphics.RGB;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The save file: one XML document holding the model, with the ids of its objects, and the
 * canvases of the views in their order.
 */
class ModelFile {

	static void save(File file, ControllerAccess access, List<XmlCanvasDescriptor> canvases) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("Model");
			root.setAttribute("refactor", Boolean.toString(access.isRefactor()));
			doc.appendChild(root);
			ArrayList<PrmClass> classes = access.getPrmClasses();
			for (PrmClass c : classes) {
				Element ce = node(doc, root, "PrmClass", c);
				ce.setAttribute("name", c.getName());
				// The color is written as "r,g,b", for example 255,128,0, and load splits it on
				// the commas in the same order.
				ce.setAttribute("color", c.getColor().red + "," + c.getColor().green + "," + c.getColor().blue);
				set(ce, "icon", c.getIconRepresentationName());
				ce.setAttribute("abstract", Boolean.toString(c.isAbstract()));
				ce.setAttribute("existence", Double.toString(c.getExistence()));
				for (Attribute a : c.getAttributes()) {
					Element ae = node(doc, ce, "Attribute", a);
					ae.setAttribute("name", a.getName());
					// Enum constant names are written, so load's valueOf needs the same names to
					// exist.
					ae.setAttribute("kind", a.getAttributeType().name());
					set(ae, "type", a.getPOCLType() == null ? null : a.getPOCLType().name());
					ae.setAttribute("derived", Boolean.toString(a.isPoclDerived()));
					ae.setAttribute("statement", a.getpOCLStatement());
				}
				for (OCLFunction f : c.getPOCLFunctions()) {
					Element fe = node(doc, ce, "Operation", f);
					fe.setAttribute("name", f.getName());
					fe.setAttribute("body", f.getBody());
					// The return type is written first under its own tag, so load finds it with
					// children(fe, "ReturnType").get(0), apart from the parameters.
					writeParameter(doc, fe, "ReturnType", f.getType());
					for (OCLFunctionParameter p : f.getParameters()) {
						writeParameter(doc, fe, "Parameter", p);
					}
				}
				for (OCLInvariant i : c.getPOCLInvariants()) {
					Element ie = node(doc, ce, "Invariant", i);
					ie.setAttribute("name", i.getName());
					ie.setAttribute("body", i.getBody());
				}
			}
			// Written after all classes so both ends already exist when load reaches this element;
			// there is one element for each class that has a superclass.
			for (PrmClass c : classes) {
				if (c.hasSuperclass()) {
					Element ie = element(doc, root, "Inheritance");
					ie.setAttribute("sub", Long.toString(c.getId()));
					ie.setAttribute("super", Long.toString(c.getSuperclass().getId()));
				}
			}
			for (PrmClass c : classes) {
				for (ReferenceSlot s : c.getReferenceSlots()) {
					// A slot is written only from its parent class, so the file holds one element
					// for each slot.
					if (s.getParentClass() == c) {
						Element se = node(doc, root, "ReferenceSlot", s);
						se.setAttribute("parent", Long.toString(c.getId()));
						se.setAttribute("child", Long.toString(s.getChildClass().getId()));
						se.setAttribute("label", s.getLabel());
						se.setAttribute("ptcLabel", s.getParentToChildLabel());
						se.setAttribute("ctpLabel", s.getChildToParentLabel());
						se.setAttribute("ptcMultiplicity", s.getParentToChildMultiplicity().name());
						se.setAttribute("ctpMultiplicity", s.getChildToParentMultiplicity().name());
						se.setAttribute("orientation", s.getOrientation().name());
						se.setAttribute("existence", Double.toString(s.getExistence()));
						// The priority property is stored in its string form and is set back as a
						// string on load.
						se.setAttribute("priority", s.getPropertyValue("reference_priority").toString());
						ReferenceSlot.POCLProperties p = s.getPoclProperties();
						se.setAttribute("container", Boolean.toString(p.isContainer()));
						se.setAttribute("derived", Boolean.toString(p.isDerived()));
						se.setAttribute("unique", Boolean.toString(p.isUnique()));
						se.setAttribute("ordered", Boolean.toString(p.isOrdered()));
						se.setAttribute("changeable", Boolean.toString(p.isChangeable()));
						se.setAttribute("derivedBody", p.getDerivedBody());
						se.setAttribute("oppositeBody", p.getOppositeBody());
					}
				}
			}
			for (PrmClass c : classes) {
				for (Attribute a : c.getAttributes()) {
					// Kinships are written from the parent attribute's side, once each, with their
					// steps in the order of the slot chain.
					for (AttributeKinship k : a.getChildAttributeKinships()) {
						Element ke = node(doc, root, "AttributeKinship", k);
						ke.setAttribute("parent", Long.toString(a.getId()));
						ke.setAttribute("child", Long.toString(k.getChildAttribute().getId()));
						for (BiTuple<PrmClass, BiTuple<ReferenceSlot, String>> step : k.getSlotChain()) {
							Element ste = element(doc, ke, "Step");
							ste.setAttribute("class", Long.toString(step.getFirst().getId()));
							ste.setAttribute("slot", Long.toString(step.getSecond().getFirst().getId()));
							ste.setAttribute("direction", step.getSecond().getSecond());
						}
					}
				}
			}
			// Viewpoint members are stored as lists of ids. Visible attributes are flattened into
			// one Visible element for each pair of class and attribute.
			for (ViewPoint v : access.getViewPoints()) {
				Element ve = element(doc, root, "ViewPoint");
				ve.setAttribute("id", Long.toString(v.getId()));
				ve.setAttribute("name", v.getName());
				for (PrmClass c : v.getPrmClasses()) {
					element(doc, ve, "Class").setAttribute("id", Long.toString(c.getId()));
				}
				for (ReferenceSlot s : v.getReferenceSlots()) {
					element(doc, ve, "Slot").setAttribute("id", Long.toString(s.getId()));
				}
				for (Map.Entry<PrmClass, ArrayList<Attribute>> entry : v.getVisibleAttributes().entrySet()) {
					for (Attribute a : entry.getValue()) {
						Element ae = element(doc, ve, "Visible");
						ae.setAttribute("class", Long.toString(entry.getKey().getId()));
						ae.setAttribute("attribute", Long.toString(a.getId()));
					}
				}
			}
			for (XmlCanvasDescriptor canvas : canvases) {
				root.appendChild(canvas.toElement(doc));
			}
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(file));
		} catch (Exception e) {
			// Builder, DOM and transformer failures all surface as one IllegalStateException that
			// carries the file and the cause.
			throw new IllegalStateException("The model could not be saved to " + file, e);
		}
	}

	/**
	 * Adds the saved model to the (empty) model of access and returns the saved canvases.
	 */
	static ArrayList<XmlCanvasDescriptor> load(File file, ControllerAccess access) {
		Element root;
		try {
			// Only parsing is guarded here. A missing id attribute later makes Long.parseLong("")
			// throw NumberFormatException, which leaves load unwrapped.
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalStateException("The model could not be read from " + file, e);
		}
		// A file without this attribute loads with refactor off, since parseBoolean("") is false.
		access.setRefactor(Boolean.parseBoolean(root.getAttribute("refactor")));
		Map<Long, PrmClass> classes = new HashMap<Long, PrmClass>();
		Map<Long, Attribute> attributes = new HashMap<Long, Attribute>();
		Map<Long, ReferenceSlot> slots = new HashMap<Long, ReferenceSlot>();
		// First pass: creates every class under its saved id and registers it, so the second pass
		// can resolve class-typed operation parameters whatever order the classes have in the
		// file.
		for (Element ce : children(root, "PrmClass")) {
			PrmClass c = new PrmClass(ce.getAttribute("name"));
			restore(ce, c);
			// The map is keyed by the restored id, not by the one the constructor gave, because
			// restore() runs first.
			classes.put(c.getId(), c);
			access.addPrmClass(c);
		}
		for (Element ce : children(root, "PrmClass")) {
			PrmClass c = classes.get(Long.parseLong(ce.getAttribute("id")));
			String[] rgb = ce.getAttribute("color").split(",");
			c.setColor(new RGB(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
			// When no icon was saved, the class keeps the constructor's value instead of getting
			// "".
			if (ce.hasAttribute("icon")) {
				c.setIconRepresentationName(ce.getAttribute("icon"));
			}
			c.setAbstract(Boolean.parseBoolean(ce.getAttribute("abstract")));
			c.setExistence(Double.parseDouble(ce.getAttribute("existence")));
			for (Element ae : children(ce, "Attribute")) {
				// A missing type attribute means the attribute had no POCL type; the hasAttribute
				// test keeps that null instead of calling valueOf("").
				Attribute a = new Attribute(ae.getAttribute("name"), Attribute.AttributeType.valueOf(ae.getAttribute("kind")),
						ae.hasAttribute("type") ? OCLFunctionParameter.ParameterType.valueOf(ae.getAttribute("type")) : null,
						false);
				restore(ae, a);
				a.setPoclDerived(Boolean.parseBoolean(ae.getAttribute("derived")));
				a.setpOCLStatement(ae.getAttribute("statement"));
				c.addAttribute(a, -1);
				attributes.put(a.getId(), a);
			}
			for (Element fe : children(ce, "Operation")) {
				OCLFunction f = new OCLFunction(fe.getAttribute("name"));
				restore(fe, f);
				f.setBody(fe.getAttribute("body"));
				// Exactly one ReturnType child is expected; get(0) throws when it is missing.
				f.setType(readParameter(children(fe, "ReturnType").get(0), classes));
				for (Element pe : children(fe, "Parameter")) {
					f.addParameter(readParameter(pe, classes), -1);
				}
				c.addPOCLFunction(f, -1);
			}
			for (Element ie : children(ce, "Invariant")) {
				OCLInvariant i = new OCLInvariant(ie.getAttribute("name"));
				restore(ie, i);
				i.setBody(ie.getAttribute("body"));
				c.addPOCLInvariant(i, -1);
			}
		}
		// Runs once all classes exist. setSuperclass is called directly, without
		// ControllerAccess's cycle check.
		for (Element ie : children(root, "Inheritance")) {
			classes.get(Long.parseLong(ie.getAttribute("sub"))).setSuperclass(
					classes.get(Long.parseLong(ie.getAttribute("super"))));
		}
		// Slots are rebuilt after the classes and before the kinships, because kinship steps refer
		// to slot ids.
		for (Element se : children(root, "ReferenceSlot")) {
			ReferenceSlot s = new ReferenceSlot(classes.get(Long.parseLong(se.getAttribute("parent"))),
					classes.get(Long.parseLong(se.getAttribute("child"))));
			restore(se, s);
			s.setLabel(se.getAttribute("label"));
			s.setParentToChildLabel(se.getAttribute("ptcLabel"));
			s.setChildToParentLabel(se.getAttribute("ctpLabel"));
			s.setParentToChildMultiplicity(ReferenceSlot.Multiplicity.valueOf(se.getAttribute("ptcMultiplicity")));
			s.setChildToParentMultiplicity(ReferenceSlot.Multiplicity.valueOf(se.getAttribute("ctpMultiplicity")));
			s.setOrientation(ReferenceSlot.Orientation.valueOf(se.getAttribute("orientation")));
			s.setExistence(Double.parseDouble(se.getAttribute("existence")));
			s.setPropertyValue("reference_priority", se.getAttribute("priority"));
			s.setPOCLProperties(Boolean.parseBoolean(se.getAttribute("container")),
					Boolean.parseBoolean(se.getAttribute("derived")), Boolean.parseBoolean(se.getAttribute("unique")),
					Boolean.parseBoolean(se.getAttribute("ordered")), Boolean.parseBoolean(se.getAttribute("changeable")),
					se.getAttribute("derivedBody"));
			// setPOCLProperties receives derivedBody as its derivation, and then setOCLStatements
			// sets both bodies, so both end up as saved.
			s.setOCLStatements(se.getAttribute("derivedBody"), se.getAttribute("oppositeBody"));
			// regenerate() runs after restore(), so the slot is linked into its classes under its
			// saved id.
			s.regenerate();
			slots.put(s.getId(), s);
		}
		// Kinships come last among the model objects because their steps need both the attribute
		// map and the slot map. An id that is not in a map puts null into the chain.
		for (Element ke : children(root, "AttributeKinship")) {
			ArrayList<BiTuple<PrmClass, BiTuple<ReferenceSlot, String>>> chain = new ArrayList<BiTuple<PrmClass, BiTuple<ReferenceSlot, String>>>();
			for (Element ste : children(ke, "Step")) {
				chain.add(new BiTuple<PrmClass, BiTuple<ReferenceSlot, String>>(classes.get(Long.parseLong(ste.getAttribute("class"))),
						new BiTuple<ReferenceSlot, String>(slots.get(Long.parseLong(ste.getAttribute("slot"))), ste.getAttribute("direction"))));
			}
			AttributeKinship k = new AttributeKinship(attributes.get(Long.parseLong(ke.getAttribute("parent"))),
					attributes.get(Long.parseLong(ke.getAttribute("child"))), chain);
			restore(ke, k);
			// Linking happens only after the id is restored, as for slots.
			k.attach();
		}
		for (Element ve : children(root, "ViewPoint")) {
			ArrayList<PrmClass> vClasses = new ArrayList<PrmClass>();
			for (Element e : children(ve, "Class")) {
				vClasses.add(classes.get(Long.parseLong(e.getAttribute("id"))));
			}
			ArrayList<ReferenceSlot> vSlots = new ArrayList<ReferenceSlot>();
			for (Element e : children(ve, "Slot")) {
				vSlots.add(slots.get(Long.parseLong(e.getAttribute("id"))));
			}
			// The flat Visible entries are regrouped by class, keeping file order within each
			// list.
			Hashtable<PrmClass, ArrayList<Attribute>> visible = new Hashtable<PrmClass, ArrayList<Attribute>>();
			for (Element e : children(ve, "Visible")) {
				PrmClass c = classes.get(Long.parseLong(e.getAttribute("class")));
				if (!visible.containsKey(c)) {
					visible.put(c, new ArrayList<Attribute>());
				}
				visible.get(c).add(attributes.get(Long.parseLong(e.getAttribute("attribute"))));
			}
			long id = Long.parseLong(ve.getAttribute("id"));
			// The saved id is passed to UniqueID.reserve because viewpoints get their id through
			// the constructor rather than through restore().
			UniqueID.reserve(id);
			// Empty strings fill the three arguments that addViewPoint drops.
			access.addViewPoint(id, ve.getAttribute("name"), vClasses, vSlots, "", "", "", visible);
		}
		ArrayList<XmlCanvasDescriptor> canvases = new ArrayList<XmlCanvasDescriptor>();
		// Canvases are returned in file order, matching the order save wrote them.
		for (Element e : children(root, "Canvas")) {
			canvases.add(XmlCanvasDescriptor.fromElement(e));
		}
		return canvases;
	}

	/**
	 * Recursive: a tuple parameter nests its two parts as TupleFirst and TupleSecond elements of
	 * the same shape. TupleSecond is written only together with TupleFirst.
	 */
	private static void writeParameter(Document doc, Element parent, String tag, OCLFunctionParameter p) {
		Element pe = node(doc, parent, tag, p);
		pe.setAttribute("name", p.getID());
		pe.setAttribute("lower", Integer.toString(p.getLowerBound()));
		pe.setAttribute("upper", Integer.toString(p.getUpperBound()));
		pe.setAttribute("ordered", Boolean.toString(p.isOrder()));
		pe.setAttribute("unique", Boolean.toString(p.isUnique()));
		pe.setAttribute("type", p.getType().name());
		// The class id is written only for class-typed parameters; readParameter tests
		// hasAttribute("class") to match.
		if (p.isClassType()) {
			pe.setAttribute("class", Long.toString(p.getTypeClass().getId()));
		}
		if (p.getTupleFirstType() != null) {
			writeParameter(doc, pe, "TupleFirst", p.getTupleFirstType());
			writeParameter(doc, pe, "TupleSecond", p.getTupleSecondType());
		}
	}

	private static OCLFunctionParameter readParameter(Element pe, Map<Long, PrmClass> classes) {
		OCLFunctionParameter p = new OCLFunctionParameter(pe.getAttribute("name"), Integer.parseInt(pe.getAttribute("lower")),
				Integer.parseInt(pe.getAttribute("upper")));
		restore(pe, p);
		p.setOrder(Boolean.parseBoolean(pe.getAttribute("ordered")));
		p.setUnique(Boolean.parseBoolean(pe.getAttribute("unique")));
		// Tuple parts are read recursively first and passed to setTupleType by value; the part
		// objects themselves are not kept.
		List<Element> first = children(pe, "TupleFirst");
		if (!first.isEmpty()) {
			OCLFunctionParameter a = readParameter(first.get(0), classes);
			OCLFunctionParameter b = readParameter(children(pe, "TupleSecond").get(0), classes);
			p.setTupleType(typeOf(a), a.getLowerBound(), a.getUpperBound(), a.isOrder(), a.isUnique(), typeOf(b),
					b.getLowerBound(), b.getUpperBound(), b.isOrder(), b.isUnique());
		}
		// The saved type is set after setTupleType, and the class after that, so these are the
		// values the parameter ends with.
		p.setType(OCLFunctionParameter.ParameterType.valueOf(pe.getAttribute("type")));
		if (pe.hasAttribute("class")) {
			p.setClassType(classes.get(Long.parseLong(pe.getAttribute("class"))));
		}
		return p;
	}

	private static Object typeOf(OCLFunctionParameter part) {
		// Class-typed parts pass their PrmClass and the others their ParameterType, as the Object
		// argument of setTupleType.
		return part.isClassType() ? part.getTypeClass() : part.getType();
	}

	private static Element element(Document doc, Element parent, String tag) {
		Element e = doc.createElement(tag);
		parent.appendChild(e);
		return e;
	}

	/**
	 * Every ModelNode element carries its id and, when one is set, its rationale. restore() reads
	 * both back, so the two methods must change together.
	 */
	private static Element node(Document doc, Element parent, String tag, ModelNode n) {
		Element e = element(doc, parent, tag);
		e.setAttribute("id", Long.toString(n.getId()));
		set(e, "rationale", n.getDesignRationale());
		return e;
	}

	private static void restore(Element e, ModelNode n) {
		n.setId(Long.parseLong(e.getAttribute("id")));
		// When no rationale was saved, the node keeps its default rationale.
		if (e.hasAttribute("rationale")) {
			n.setDesignRationale(e.getAttribute("rationale"));
		}
	}

	private static void set(Element e, String name, String value) {
		// Null values are left out rather than written as text, and load tests hasAttribute for
		// those fields.
		if (value != null) {
			e.setAttribute(name, value);
		}
	}

	/**
	 * The child elements of that tag, not the deeper ones: the canvases hold elements named like
	 * those of the model.
	 */
	private static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		// Only direct siblings are visited, in document order; text and comment nodes fail the
		// instanceof test.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(tag)) {
				list.add((Element) n);
			}
		}
		return list;
	}
}
