/*
 * Shows and edits a ReferenceSlot's label, existence value, both end labels and multiplicities,
 * and its design rationale in a tabbed property page. setInput gathers the selected model nodes,
 * unwrapping GEF edit parts, and loads the first one's values into the widgets while listening to
 * it for changes. Text fields save when they lose focus, and the multiplicity combos save when a
 * selection is made. Each save wraps one command per selected ReferenceSlot, or per node for the
 * rationale, in a CompoundCommand and runs it through the Controller's editing domain.
 * createControls must come before setInput, because it creates the widgets and fills the combos.
 */
package ics.eaat.abstractmodeller.abstractui.tabbedproperty;

import ics.eaat.abstractmodeller.abstractui.command.ModelNodeDesignRationaleCommand;
import ics.eaat.abstractmodeller.abstractui.command.ReferenceSlotChildToParentLabelCommand;
import ics.eaat.abstractmodeller.abstractui.command.ReferenceSlotChildToParentMultiplicityCommand;
import ics.eaat.abstractmodeller.abstractui.command.ReferenceSlotExistanceCommand;
import ics.eaat.abstractmodeller.abstractui.command.ReferenceSlotLabelCommand;
import ics.eaat.abstractmodeller.abstractui.command.ReferenceSlotParentToChildLabelCommand;
import ics.eaat.abstractmodeller.abstractui.command.ReferenceSlotParentToChildMultiplicityCommand;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.ModelNode;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.ReferenceSlot.Multiplicity;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * Listens only to first, so that changes made to that connection elsewhere reload the widgets.
 */
public class ReferenceSlotMainSection extends AbstractPropertySection implements PropertyChangeListener {
	/**
	 * Model nodes of the current selection, in selection order, refilled by each setInput. Any
	 * ModelNode type can be here, so the save methods filter for ReferenceSlot where the command
	 * needs one.
	 */
	private ArrayList<ModelNode>nodes = new ArrayList<ModelNode>();
	private Text txtLabel;
	private Text txtPTCLabel;
	private Text txtCTPLabel;
	private Text txtDR;
	private Text txtExistance;
	private Combo ptcMultiplicity;
	private Combo ctpMultiplicity;
	/**
	 * The ReferenceSlot shown and listened to. It is null when the selection's first model node is
	 * not a ReferenceSlot.
	 */
	private ReferenceSlot first;
	
