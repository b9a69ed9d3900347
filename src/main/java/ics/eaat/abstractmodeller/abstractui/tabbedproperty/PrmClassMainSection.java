/*
 * Shows and edits the name, existence value and design rationale of selected PrmClass model
 * objects in a tabbed property page. setInput collects the selected model nodes, unwrapping GEF
 * edit parts, and loads the first one's values into the text fields while listening to it for
 * changes. Each field saves when it loses focus. It builds one command per selected node, groups
 * them in a CompoundCommand and runs that through the Controller's editing domain. createControls
 * must run before setInput, because populateFields writes into the widgets that createControls
 * creates, and those widgets are null until then.
 */
package ics.eaat.abstractmodeller.abstractui.tabbedproperty;

import ics.eaat.abstractmodeller.abstractui.command.ModelNodeDesignRationaleCommand;
import ics.eaat.abstractmodeller.abstractui.command.PrmClassExistanceCommand;
import ics.eaat.abstractmodeller.abstractui.command.PrmClassRenameCommand;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.ModelNode;
import ics.eaat.abstractmodeller.model.PrmClass;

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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * Registers as a PropertyChangeListener only on first, so that changes made elsewhere to that
 * class reload the fields.
 */
public class PrmClassMainSection extends AbstractPropertySection implements PropertyChangeListener {
	/**
	 * Model nodes of the current selection, in selection order. setInput clears and refills it
	 * each time. It holds any ModelNode, not only PrmClass, so the save methods check the type
	 * where a command needs a PrmClass.
	 */
	private ArrayList<ModelNode>nodes = new ArrayList<ModelNode>();
	private Text txtName;
	private Text txtDR;
	private Text txtExistance;
	/**
	 * The PrmClass shown in the fields and listened to. It is null when nothing is selected or
	 * when the selection's first model node is not a PrmClass.
	 */
	private PrmClass first;

