/*
 * Shows and edits the OCL function parameters selected in a tabbed property sheet: name, bounds,
 * ordered and unique flags, type and design rationale, plus a type, bounds and flags for each of
 * the two halves when the type is TUPLE. setInput collects every selected parameter into nodes,
 * fills the widgets from the first one only, and listens to that one for property changes. Edits
 * flow back through saveType and saveDR, which read the widgets and run one compound command over
 * all collected nodes on the controller's editing domain, so one change applies to the whole
 * selection as a single step. Programmatic combo selections fire the same listeners as user edits,
 * so the code keeps nodes empty while it refills the widgets, and the saves fired then build no
 * edit commands.
 */
package ics.eaat.abstractmodeller.abstractui.tabbedproperty;

import ics.eaat.abstractmodeller.abstractui.command.ModelNodeDesignRationaleCommand;
import ics.eaat.abstractmodeller.abstractui.command.OCLParameterEditCommand;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.ModelNode;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.PrmClass;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IFilter;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class OCLParameterMainSection extends AbstractPropertySection implements
	PropertyChangeListener {

    /**
     * Every parameter in the current selection, in selection order, and the saves edit all of
     * them. It is kept empty while the widgets are being refilled.
     */
    private ArrayList<ModelNode> nodes = new ArrayList<ModelNode>();
    private Text txtName;
    private Text txtDR;
    private Text txtUpperBound;
    private Text txtLowerBound;
    /**
     * Lists every changeable type, then TUPLE, then every PrmClass; choosing TUPLE shows the two
     * tuple-half panels.
     */
    private ComboViewer cmbType;
    /**
     * The half combos offer the same entries without TUPLE, so a tuple half cannot itself be a
     * tuple.
     */
    private ComboViewer cmbFirst;
    private ComboViewer cmbSecond;
    /**
     * The first selected parameter: the one the widgets show, the one listened to for property
     * changes, and the one saveDR compares the rationale text against.
     */
    private OCLFunctionParameter first;
    /**
     * Set in createControls and read only by populateTypes; the save methods fetch the controller
     * again themselves.
     */
    private Controller controller;
    private CLabel lblFirst;
    private CLabel lblSecond;
    
    /**
     * Hold the controls for the two tuple halves; they are shown only while the main type is
     * TUPLE.
     */
    private Composite firstComposite;
    private Composite secondComposite;

    private Text txtFirstUpperBound;
    private Text txtFirstLowerBound;
    private Text txtSecondUpperBound;
    private Text txtSecondLowerBound;
    
    

    private Button btnOrdered;
    private Button btnUnique;

    private Button btnFirstOrdered;

    private Button btnFirstUnique;
    private Button btnSecondOrdered;
    private Button btnSecondUnique;

    /**
     * Shared by every text field except the rationale, so leaving any of them saves the whole
     * parameter.
     */
    private FocusListener typeFocusListner;
    /**
     * Shared by every check box, and both selection events save the whole parameter.
     */
    private SelectionListener selectionListener;

    public static class OCLOperationParameterMainSectionFilter implements
	    IFilter {

	/**
	 * Accepts a parameter itself or an edit part whose model is one, the same two forms that
	 * setInput unwraps.
	 */
	@Override
	public boolean select(Object object) {
	    if (object instanceof OCLFunctionParameter) {
		return true;
	    }

	    if (object instanceof AbstractEditPart) {
		AbstractEditPart part = (AbstractEditPart) object;
		if (part.getModel() instanceof OCLFunctionParameter) {
		    return true;
		}
	    }

	    return false;
	}

    }

    /**
     * Applies the rationale text to every selected node in one compound command, so one undo
     * reverts it on all of them. Empty text, or text equal to the first parameter's current
     * rationale, is not saved: leaving the field unchanged issues no command, and this field
     * cannot set the rationale to empty.
     */
    private void saveDR() {
	String text = txtDR.getText();
	if (text.equals("") || (text.equals(first.getDesignRationale()))) {
	    return;
	}

	CompoundCommand cc = new CompoundCommand(
		"Change Design Rationale For Operation Parameter");

	for (ModelNode node : nodes) {
	    ModelNodeDesignRationaleCommand cmd = new ModelNodeDesignRationaleCommand(
		    node, text);
	    cc.add(cmd);
	}

	Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain()
		.executeCommand(cc);
    }

    /**
     * Builds a whole new parameter from every widget and hands that one instance to an edit
     * command for each selected node. Any exception is swallowed and nothing is saved; for
     * example, with lower "0" and upper "x", parseInt throws on the upper bound first and no
     * command is built.
     */
    private void saveType() {
	try {
	    String ID = txtName.getText();
	    IStructuredSelection selection = ((IStructuredSelection) cmbType
		    .getSelection());
	    int upper = Integer.parseInt(txtUpperBound.getText());
	    int lower = Integer.parseInt(txtLowerBound.getText());

	    OCLFunctionParameter param = new OCLFunctionParameter(ID, lower,
		    upper);

	    param.setOrder(btnOrdered.getSelection());
	    param.setUnique(btnUnique.getSelection());

	    // TUPLE is matched by reference against the chosen entry.
	    if (selection.getFirstElement() == OCLFunctionParameter.ParameterType.TUPLE) {
		IStructuredSelection selection1 = ((IStructuredSelection) cmbFirst
			.getSelection());
		IStructuredSelection selection2 = ((IStructuredSelection) cmbSecond
			.getSelection());

		Object obj1 = selection1.getFirstElement();
		Object obj2 = selection2.getFirstElement();

		// The half bounds are parsed before the halves are checked, so an empty or non-numeric
		// half bound aborts the save through the catch even when both halves have a type.
		int firstUpper = Integer.parseInt(txtFirstUpperBound.getText());
		int firstLower = Integer.parseInt(txtFirstLowerBound.getText());

		int secondUpper = Integer
			.parseInt(txtSecondUpperBound.getText());
		int secondLower = Integer
			.parseInt(txtSecondLowerBound.getText());

		// The tuple parts are set only when both halves have a type or class chosen. Otherwise
		// nothing is applied.
		if (obj1 != null
			&& obj2 != null
			&& ((obj1 instanceof OCLFunctionParameter.ParameterType) || (obj1 instanceof PrmClass))
			&& ((obj2 instanceof OCLFunctionParameter.ParameterType) || (obj2 instanceof PrmClass))) {
		    param.setTupleType(obj1, firstLower, firstUpper,
			    btnFirstOrdered.getSelection(),
			    btnFirstUnique.getSelection(), obj2, secondLower,
			    secondUpper, btnSecondOrdered.getSelection(),
			    btnSecondUnique.getSelection());
		} else {
		    return;
		}

	    } else if (selection.getFirstElement() instanceof PrmClass) {
		// A chosen class makes the parameter class-typed; any other chosen entry besides TUPLE is
		// a plain type.
		param.setClassType(((PrmClass) selection.getFirstElement()));
	    } else if (selection.getFirstElement() instanceof OCLFunctionParameter.ParameterType) {
		param.setType(((OCLFunctionParameter.ParameterType) selection
			.getFirstElement()));
	    } else {
		// An empty type selection, as left by clear(), saves nothing.
		return;
	    }

	    CompoundCommand cc = new CompoundCommand(
		    "Change OCL Parameter");

	    for (ModelNode node : nodes) {
		if (node instanceof OCLFunctionParameter) {
		    OCLFunctionParameter parameter = (OCLFunctionParameter) node;

		    // Every command receives the same param instance.
		    OCLParameterEditCommand cmd = new OCLParameterEditCommand(
			    parameter, param);

		    cc.add(cmd);
		}
	    }

	    Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain()
		    .executeCommand(cc);
	} catch (Exception e) {

	}

    }

    /**
     * Lays out a two-column grid of label and control pairs followed by the two tuple-half panels,
     * fills the combos, and then wires every control to saveType or saveDR.
     */
    @Override
    public void createControls(Composite parent,
	    TabbedPropertySheetPage aTabbedPropertySheetPage) {
	super.createControls(parent, aTabbedPropertySheetPage);

	controller = Controller
		.getIntance(PlatformUI.getWorkbench());

	Composite composite = getWidgetFactory().createComposite(parent);
	composite.setLayout(new GridLayout(2, false));

	GridData data = new GridData(SWT.NONE, SWT.CENTER, false, false);

	// Name
	CLabel lblName = getWidgetFactory().createCLabel(composite, "Name:");
	lblName.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));

	txtName = getWidgetFactory().createText(composite, "");
	txtName.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, true));

	// Type
	CLabel lblType = getWidgetFactory().createCLabel(composite, "Type:");
	lblType.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));

	cmbType = new ComboViewer(composite, SWT.READ_ONLY);
	cmbType.getCombo().setLayoutData(
		new GridData(SWT.FILL, SWT.LEFT, true, true));

	// Lower Bound
	CLabel lblLowerBound = getWidgetFactory().createCLabel(composite,
		"Lower Bound:");
	lblLowerBound.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false,
		false));

	txtLowerBound = getWidgetFactory().createText(composite, "");
	txtLowerBound
		.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, true));

	// Upper Bound
	CLabel lblUpperBound = getWidgetFactory().createCLabel(composite,
		"Upper Bound:");
	lblUpperBound.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false,
		false));

	txtUpperBound = getWidgetFactory().createText(composite, "");
	txtUpperBound
		.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, true));

	// Design Rationale
	CLabel lblDR = getWidgetFactory().createCLabel(composite,
		"Design Rationale:");
	lblDR.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));

	txtDR = new Text(composite, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
	data = new GridData(SWT.FILL, SWT.FILL, true, true);
	data.widthHint = 100;
	data.heightHint = 100;
	txtDR.setLayoutData(data);

	// The rationale is saved only when the field loses focus, not on each keystroke.
	txtDR.addFocusListener(new FocusListener() {

	    @Override
	    public void focusLost(FocusEvent e) {
		saveDR();
	    }

	    @Override
	    public void focusGained(FocusEvent e) {

	    }
	});

	// This also fires on programmatic selection from clear() and populateField. The panels still
	// toggle then, but the save builds no commands because nodes is empty at those times.
	cmbType.addSelectionChangedListener(new ISelectionChangedListener() {
	    
	    @Override
	    public void selectionChanged(SelectionChangedEvent event) {
		IStructuredSelection selection = ((IStructuredSelection) cmbType
			.getSelection());
		
		if (selection.getFirstElement() == OCLFunctionParameter.ParameterType.TUPLE){
		    setTupleTypePartVisible(true);
		}else {
		    setTupleTypePartVisible(false);
		}
		
		saveType();
	    }
	});

	// Ordered
	CLabel lblOrdered = getWidgetFactory().createCLabel(composite,
		"Ordered:");
	lblOrdered.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false,
		false));

	btnOrdered = new Button(composite, SWT.CHECK);
	btnOrdered.setLayoutData(new GridData(SWT.NONE, SWT.LEFT, false, false));

	// Unique
	CLabel lblUnique = getWidgetFactory().createCLabel(composite, "Unique:");
	lblUnique
		.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));

	btnUnique = new Button(composite, SWT.CHECK);
	btnUnique.setLayoutData(new GridData(SWT.NONE, SWT.LEFT, false, false));

	// An empty label fills the left column so the first tuple panel lands in the right column
	// under the fields.
	getWidgetFactory().createCLabel(composite, "");
	
	// Hiding this panel with setVisible keeps its grid cell, because its GridData does not set
	// exclude.
	firstComposite = new Composite(composite, SWT.NONE);
	firstComposite.setLayout(new GridLayout(2, false));
	firstComposite.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, true));
	
	lblFirst = getWidgetFactory().createCLabel(firstComposite, "First:");
	lblFirst.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
	cmbFirst = new ComboViewer(firstComposite, SWT.READ_ONLY);

	CLabel lblFirstLowerBound = getWidgetFactory().createCLabel(firstComposite,
		"Lower Bound:");
	lblFirstLowerBound.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false,
		false));

	txtFirstLowerBound = getWidgetFactory().createText(firstComposite, "");
	txtFirstLowerBound
		.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, true));

	// First: Upper Bound
	CLabel lblFirstUpperBound = getWidgetFactory().createCLabel(firstComposite,
		"Upper Bound:");
	lblFirstUpperBound.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false,
		false));

	txtFirstUpperBound = getWidgetFactory().createText(firstComposite, "");
	txtFirstUpperBound
		.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, true));

	CLabel lblFirstOrdered = getWidgetFactory().createCLabel(firstComposite,
		"Ordered:");
	lblFirstOrdered.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false,
		false));

	btnFirstOrdered = new Button(firstComposite, SWT.CHECK);
	btnFirstOrdered.setLayoutData(new GridData(SWT.NONE, SWT.LEFT, false,
		false));

	CLabel lblFirstUnique = getWidgetFactory().createCLabel(firstComposite,
		"Unique:");
	lblFirstUnique.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false,
		false));

	btnFirstUnique = new Button(firstComposite, SWT.CHECK);
	btnFirstUnique.setLayoutData(new GridData(SWT.NONE, SWT.LEFT, false,
		false));
	
	// Same spacer, placing the second tuple panel in the right column.
	getWidgetFactory().createCLabel(composite, "");
	
	secondComposite = new Composite(composite, SWT.NONE);
	secondComposite.setLayout(new GridLayout(2, false));
	secondComposite.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, true));

	lblSecond = getWidgetFactory().createCLabel(secondComposite, "Second:");
	lblSecond.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
	cmbSecond = new ComboViewer(secondComposite, SWT.READ_ONLY);

	CLabel lblSecondLowerBound = getWidgetFactory().createCLabel(
		secondComposite, "Lower Bound:");
	lblSecondLowerBound.setLayoutData(new GridData(SWT.NONE, SWT.CENTER,
		false, false));

	txtSecondLowerBound = getWidgetFactory().createText(secondComposite, "");
	txtSecondLowerBound.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true,
		true));

	// Second: Upper Bound
	CLabel lblSecondUpperBound = getWidgetFactory().createCLabel(
		secondComposite, "Upper Bound:");
	lblSecondUpperBound.setLayoutData(new GridData(SWT.NONE, SWT.CENTER,
		false, false));

	txtSecondUpperBound = getWidgetFactory().createText(secondComposite, "");
	txtSecondUpperBound.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true,
		true));

	CLabel lblSecondOrdered = getWidgetFactory().createCLabel(
		secondComposite, "Ordered:");
	lblSecondOrdered.setLayoutData(new GridData(SWT.NONE, SWT.CENTER,
		false, false));

	btnSecondOrdered = new Button(secondComposite, SWT.CHECK);
	btnSecondOrdered.setLayoutData(new GridData(SWT.NONE, SWT.LEFT, false,
		false));

	CLabel lblSecondUnique = getWidgetFactory().createCLabel(
		secondComposite, "Unique:");
	lblSecondUnique.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false,
		false));

	btnSecondUnique = new Button(secondComposite, SWT.CHECK);
	btnSecondUnique.setLayoutData(new GridData(SWT.NONE, SWT.LEFT, false,
		false));

	// Runs after all three combos exist, since it sets the input of each.
	populateTypes();

	typeFocusListner = new FocusListener() {

	    @Override
	    public void focusLost(FocusEvent e) {
		saveType();
	    }

	    @Override
	    public void focusGained(FocusEvent e) {

	    }
	};

	selectionListener = new SelectionListener() {

	    @Override
	    public void widgetSelected(SelectionEvent e) {
		saveType();
	    }

	    @Override
	    public void widgetDefaultSelected(SelectionEvent e) {
		saveType();
	    }
	};

	txtName.addFocusListener(typeFocusListner);

	txtUpperBound.addFocusListener(typeFocusListner);
	txtLowerBound.addFocusListener(typeFocusListner);
	btnOrdered.addSelectionListener(selectionListener);
	btnUnique.addSelectionListener(selectionListener);

	txtFirstUpperBound.addFocusListener(typeFocusListner);
	txtFirstLowerBound.addFocusListener(typeFocusListner);
	btnFirstOrdered.addSelectionListener(selectionListener);
	btnFirstUnique.addSelectionListener(selectionListener);

	// A change in either half saves at once. The halves are only used when the main type is TUPLE.
	cmbFirst.addSelectionChangedListener(new ISelectionChangedListener() {

	    @Override
	    public void selectionChanged(SelectionChangedEvent event) {
		saveType();
	    }
	});
	
	txtSecondUpperBound.addFocusListener(typeFocusListner);
	txtSecondLowerBound.addFocusListener(typeFocusListner);
	btnSecondOrdered.addSelectionListener(selectionListener);
	btnSecondUnique.addSelectionListener(selectionListener);

	cmbSecond.addSelectionChangedListener(new ISelectionChangedListener() {

	    @Override
	    public void selectionChanged(SelectionChangedEvent event) {
		saveType();
	    }
	});
    }
    
    private void setTupleTypePartVisible(boolean visible){
	firstComposite.setVisible(visible);
	secondComposite.setVisible(visible);
    }

    /**
     * For example, with three changeable types and two classes, the type combo lists six entries
     * (three types, TUPLE, two classes) and each half lists five. Classes are read only here,
     * once, when the controls are created, and both halves take the same list instance as input.
     */
    private void populateTypes() {
	cmbType.setContentProvider(ArrayContentProvider.getInstance());
	cmbFirst.setContentProvider(ArrayContentProvider.getInstance());
	cmbSecond.setContentProvider(ArrayContentProvider.getInstance());

	ArrayList<Object> withTuple = new ArrayList<Object>();
	ArrayList<Object> withoutTuple = new ArrayList<Object>();

	for (OCLFunctionParameter.ParameterType ptype : OCLFunctionParameter.ParameterType
		.getChangeableTypes()) {
	    withTuple.add(ptype);
	    withoutTuple.add(ptype);
	}
	OCLFunctionParameter.ParameterType ptype = OCLFunctionParameter.ParameterType.TUPLE;
	withTuple.add(ptype);
	for (PrmClass prmClass : controller.getControllerAccess().getPrmClasses()) {
	    withTuple.add(prmClass);
	    withoutTuple.add(prmClass);
	}

	cmbType.setInput(withTuple);
	cmbFirst.setInput(withoutTuple);
	cmbSecond.setInput(withoutTuple);
    }

    /**
     * Detaches from the previous first parameter and clears the widgets. Then it gathers every
     * selected OCLFunctionParameter, given directly or as an edit part's model, and fills the
     * widgets from the first one found. Other entries are skipped and do not advance index.
     */
    @Override
    public void setInput(IWorkbenchPart part, ISelection selection) {
	IStructuredSelection sSel = ((IStructuredSelection) selection);
	nodes.clear();

	if (first != null) {
	    first.removePropertyChangeListener(this);
	}

	first = null;
	clear();
	OCLFunctionParameter node = null;
	int index = 0;
	for (Object obj : sSel.toList()) {
	    node = null;
	    if (obj instanceof OCLFunctionParameter) {
		node = (OCLFunctionParameter) obj;
	    } else if (obj instanceof AbstractEditPart) {
		AbstractEditPart editpart = (AbstractEditPart) obj;

		if (editpart.getModel() instanceof OCLFunctionParameter) {
		    node = (OCLFunctionParameter) editpart.getModel();
		}
	    }

	    if (node != null) {
		if (index == 0) {
		    this.first = node;
		    first.addPropertyChangeListener(this);
		    this.populateField(first);
		}

		// Added only after populateField, so the saves fired by its combo selections still find
		// nodes empty.
		nodes.add(node);

		index++;
	    }
	}

	super.setInput(part, selection);
    }

    /**
     * Resetting the combos to empty selections fires their listeners: saveType returns early since
     * nothing is chosen, and the type listener hides the tuple panels.
     */
    private void clear() {
	this.txtName.setText("");
	this.txtLowerBound.setText("");
	this.txtUpperBound.setText("");
	this.txtDR.setText("");

	this.cmbType.setSelection(new StructuredSelection());

	this.btnUnique.setSelection(false);
	this.btnOrdered.setSelection(false);

	this.txtFirstLowerBound.setText("");
	this.txtFirstUpperBound.setText("");

	this.cmbFirst.setSelection(new StructuredSelection());
	this.btnFirstUnique.setSelection(false);
	this.btnFirstOrdered.setSelection(false);

	this.txtSecondLowerBound.setText("");
	this.txtSecondUpperBound.setText("");

	this.cmbSecond.setSelection(new StructuredSelection());
	this.btnSecondUnique.setSelection(false);
	this.btnSecondOrdered.setSelection(false);
    }

    /**
     * Fills every widget from param. The main combo is set before the tuple fields, so the save it
     * fires reads the previous half values; callers keep nodes empty during this so that save
     * applies nothing.
     */
    private void populateField(OCLFunctionParameter param) {
	this.txtName.setText(param.getID());
	this.txtLowerBound.setText(Integer.toString(param.getLowerBound()));
	this.txtUpperBound.setText(Integer.toString(param.getUpperBound()));

	this.btnOrdered.setSelection(param.isOrder());
	this.btnUnique.setSelection(param.isUnique());

	resolveParameterType(param, cmbType);

	if (param.isTupleType()) {
	    OCLFunctionParameter firstParam = param.getTupleFirstType();
	    resolveParameterType(firstParam, cmbFirst);

	    this.txtFirstLowerBound.setText(Integer.toString(firstParam
		    .getLowerBound()));
	    this.txtFirstUpperBound.setText(Integer.toString(firstParam
		    .getUpperBound()));
	    
	    this.btnFirstOrdered.setSelection(firstParam.isOrder());	    
	    this.btnFirstUnique.setSelection(firstParam.isUnique());
	    
	    OCLFunctionParameter secondParam = param.getTupleSecondType();
	    resolveParameterType(secondParam, cmbSecond);

	    this.txtSecondLowerBound.setText(Integer.toString(secondParam
		    .getLowerBound()));
	    this.txtSecondUpperBound.setText(Integer.toString(secondParam
		    .getUpperBound()));
	   
	    this.btnSecondOrdered.setSelection(secondParam.isOrder());
	    this.btnSecondUnique.setSelection(secondParam.isUnique());
	    
	    setTupleTypePartVisible(true);
	} else {
	    setTupleTypePartVisible(false);
	}

	// A null rationale leaves the text field as it was.
	if (param.getDesignRationale() != null) {
	    this.txtDR.setText(param.getDesignRationale());
	}
    }

    /**
     * Selects the class of a class-typed parameter, otherwise its plain type. The element shows as
     * selected only if it is in the combo's input list.
     */
    private void resolveParameterType(OCLFunctionParameter param,
	    ComboViewer cmb) {
	if (param.isClassType()) {
	    cmb.setSelection(new StructuredSelection(param.getTypeClass()));
	} else {
	    cmb.setSelection(new StructuredSelection(param.getType()));
	}
    }

    @Override
    public void refresh() {
	super.refresh();
    }

    /**
     * Any property change on the first parameter refills the widgets from it. The listener is
     * detached for the refill and attached again afterwards.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
	if (first != null) {
	    first.removePropertyChangeListener(this);
	    // As in setInput, the saves fired while the widgets are refilled find no targets.
	    ArrayList<ModelNode> selected = nodes;
	    nodes = new ArrayList<ModelNode>();
	    populateField(first);
	    // Restored after the refill so later user edits again reach the whole selection.
	    nodes = selected;
	    first.addPropertyChangeListener(this);
	}
    }

    /**
     * Detaches from the first parameter so its changes no longer call back into this section.
     */
    @Override
    public void dispose() {
	if (first != null) {
	    first.removePropertyChangeListener(this);
	}
	super.dispose();
    }
}