	/**
	 * Parses the existence text and applies it to each selected ReferenceSlot in one compound
	 * command. For example, "0.3" sets 0.3 on each slot. Unparseable text such as "" or "x" throws
	 * before anything runs and is caught, so no change is made.
	 */
	private void handleExistance(){
		try{
			double existance = Double.parseDouble(txtExistance.getText());
			CompoundCommand cc = new CompoundCommand("Change Existance For Class Connection");
			for(ModelNode node:nodes){
				if(node instanceof ReferenceSlot){
					ReferenceSlot referenceSlot = (ReferenceSlot)node;
					ReferenceSlotExistanceCommand cmd = new ReferenceSlotExistanceCommand(referenceSlot, existance);
					cc.add(cmd);
				}
			}
			Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
		}catch(Exception e){
			
		}
	}
	/**
	 * Sets the label on every selected ReferenceSlot. There is no empty-text check and no
	 * comparison with the current value, so each focus loss runs a command, even when nothing was
	 * edited.
	 */
	private void saveLabel(){
		String text = txtLabel.getText();
		CompoundCommand cc = new CompoundCommand("Change Label for Class Connection");
		for(ModelNode node:nodes){
			if(node instanceof ReferenceSlot){
				ReferenceSlot referenceSlot = (ReferenceSlot)node;
				ReferenceSlotLabelCommand cmd = new ReferenceSlotLabelCommand(referenceSlot,text);
				cc.add(cmd);
			}
		}
		Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
	}
	/**
	 * Unlike the PrmClass section, there is no guard here. Each focus loss runs a rationale
	 * command for every selected node, of any type, even when the text is unchanged or empty.
	 */
	private void saveDR(){
		String text = txtDR.getText();
		CompoundCommand cc = new CompoundCommand("Change Design Rationale");
		for(ModelNode node:nodes){
			ModelNodeDesignRationaleCommand cmd = new ModelNodeDesignRationaleCommand(node, text);
			cc.add(cmd);
		}
		Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
	}
	/**
	 * Turns the combo's selected index into a Multiplicity through getMultiplicityAt and applies
	 * it to each selected ReferenceSlot. populateMultiplicities adds the combo items in
	 * Multiplicity.values() order.
	 */
	private void saveParentToChildMultiplicity(){
		int i = ptcMultiplicity.getSelectionIndex();
		Multiplicity multiplicity = Multiplicity.getMultiplicityAt(i);
		CompoundCommand cc = new CompoundCommand("Change Class Connection Multiplicity");
		for(ModelNode node:nodes){
			if(node instanceof ReferenceSlot){
				ReferenceSlot referenceSlot = (ReferenceSlot)node;
				ReferenceSlotParentToChildMultiplicityCommand cmd = new ReferenceSlotParentToChildMultiplicityCommand(referenceSlot,multiplicity);
				cc.add(cmd);
			}	
		}
		
		Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
	}
	/**
	 * Works like saveParentToChildMultiplicity, but for the child-to-parent end, reading the
	 * ctpMultiplicity combo.
	 */
	private void saveChildToParentMultiplicity(){
		int i = ctpMultiplicity.getSelectionIndex();
		Multiplicity multiplicity = Multiplicity.getMultiplicityAt(i);
		CompoundCommand cc = new CompoundCommand("Change Class Connection Multiplicity");
		for(ModelNode node:nodes){
			if(node instanceof ReferenceSlot){
				ReferenceSlot referenceSlot = (ReferenceSlot)node;
				ReferenceSlotChildToParentMultiplicityCommand cmd = new ReferenceSlotChildToParentMultiplicityCommand(referenceSlot,multiplicity);
				cc.add(cmd);
			}	
		}
		
		Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
	}
	/**
	 * Sets the parent-to-child end label on every selected ReferenceSlot. It does not check the
	 * text, so each focus loss issues a command.
	 */
	private void saveParentToChildLabel(){
		String label = txtPTCLabel.getText();
		CompoundCommand cc = new CompoundCommand("Change Class Connection End Labels");
		for(ModelNode node:nodes){
			if(node instanceof ReferenceSlot){
				ReferenceSlot referenceSlot = (ReferenceSlot)node;
				ReferenceSlotParentToChildLabelCommand cmd = new ReferenceSlotParentToChildLabelCommand(referenceSlot,label);
				cc.add(cmd);
			}
		}
		
		Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
	}
	/**
	 * Sets the child-to-parent end label on every selected ReferenceSlot. Like the other label
	 * saves, it runs on every focus loss whether or not the text changed.
	 */
	private void saveChildToParentLabel(){
		String label = txtCTPLabel.getText();
		CompoundCommand cc = new CompoundCommand("Change Class Connection End Labels");
		for(ModelNode node:nodes){
			if(node instanceof ReferenceSlot){
				ReferenceSlot referenceSlot = (ReferenceSlot)node;
				ReferenceSlotChildToParentLabelCommand cmd = new ReferenceSlotChildToParentLabelCommand(referenceSlot,label);
				cc.add(cmd);
			}
		}
		
		Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
	}
	