	/**
	 * Parses the existence field and gives every selected PrmClass that value in one compound
	 * command. For example, "0.75" gives 0.75 to each class. Text that Double.parseDouble rejects,
	 * such as "" or "abc", throws before the command runs and is caught, so the model stays as it
	 * was. Unlike saveName, this method does not compare the text with the current value.
	 */
	private void handleExistance(){
		try{
			double existance = Double.parseDouble(txtExistance.getText());
			CompoundCommand cc = new CompoundCommand("Change Existance");
			
			for(ModelNode node:nodes){
				if(node instanceof PrmClass){
					PrmClass prmClass = (PrmClass)node;
					PrmClassExistanceCommand cmd = new PrmClassExistanceCommand(prmClass,existance);
					cc.add(cmd);
				}
			}
			Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
		}catch(Exception e){
			
		}
	}
	/**
	 * Renames every selected PrmClass. Empty text, no first class, or text equal to the first
	 * class's current name, issues no command, so losing focus without an edit leaves the model alone.
	 */
	private void saveName(){
		String text = txtName.getText();
		if(first != null && !text.equals("") && !text.equals(first.getName())){
			CompoundCommand cc = new CompoundCommand("Rename");
			for(ModelNode node:nodes){
				if(node instanceof PrmClass){
					if(!text.equals("")){
						PrmClass prmClass = (PrmClass)node;
						PrmClassRenameCommand cmd = new PrmClassRenameCommand(prmClass, text);
						cc.add(cmd);
					}
				}
			}
			Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
		}
	}
	/**
	 * Applies the rationale to every selected node, not only PrmClass nodes, because the command
	 * takes any ModelNode. It runs only when first is set, the text is non-empty and the text
	 * differs from first's rationale. When first's rationale is null it never equals the text, so
	 * any non-empty entry is saved.
	 */
	private void saveDR(){
		String text = txtDR.getText();
		if(first != null && !text.equals("") && !text.equals(first.getDesignRationale())){
			CompoundCommand cc = new CompoundCommand("Change Design Rationale");
			for(ModelNode node:nodes){
				ModelNodeDesignRationaleCommand cmd = new ModelNodeDesignRationaleCommand(node,text);
				cc.add(cmd);
			}
			Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
		}
	}
	/**
	 * Builds a two-column grid with one label and one field per row: name, existence, then a
	 * multi-line rationale box. Each field commits through its focus listener, so an edit reaches
	 * the model only when focus leaves that field.
	 */
	public void createControls(Composite parent,TabbedPropertySheetPage aTabbedPropertySheetPage) {
	 super.createControls(parent, aTabbedPropertySheetPage);
	 Composite composite = getWidgetFactory().createComposite(parent);
	 composite.setLayout(new GridLayout(2,false));
	 GridData data = new GridData(SWT.NONE,SWT.CENTER,false,false);
	 CLabel labelLabel = getWidgetFactory().createCLabel(composite, "Name:");
	 labelLabel.setLayoutData(data);
	 txtName = getWidgetFactory().createText(composite, "");
	 txtName.setLayoutData(new GridData(SWT.NONE,SWT.CENTER,false,false));
	 txtName.addFocusListener(new FocusListener(){
		public void focusLost(FocusEvent e) {
			saveName();
		}
		public void focusGained(FocusEvent e) {
			
		}
	 });
	 CLabel existanceLabel = getWidgetFactory().createCLabel(composite, "Existance:");
	 existanceLabel.setLayoutData(new GridData(SWT.NONE,SWT.CENTER,false,false));
	 txtExistance = getWidgetFactory().createText(composite, "");
	 txtExistance.setLayoutData(new GridData(SWT.NONE,SWT.CENTER,false,false));
	 txtExistance.addFocusListener(new FocusListener(){
		public void focusLost(FocusEvent e) {	
			handleExistance();
		}
		public void focusGained(FocusEvent e) {
			
		}
	 });
	 
	 CLabel labelDR = getWidgetFactory().createCLabel(composite, "Design Rationale:");
	 labelDR.setLayoutData(new GridData(SWT.NONE,SWT.CENTER,false,false));
	 // Created directly rather than through the widget factory so that it can be multi-line with a
	 // scrollbar and a border. It fills and grabs the remaining space, with a size hint of 100 by
	 // 100 pixels.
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
	 * The cast throws ClassCastException if the selection is not structured. Detaching from the
	 * previous first comes first, so the old object stops refreshing this section. index counts
	 * only entries that resolve to a ModelNode. For a selection [non-model object, classA,
	 * classB], classA is at index 0 and is shown, and nodes becomes [classA, classB]. If the first
	 * model node is not a PrmClass, first stays null and the fields keep their previous text.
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
				// only the first selected class is shown and listened to
				if(index==0){
					if(node instanceof PrmClass){
						PrmClass prmClass = (PrmClass)node;
						first = prmClass;
						first.addPropertyChangeListener(this);
						populateFields(prmClass);
					}
				}	
				nodes.add(node);
				index++;
			}
		}
		
		super.setInput(part, selection); 
	} 
	/**
	 * Copies the class's values into the widgets. Existence goes through Double.toString, so 0.5
	 * appears as "0.5" and parses back to the same value in handleExistance.
	 */
	private void populateFields(PrmClass prmClass){
		txtName.setText(prmClass.getName());
		txtExistance.setText(Double.toString(prmClass.getExistence()));
		// SWT's Text.setText rejects null: no rationale shows as an empty field.
		txtDR.setText(prmClass.getDesignRationale()!=null ? prmClass.getDesignRationale() : "");
	}
	public void refresh() { 
		super.refresh(); 
	}
	/**
	 * Any property event from first reloads every field from it, replacing text the user has not
	 * yet committed. The listener is removed during the reload, so a change event raised while
	 * repopulating cannot call back into this method.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if(first!=null){
			first.removePropertyChangeListener(this);
			populateFields(first);
			first.addPropertyChangeListener(this);
		}
		
	} 
	/**
	 * Detaches from first so that later model changes do not call populateFields on disposed
	 * widgets, which SWT would reject.
	 */
	public void dispose() { 
		if(first!=null)
			first.removePropertyChangeListener(this);
		super.dispose(); 
	}
}
