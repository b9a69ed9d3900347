/*
 * Edits the name, return type and design rationale of one or more OCL functions picked in the
 * workbench, as a tabbed property section. setInput collects the selected functions into nodes,
 * fills the widgets from the first one and listens to it for property changes. Each widget calls
 * saveName, saveDR or saveType when it loses focus or its selection changes. Each save builds one
 * CompoundCommand with a command per selected node and runs it through the editing domain that
 * Controller returns. When the first function changes, its values are copied back into the widgets
 * while nodes is swapped for an empty list.
 */
package ics.eaat.abstractmodeller.abstractui.tabbedproperty;

import ics.eaat.abstractmodeller.abstractui.command.ModelNodeDesignRationaleCommand;
import ics.eaat.abstractmodeller.abstractui.command.OCLFunctionRenameCommand;
import ics.eaat.abstractmodeller.abstractui.command.OCLOperationReturnTypeCommand;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.ModelNode;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter.ParameterType;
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

public class OCLOperationMainSection extends AbstractPropertySection implements PropertyChangeListener{

	/**
	 * The OCL functions taken from the current selection, in selection order. Every save method
	 * builds one command per entry, so an empty list makes the saves change nothing.
	 */
	private ArrayList<ModelNode> nodes = new ArrayList<ModelNode>();
	private Text txtName;
	private Text txtDR;
	private Text txtUpperBound;
	private Text txtLowerBound;
	private ComboViewer cmbType;
	private ComboViewer cmbFirst;
	private ComboViewer cmbSecond;
	/**
	 * The first collected function. The widgets show its values, saveName and saveDR compare
	 * against it, and it is the only node this section listens to for changes.
	 */
	private OCLFunction first;
	/**
	 * Set in createControls before populateTypes reads the class list from it. The save methods
	 * look the controller up again instead of using this field.
	 */
	private Controller controller;
	private CLabel lblFirst;
	private CLabel lblSecond;
	/**
	 * Hold the widgets for the two tuple element types. They are shown only while the chosen
	 * return type is TUPLE.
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
	 * One instance of each is shared by all six bound text fields and all six check boxes. Bounds
	 * are saved when a field loses focus, check boxes as soon as they are toggled.
	 */
	private FocusListener typeFocusListner;
	private SelectionListener selectionListener;

	/**
	 * Accepts an OCLFunction, or an edit part whose model is one, for this section. setInput
	 * unwraps selections the same way.
	 */
	public static class OCLOperationMainSectionFilter implements IFilter{

		@Override
		public boolean select(Object object) {
			if(object instanceof OCLFunction){
				return true;
			}
			else if(object instanceof AbstractEditPart){
				AbstractEditPart part = (AbstractEditPart)object;
				if(part.getModel() instanceof OCLFunction){
					return true;
				}
			}
			return false;
		}
		
	}
	
	/**
	 * Runs on focus loss of the name field and renames every selected function to the typed text
	 * in one compound command.
	 */
	private void saveName(){
		String text = txtName.getText();
		// Empty text is ignored. Text equal to the first function's name is also ignored, even
		// when other selected functions have different names.
		if(text.equals("") || text.equals(this.first.getName()))
			return;
		
		CompoundCommand cc = new CompoundCommand("Change Name for OCL Operation");
		for (ModelNode node : nodes) {
			if(node instanceof OCLFunction){
				OCLFunction function = (OCLFunction)node;
				OCLFunctionRenameCommand cmd = new OCLFunctionRenameCommand(function, text);
				cc.add(cmd);
			}
		}
		
		
		Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
	}
	
	/**
	 * Sets the typed rationale on every selected node, not only OCL functions.
	 */
	private void saveDR(){
		String text = txtDR.getText();
		// An empty field is skipped, so clearing the text does not clear the stored rationale.
		if(text.equals("") || text.equals(this.first.getDesignRationale()))
			return;
		
		CompoundCommand cc = new CompoundCommand("Change Design Rationale");
		for (ModelNode node : nodes) {
			ModelNodeDesignRationaleCommand cmd = new ModelNodeDesignRationaleCommand(node, text);
			cc.add(cmd);
		}
		
		Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
	}
	
