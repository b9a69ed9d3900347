/*
 * Holds a canvas name and a private DOM document whose only root, once created, is the Details
 * element. Canvases build elements with createNewNodeElement and attach them with AddNodeToDetail.
 * toElement deep-copies the details into a Canvas element of another document that carries the
 * name as an attribute, and fromElement turns such an element back into a new descriptor. Elements
 * must come from this descriptor's own document, because DOM refuses to append nodes owned by
 * another document.
 */
package ics.eaat.abstractcanvas;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The stored form of a canvas: its name and a "Details" element under which the canvas writes
 * its layout. The elements live in the descriptor's own document.
 */
public class XmlCanvasDescriptor {

	private static final String CANVAS = "Canvas";
	private static final String DETAILS = "Details";

	private String name;
	private Document document;
	private Element details;

	public XmlCanvasDescriptor(String name) {
		this.name = name;
		try {
			// This fails only if the JAXP parser cannot be configured; the checked exception is
			// rethrown unchecked.
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A new element of this document, not yet attached anywhere.
	 */
	public Element createNewNodeElement(String tagName) {
		return document.createElement(tagName);
	}

	/**
	 * Attaches the element under the details element, which is created on first use.
	 */
	public void AddNodeToDetail(Element element) {
		if (details == null) {
			details = document.createElement(DETAILS);
			// Details becomes the document root, the single top-level element a DOM document
			// allows.
			document.appendChild(details);
		}
		// An element created by another document throws a DOMException with WRONG_DOCUMENT_ERR.
		details.appendChild(element);
	}

	/**
	 * Null while nothing has been added.
	 */
	public Element getDetailsNode() {
		return details;
	}

	public String getName() {
		return name;
	}

	public Document getDocument() {
		return document;
	}

	/**
	 * A copy of this descriptor as a "Canvas" element of the target document.
	 */
	public Element toElement(Document target) {
		Element canvas = target.createElement(CANVAS);
		canvas.setAttribute("name", name);
		if (details != null)
			canvas.appendChild(target.importNode(details, true));
		return canvas;
	}

	/**
	 * Reads back an element written by toElement.
	 */
	public static XmlCanvasDescriptor fromElement(Element canvas) {
		XmlCanvasDescriptor descriptor = new XmlCanvasDescriptor(canvas.getAttribute("name"));
		// getElementsByTagName searches all descendants, so the first Details element anywhere
		// under the canvas is taken.
		NodeList list = canvas.getElementsByTagName(DETAILS);
		if (list.getLength() > 0) {
			descriptor.details = (Element) descriptor.document.importNode(list.item(0), true);
			descriptor.document.appendChild(descriptor.details);
		}
		return descriptor;
	}
}