	/**
	 * Lays out rows in a two-column grid, in this order: name, existence, the two multiplicity
	 * combos, the two end labels, then a multi-line rationale box. Text fields commit on focus
	 * loss, and the combos commit on every selection.
	 */
	public void createControls(Composite parent,TabbedPropertySheetPage aTabbedPropertySheetPage) {
	 super.createControls(parent, aTabbedPropertySheetPage);
	 Composite composite = getWidgetFactory().createComposite(parent);
	 composite.setLayout(new GridLayout(2,false));
	 GridData data = new GridData(SWT.NONE,SWT.CENTER,false,false);
	 
	 CLabel labelLabel = getWidgetFactory().createCLabel(composite, "Name:");
	 labelLabel.setLayoutData(new GridData(SWT.NONE,SWT.CENTER,false,false));
	 txtLabel = getWidgetFactory().createText(composite, "");
	 txtLabel.setLayoutData(new GridData(SWT.FILL,SWT.LEFT,true,true));
	 txtLabel.addFocusListener(new FocusListener(){
		public void focusLost(FocusEvent e) {
			saveLabel();
		}
		public void focusGained(FocusEvent e) {}
	 });
	 CLabel existanceLabel = getWidgetFactory().createCLabel(composite, "Existance:");
	 existanceLabel.setLayoutData(new GridData(SWT.NONE,SWT.CENTER,false,false));
	 txtExistance = getWidgetFactory().createText(composite, "");
	 txtExistance.setLayoutData(new GridData(SWT.FILL,SWT.LEFT,true,true));
	 txtExistance.addFocusListener(new FocusListener(){
		public void focusLost(FocusEvent e) {
			handleExistance();
		}
		public void focusGained(FocusEvent e) {
		}
	 });
	 CLabel ptcMulLabel = new CLabel(composite,SWT.WRAP);
	 ptcMulLabel.setText("Child multiplcity");
	 ptcMulLabel.setLayoutData(new GridData(SWT.NONE,SWT.CENTER,false,false));
	 // Read-only, so the user can only pick one of the listed multiplicities. Both the normal
	 // selection event and the default-selection event save the choice.
	 ptcMultiplicity = new Combo(composite,SWT.READ_ONLY);
	 ptcMultiplicity.setLayoutData(new GridData(SWT.FILL,SWT.LEFT,true,true));
	 ptcMultiplicity.addSelectionListener(new SelectionListener(){
		public void widgetSelected(SelectionEvent e) {
			saveParentToChildMultiplicity();
		}
		public void widgetDefaultSelected(SelectionEvent e) {
			saveParentToChildMultiplicity();
		}
	 });
	 CLabel ctpMulLabel = getWidgetFactory().createCLabel(composite, "Parent multiplicity:");
	 ctpMulLabel.setLayoutData(new GridData(SWT.NONE,SWT.CENTER,false,false));
	 ctpMultiplicity = new Combo(composite,SWT.READ_ONLY);
	 ctpMultiplicity.setLayoutData(new GridData(SWT.FILL,SWT.LEFT,true,true));
	 ctpMultiplicity.addSelectionListener(new SelectionListener(){
		public void widgetSelected(SelectionEvent e) {
			saveChildToParentMultiplicity();
		}
		public void widgetDefaultSelected(SelectionEvent e) {
			saveChildToParentMultiplicity();
		}
	 });
	 CLabel ptcLabel = getWidgetFactory().createCLabel(composite, "Child Label:");
	 ptcLabel.setLayoutData(new GridData(SWT.NONE,SWT.CENTER,false,false));
	 txtPTCLabel = getWidgetFactory().createText(composite, "");
	 txtPTCLabel.setLayoutData(new GridData(SWT.FILL,SWT.LEFT,true,true));
	 txtPTCLabel.addFocusListener(new FocusListener(){
		public void focusLost(FocusEvent e) {
			saveParentToChildLabel();
		}
		public void focusGained(FocusEvent e) {} 
	 });
	 CLabel ctpLabel = getWidgetFactory().createCLabel(composite, "Parent Label:");
	 ctpLabel.setLayoutData(new GridData(SWT.NONE,SWT.CENTER,false,false));
	 txtCTPLabel = getWidgetFactory().createText(composite, "");
	 txtCTPLabel.setLayoutData(new GridData(SWT.FILL,SWT.LEFT,true,true));
	 txtCTPLabel.addFocusListener(new FocusListener(){
		public void focusLost(FocusEvent e) {
			saveChildToParentLabel();
		}
		public void focusGained(FocusEvent e) {}
	 });
	 // Fills both combos once, after they exist and before any setInput reaches populateFields,
	 // which selects combo items by index.
	 populateMultiplicities();
	 CLabel labelDR = getWidgetFactory().createCLabel(composite, "Design Rationale:");
	 labelDR.setLayoutData(new GridData(SWT.NONE,SWT.CENTER,false,false));
	 // Built directly instead of through the widget factory so that it can be multi-line with a
	 // scrollbar and a border. It grabs the remaining space, with a size hint of 100 by 100
	 // pixels.
	 txtDR = new Text(composite,SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
	 data = new GridData(SWT.FILL,SWT.FILL,true,true);
	 data.widthHint=100;
	 data.heightHint=100;
	 txtDR.setLayoutData(data);
	 txtDR.addFocusListener(new FocusListener(){
		public void focusLost(FocusEvent e) {
			saveDR();
		}
		public void focusGained(FocusEvent e) {
		}
	 });
	}
	/**
	 * The cast throws ClassCastException for a selection that is not structured. The old first is
	 * detached before the new selection is read. Only entries that resolve to a ModelNode advance
	 * index. With [edit part of slotA, slotB], slotA is shown and nodes becomes [slotA, slotB]. If
	 * the first model node is not a ReferenceSlot, first stays null and the widgets keep their
	 * earlier values.
	 */
	public void setInput(IWorkbenchPart part, ISelection selection) { 
		IStructuredSelection sSel = (IStructuredSelection)selection;
		nodes.clear();
		
		if(first!=null)
			first.removePropertyChangeListener(this);
		first=null;
		
		int index=0;
		ModelNode node = null;
		for(Object obj:sSel.toList()){
			node = null;
			if(obj instanceof ModelNode){
				node=(ModelNode)obj;
			}else if(obj instanceof AbstractEditPart){
				AbstractEditPart editpart = (AbstractEditPart)obj;
				if(editpart.getModel() instanceof ModelNode)
					node = (ModelNode)editpart.getModel();
			}
			
			if(node!=null){
				// only the first selected connection is shown and listened to
				if(index==0){
					if(node instanceof ReferenceSlot){
						ReferenceSlot referenceSlot = (ReferenceSlot)node;
						first = referenceSlot;
						first.addPropertyChangeListener(this);
						populateFields(referenceSlot);
					}
				}	
				nodes.add(node);
				index++;
			}
		} 
		super.setInput(part, selection);} 
	
	/**
	 * Loads every widget from the slot. Combo.select changes the selection without sending
	 * selection events, so loading here does not run the multiplicity save methods. The indices
	 * come from Multiplicity.getIndexOf and are applied to items that were added in values()
	 * order.
	 */
	private void populateFields(ReferenceSlot referenceSlot){
		txtLabel.setText(referenceSlot.getLabel());
		txtExistance.setText(Double.toString(referenceSlot.getExistence()));
		txtPTCLabel.setText(referenceSlot.getParentToChildLabel());
		txtCTPLabel.setText(referenceSlot.getChildToParentLabel());
		ptcMultiplicity.select(Multiplicity.getIndexOf(referenceSlot.getParentToChildMultiplicity()));
		ctpMultiplicity.select(Multiplicity.getIndexOf(referenceSlot.getChildToParentMultiplicity()));
		// SWT's Text.setText rejects null: no rationale shows as an empty field.
		txtDR.setText(referenceSlot.getDesignRationale()!=null ? referenceSlot.getDesignRationale() : "");
	}
	/**
	 * Adds each Multiplicity constant's toString as an item to both combos, in values() order. It
	 * also stores the constant itself as widget data under that same string key.
	 */
	private void populateMultiplicities(){
		for(Multiplicity mtp:Multiplicity.values()){
			ptcMultiplicity.add(mtp.toString());
			ctpMultiplicity.add(mtp.toString());
			ptcMultiplicity.setData(mtp.toString(), mtp);
			ctpMultiplicity.setData(mtp.toString(), mtp);
		}
	}
	public void refresh() { 
		super.refresh(); 
	}
	/**
	 * Reloads all widgets from first on any of its property events, overwriting text the user has
	 * not yet committed. The listener is removed while repopulating, so an event raised during the
	 * reload cannot re-enter this method.
	 */
	public void propertyChange(PropertyChangeEvent evt) { 
		if(first!=null){
			first.removePropertyChangeListener(this);
			populateFields(first);
			first.addPropertyChangeListener(this);
		}
	} 
	/**
	 * Detaches from first so that later changes to the connection do not try to fill disposed
	 * widgets, which SWT would reject.
	 */
	public void dispose() { 
		if(first!=null)
			first.removePropertyChangeListener(this);
		super.dispose(); 
	}
}