	/**
	 * Builds one return-type parameter from all the type widgets and gives that same parameter
	 * object to a command for each selected function. Any parse or cast failure lands in the catch
	 * and nothing is applied.
	 */
	private void saveType(){
		try{
			IStructuredSelection selection = (IStructuredSelection)cmbType.getSelection();
			// Integer.parseInt throws on an empty or non-numeric field, which ends the save. For
			// example, lower "1" and upper "3" give a parameter built with lower 1 and upper 3,
			// while an upper of "*" applies nothing.
			int upper = Integer.parseInt(txtUpperBound.getText());
			int lower = Integer.parseInt(txtLowerBound.getText());
			// The constructor takes the lower bound before the upper one, the reverse of the parse
			// order above.
			OCLFunctionParameter param = new OCLFunctionParameter("", lower, upper);
			param.setOrder(btnOrdered.getSelection());
			param.setUnique(btnUnique.getSelection());
			// For a tuple, all six bound fields must parse and both element combos must hold a
			// type or class; otherwise nothing is applied.
			if(selection.getFirstElement() == ParameterType.TUPLE){
				IStructuredSelection selection1 = (IStructuredSelection)cmbFirst.getSelection();
				IStructuredSelection selection2 = (IStructuredSelection)cmbSecond.getSelection();
				Object obj1 = selection1.getFirstElement();
				Object obj2 = selection2.getFirstElement();
				int firstUpper = Integer.parseInt(txtFirstUpperBound.getText());
				int firstLower = Integer.parseInt(txtFirstLowerBound.getText());
				int secondUpper = Integer.parseInt(txtSecondUpperBound.getText());
				int secondLower = Integer.parseInt(txtSecondLowerBound.getText());
				// A null first element means no element type was chosen in that combo.
				if(	obj1 != null && obj2 != null 
						&& (obj1 instanceof ParameterType || obj1 instanceof PrmClass)
						&& (obj2 instanceof ParameterType || obj2 instanceof PrmClass)	){
					
					param.setTupleType(obj1, 
							firstLower, firstUpper, btnFirstOrdered.getSelection(), btnFirstUnique.getSelection(),
							obj2, 
							secondLower, secondUpper, btnSecondOrdered.getSelection(), btnSecondUnique.getSelection());
					
				}
				else
					return;
				
			}
			else if(selection.getFirstElement() instanceof PrmClass){
				param.setClassType((PrmClass)selection.getFirstElement());
			}
			else if(selection.getFirstElement() instanceof ParameterType ){
				// TUPLE is itself a ParameterType, so the tuple test must run before this branch.
				// Otherwise a tuple would be saved as a plain type with no element types.
				param.setType((ParameterType)selection.getFirstElement());
			}
			else{
				return;
			}
			
			//Apply only if user enters valid entries
			CompoundCommand cc = new CompoundCommand("Change Type for OCL Operation");
			// Only OCLFunction nodes get a command. setInput puts nothing else in the list anyway.
			for (ModelNode node : nodes) {
				if(node instanceof OCLFunction){
					OCLFunction function = (OCLFunction)node;
					OCLOperationReturnTypeCommand cmd = new OCLOperationReturnTypeCommand(function, param);
					cc.add(cmd);
				}
			}
			
			
			Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
		}
		catch(Exception e){
			// Covers NumberFormatException from the bound fields as well as any failure while
			// building or running the commands.
			return;
		}
		
	}
	
	
	
	/**
	 * Lays out a two-column grid of label and control rows and wires each control to its save
	 * method. The tuple widgets sit in nested two-column composites in the right-hand column.
	 */
	@Override
	public void createControls(Composite parent,
			TabbedPropertySheetPage tabbedPropertySheetPage) {
		super.createControls(parent, tabbedPropertySheetPage);
		
		controller = Controller.getIntance(PlatformUI.getWorkbench());
		
		Composite composite = getWidgetFactory().createComposite(parent);
		// Two columns, so every widget pair below is a label on the left and its control on the
		// right.
		composite.setLayout(new GridLayout(2, false));
		
		GridData data = new GridData(SWT.NONE, SWT.CENTER, false, false);
		
		//Name
		CLabel lblName = getWidgetFactory().createCLabel(composite, "Name:");
		lblName.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		txtName = getWidgetFactory().createText(composite, "");
		txtName.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, true));
		
		// Names are saved only when the field loses focus, not on each keystroke.
		txtName.addFocusListener(new FocusListener(){

			@Override
			public void focusLost(FocusEvent e) {
				saveName();
			}

			@Override
			public void focusGained(FocusEvent e) {
			}
			
		});
		
		//Type
		CLabel lblType = getWidgetFactory().createCLabel(composite, "Type:");
		lblType.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		cmbType = new ComboViewer(composite, SWT.READ_ONLY);
		cmbType.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, true));

		//Lower Bound
		CLabel lblLowerBound = getWidgetFactory().createCLabel(composite, "Lower Bound:");
		lblLowerBound .setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		txtLowerBound  = getWidgetFactory().createText(composite, "");
		txtLowerBound.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, true));
		
		//Upper Bound
		CLabel lblUpperBound = getWidgetFactory().createCLabel(composite, "Upper Bound:");
		lblUpperBound.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		txtUpperBound = getWidgetFactory().createText(composite, "");
		txtUpperBound.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, true));
		
		//Design rationale
		CLabel lblDR = getWidgetFactory().createCLabel(composite, "Design Rationale:");
		lblDR.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		// A bordered, scrolling, multi-line field. The 100-pixel hints give it a starting size in
		// the grid.
		txtDR = new Text(composite, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
		data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = 100;
		data.heightHint = 100;
		txtDR.setLayoutData(data);
		
		txtDR.addFocusListener(new FocusListener(){

			@Override
			public void focusLost(FocusEvent e) {
				saveDR();
			}

			@Override
			public void focusGained(FocusEvent e) {
			}
			
		});
		
		
		// Choosing a type shows or hides the tuple panes and then saves at once. This listener
		// also fires when clear or populateFields set the combo programmatically.
		cmbType.addSelectionChangedListener(new ISelectionChangedListener(){

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection)cmbType.getSelection();
				if(selection.getFirstElement() == ParameterType.TUPLE){
					setTupleTypePartVisible(true);
				}
				else{
					setTupleTypePartVisible(false);
				}
				saveType();
			}
			
		});
		
		
		//Ordered
		CLabel lblOrdered = getWidgetFactory().createCLabel(composite, "Ordered:");
		lblOrdered.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		btnOrdered = new Button(composite, SWT.CHECK);
		btnOrdered.setLayoutData(new GridData(SWT.NONE, SWT.LEFT, false, false));
		
		//Unique
		CLabel lblUnique = getWidgetFactory().createCLabel(composite, "Unique:");
		lblUnique.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		btnUnique = new Button(composite, SWT.CHECK);
		btnUnique.setLayoutData(new GridData(SWT.NONE, SWT.LEFT, false, false));
		
		
		//First
		getWidgetFactory().createCLabel(composite, "");//Dummy
		// The empty label before this fills the left column, so this composite lands in the right
		// column under the main fields.
		firstComposite = new Composite(composite, SWT.NONE);
		firstComposite.setLayout(new GridLayout(2, false));
		firstComposite.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, true));
		lblFirst = getWidgetFactory().createCLabel(firstComposite, "First:");
		lblFirst.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		cmbFirst = new ComboViewer(firstComposite, SWT.READ_ONLY);
		
		//First Lower Bound
		CLabel lblFirstLowerBound = getWidgetFactory().createCLabel(firstComposite, "Lower Bound:");
		lblFirstLowerBound .setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		txtFirstLowerBound  = getWidgetFactory().createText(firstComposite, "");
		txtFirstLowerBound.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, true));
		
		//First Upper Bound
		CLabel lblFirstUpperBound = getWidgetFactory().createCLabel(firstComposite, "Upper Bound:");
		lblFirstUpperBound.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		txtFirstUpperBound = getWidgetFactory().createText(firstComposite, "");
		txtFirstUpperBound.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, true));
		
		//First Ordered
		CLabel lblFirstOrdered = getWidgetFactory().createCLabel(firstComposite, "Ordered:");
		lblFirstOrdered.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		btnFirstOrdered = new Button(firstComposite, SWT.CHECK);
		btnFirstOrdered.setLayoutData(new GridData(SWT.NONE, SWT.LEFT, false, false));
		
		//First Unique
		CLabel lblFirstUnique = getWidgetFactory().createCLabel(firstComposite, "Unique:");
		lblFirstUnique.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		btnFirstUnique = new Button(firstComposite, SWT.CHECK);
		btnFirstUnique.setLayoutData(new GridData(SWT.NONE, SWT.LEFT, false, false));
		
		
		//Second
		getWidgetFactory().createCLabel(composite, "");//Dummy
		secondComposite = new Composite(composite, SWT.NONE);
		secondComposite.setLayout(new GridLayout(2, false));
		secondComposite.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, true));
		lblSecond = getWidgetFactory().createCLabel(secondComposite, "Second:");
		lblSecond.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		cmbSecond = new ComboViewer(secondComposite, SWT.READ_ONLY);
		
		//Second Lower Bound
		CLabel lblSecondLowerBound = getWidgetFactory().createCLabel(secondComposite, "Lower Bound:");
		lblSecondLowerBound .setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		txtSecondLowerBound  = getWidgetFactory().createText(secondComposite, "");
		txtSecondLowerBound.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, true));
		
		//Second Upper Bound
		CLabel lblSecondUpperBound = getWidgetFactory().createCLabel(secondComposite, "Upper Bound:");
		lblSecondUpperBound.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		txtSecondUpperBound = getWidgetFactory().createText(secondComposite, "");
		txtSecondUpperBound.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, true));
		
		//Second Ordered
		CLabel lblSecondOrdered = getWidgetFactory().createCLabel(secondComposite, "Ordered:");
		lblSecondOrdered.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		btnSecondOrdered = new Button(secondComposite, SWT.CHECK);
		btnSecondOrdered.setLayoutData(new GridData(SWT.NONE, SWT.LEFT, false, false));
		
		//Second Unique
		CLabel lblSecondUnique = getWidgetFactory().createCLabel(secondComposite, "Unique:");
		lblSecondUnique.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		btnSecondUnique = new Button(secondComposite, SWT.CHECK);
		btnSecondUnique.setLayoutData(new GridData(SWT.NONE, SWT.LEFT, false, false));
		
		
		// Must run after the three combos exist, because it sets their content and input.
		populateTypes();
		
		// Created after populateTypes, so filling the combos does not trigger saves through these
		// listeners.
		typeFocusListner = new FocusListener(){

			@Override
			public void focusLost(FocusEvent e) {
				saveType();
			}

			@Override
			public void focusGained(FocusEvent e) {}
			
		};
		
		selectionListener = new SelectionListener(){

			@Override
			public void widgetSelected(SelectionEvent e) {
				saveType();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				saveType();
			}
			
		};
		
		
		//Type Listeners
		txtUpperBound.addFocusListener(typeFocusListner);
		txtLowerBound.addFocusListener(typeFocusListner);
		btnOrdered.addSelectionListener(selectionListener);
		btnUnique.addSelectionListener(selectionListener);
		
		//First Type Listeners
		txtFirstUpperBound.addFocusListener(typeFocusListner);
		txtFirstLowerBound.addFocusListener(typeFocusListner);
		btnFirstOrdered.addSelectionListener(selectionListener);
		btnFirstUnique.addSelectionListener(selectionListener);
		// Choosing a new element type saves the whole return type again. It only takes effect when
		// TUPLE is the selected main type and all six bound fields parse.
		cmbFirst.addSelectionChangedListener(new ISelectionChangedListener(){

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				saveType();
			}
			
		});
		
		//Second Type Listeners
		txtSecondUpperBound.addFocusListener(typeFocusListner);
		txtSecondLowerBound.addFocusListener(typeFocusListner);
		btnSecondOrdered.addSelectionListener(selectionListener);
		btnSecondUnique.addSelectionListener(selectionListener);
		cmbSecond.addSelectionChangedListener(new ISelectionChangedListener(){

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				saveType();
			}
			
		});
	}
	
	/**
	 * Only toggles visibility. Hidden element fields keep their values, and saveType reads them
	 * only for TUPLE.
	 */
	private void setTupleTypePartVisible(boolean visible){
		firstComposite.setVisible(visible);
		secondComposite.setVisible(visible);
	}
	
	/**
	 * The main combo offers the changeable types, then TUPLE, then the model's classes. The
	 * element combos offer the same list without TUPLE, so a tuple element cannot itself be a
	 * tuple.
	 */
	private void populateTypes(){
		cmbType.setContentProvider(ArrayContentProvider.getInstance());
		cmbFirst.setContentProvider(ArrayContentProvider.getInstance());
		cmbSecond.setContentProvider(ArrayContentProvider.getInstance());
		
		ArrayList<Object> withTuple = new ArrayList<Object>();
		ArrayList<Object> withoutTuple = new ArrayList<Object>();
		
		for (ParameterType ptype : ParameterType.getChangeableTypes()) {
			withTuple.add(ptype);
			withoutTuple.add(ptype);
		}
		ParameterType ptype = ParameterType.TUPLE;
		withTuple.add(ptype);
		
		// The class list is read only here, when the controls are built. Classes added later are
		// not offered until the controls are created again.
		for (PrmClass prmClass : controller.getControllerAccess().getPrmClasses()) {
			withTuple.add(prmClass);
			withoutTuple.add(prmClass);
		}
		cmbType.setInput(withTuple);
		cmbFirst.setInput(withoutTuple);
		cmbSecond.setInput(withoutTuple);
	}
	
	/**
	 * Runs on each new selection. It detaches from the old first function, clears the widgets,
	 * then collects every OCLFunction in the selection. Only the first one found is shown and
	 * listened to.
	 */
	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {
		IStructuredSelection sSel = (IStructuredSelection)selection;
		// Emptying the list first means saves fired while clear and populateFields set the widgets
		// find no nodes to change.
		nodes.clear();
		if(this.first != null)
			this.first.removePropertyChangeListener(this);
		this.first = null;
		// Text fields are cleared before their combos, so the saveType calls fired by resetting
		// the combos fail to parse and apply nothing.
		clear();
		int index = 0;
		OCLFunction node = null;
		// Objects that are neither an OCLFunction nor an edit part holding one are skipped. An
		// empty selection leaves first null and every widget cleared.
		for (Object obj : sSel.toList()) {
			node = null;
			if(obj instanceof OCLFunction){
				node = (OCLFunction)obj;
			}
			else if(obj instanceof AbstractEditPart){
				AbstractEditPart editpart = (AbstractEditPart)obj;
				if(editpart.getModel() instanceof OCLFunction){
					node = (OCLFunction)editpart.getModel();
				}
			}
			// The node is added to nodes only after populateFields, so the saves fired while
			// populating still see an empty list.
			if(node != null){
				if(index == 0 && node instanceof OCLFunction){
					this.first = node;
					populateFields(this.first);
					this.first.addPropertyChangeListener(this);
				}
				this.nodes.add(node);
				index ++;
			}
		}
		super.setInput(part, selection);
	}
	
	/**
	 * Resets every widget to blank or unchecked. Resetting cmbType fires its listener, which hides
	 * the tuple panes.
	 */
	private void clear(){
		txtName.setText("");
		txtDR.setText("");
		txtLowerBound.setText("");
		txtUpperBound.setText("");
		// An empty StructuredSelection deselects the combo entry.
		cmbType.setSelection(new StructuredSelection());
		btnUnique.setSelection(false);
		btnOrdered.setSelection(false);
		txtFirstLowerBound.setText("");
		txtFirstUpperBound.setText("");
		cmbFirst.setSelection(new StructuredSelection());
		btnFirstUnique.setSelection(false);
		btnFirstOrdered.setSelection(false);
		txtSecondLowerBound.setText("");
		txtSecondUpperBound.setText("");
		cmbSecond.setSelection(new StructuredSelection());
		btnSecondUnique.setSelection(false);
		btnSecondOrdered.setSelection(false);
	}
	
	/**
	 * Copies a function's name, return type, bounds, flags and rationale into the widgets. Setting
	 * the combos fires their listeners, so callers keep nodes empty while this runs.
	 */
	private void populateFields(OCLFunction function){
		OCLFunctionParameter param = function.getType();

		txtName.setText(function.getName());
		txtLowerBound.setText(Integer.toString(param.getLowerBound()));
		txtUpperBound.setText(Integer.toString(param.getUpperBound()));
		btnOrdered.setSelection(param.isOrder());
		btnUnique.setSelection(param.isUnique());
		resolveParameterType(param, cmbType);
		
		// Element widgets are filled only for tuple types. Otherwise they keep whatever they held
		// before and are just hidden.
		if(param.isTupleType()){
			OCLFunctionParameter firstParam = param.getTupleFirstType();
			resolveParameterType(firstParam, cmbFirst);
			txtFirstLowerBound.setText(Integer.toString(firstParam.getLowerBound()));
			txtFirstUpperBound.setText(Integer.toString(firstParam.getUpperBound()));
			btnFirstOrdered.setSelection(firstParam.isOrder());
			btnFirstUnique.setSelection(firstParam.isUnique());
			
			OCLFunctionParameter secondParam = param.getTupleSecondType();
			resolveParameterType(secondParam, cmbSecond);
			txtSecondLowerBound.setText(Integer.toString(secondParam.getLowerBound()));
			txtSecondUpperBound.setText(Integer.toString(secondParam.getUpperBound()));
			btnSecondOrdered.setSelection(secondParam.isOrder());
			btnSecondUnique.setSelection(secondParam.isUnique());
			setTupleTypePartVisible(true);
		}
		else
			setTupleTypePartVisible(false);
		
		// A null rationale leaves the field as it was. After setInput that means empty, but after
		// propertyChange it keeps the text already shown.
		if(function.getDesignRationale() != null){
			txtDR.setText(function.getDesignRationale());
		}
	}
	/**
	 * A class-typed parameter selects its PrmClass entry, and any other parameter selects its
	 * ParameterType entry, matching the mixed entries that populateTypes put in the combos.
	 */
	private void resolveParameterType(OCLFunctionParameter param, ComboViewer cmb){
		if(param.isClassType()){
			cmb.setSelection(new StructuredSelection(param.getTypeClass()));
		}
		else{
			cmb.setSelection(new StructuredSelection(param.getType()));
		}
	}
	
	/**
	 * Only delegates. The widgets are refreshed by setInput and propertyChange instead.
	 */
	@Override
	public void refresh() {
		super.refresh();
	}

	/**
	 * Any property change on the first function refills all the widgets from it. Detaching during
	 * the refill keeps changes made while refilling from calling this method again.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if(this.first != null){
			this.first.removePropertyChangeListener(this);
			// As in setInput, the saves fired while the fields are refilled find no targets.
			ArrayList<ModelNode> selected = nodes;
			nodes = new ArrayList<ModelNode>();
			populateFields(this.first);
			nodes = selected;
			this.first.addPropertyChangeListener(this);
		}
	}
	
	/**
	 * Detaches from the shown function so the model stops notifying this section once it is
	 * disposed.
	 */
	@Override
	public void dispose() {
		if(this.first != null)
			this.first.removePropertyChangeListener(this);
		super.dispose();
	}
}
