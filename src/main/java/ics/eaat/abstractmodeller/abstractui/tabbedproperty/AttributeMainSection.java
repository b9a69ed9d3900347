/*
 * Shows and edits the name, type, derived flag and design rationale of the attributes selected in
 * the editor. setInput gathers the selected model nodes into a list and fills the widgets from the
 * first one when it is an Attribute, listening to it so later model changes refill them. Each edit
 * is saved when a text field loses focus or when the combo or checkbox changes. A save wraps one
 * command per node in a CompoundCommand run through the controller's editing domain, so a single
 * undo reverts it for the whole selection. createControls has to run before setInput, because
 * filling the fields writes to the widgets.
 */
package ics.eaat.abstractmodeller.abstractui.tabbedproperty;

import ics.eaat.abstractmodeller.abstractui.command.AttributeChangeDerivationCommand;
import ics.eaat.abstractmodeller.abstractui.command.AttributeChangeTypeCommand;
import ics.eaat.abstractmodeller.abstractui.command.AttributeRenameCommand;
import ics.eaat.abstractmodeller.abstractui.command.ModelNodeDesignRationaleCommand;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.ModelNode;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter.ParameterType;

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
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class AttributeMainSection extends AbstractPropertySection implements
        PropertyChangeListener {
    /**
     * Model nodes of the current selection in selection order, rebuilt on each setInput; every
     * save applies to the nodes in this list.
     */
    private ArrayList<ModelNode> nodes = new ArrayList<ModelNode>();

    private Text txtName;
    private Text txtDR;
    private Combo cmbtype;
    private Button chkDerived;

    /**
     * The attribute whose values fill the widgets and against which name and rationale edits are
     * compared; null when the first selected node is not an Attribute. This section is registered
     * as its listener.
     */
    private Attribute first;

    private void saveName() {
        String text = txtName.getText();
        // Empty text and text equal to first's name issue no command. Example: with three
        // attributes selected and the first named "cost", typing "price" renames all three in one
        // compound step; non-attribute nodes are skipped.
        if (!text.equals("") && !text.equals(first.getName())) {
            CompoundCommand cc = new CompoundCommand("Rename Attribute");
            for (ModelNode node : nodes) {
                if (node instanceof Attribute && !text.equals("")) {
                    Attribute attribute = ((Attribute) node);
                    AttributeRenameCommand cmd = new AttributeRenameCommand(
                            attribute, text);
                    cc.add(cmd);
                }
            }
            Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain()
                    .executeCommand(cc);
        }
    }

    private void saveDR() {
        String text = txtDR.getText();
        // Empty text, or text equal to first's current rationale, issues no command. Here every
        // selected node gets the command, not only the attributes.
        if (!text.equals("") && !text.equals(first.getDesignRationale())) {
            CompoundCommand cc = new CompoundCommand("Change Design Rationale");
            for (ModelNode node : nodes) {

                ModelNodeDesignRationaleCommand cmd = new ModelNodeDesignRationaleCommand(
                        node, text);
                cc.add(cmd);
            }
            Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain()
                    .executeCommand(cc);
        }
    }

    private void saveType() {
        // The selected label is mapped back to its ParameterType through the data that
        // populateType stored under that label. The command is built on every selection, even when
        // the type is unchanged.
        int i = cmbtype.getSelectionIndex();
        ParameterType type = (ParameterType) cmbtype.getData(cmbtype
                .getItem(i));
        CompoundCommand cc = new CompoundCommand("Change Attribute Type");
        for (ModelNode node : nodes) {
            if (node instanceof Attribute && type != null) {
                Attribute attribute = ((Attribute) node);
                AttributeChangeTypeCommand cmd = new AttributeChangeTypeCommand(
                        attribute, type);
                cc.add(cmd);
            }
        }
        Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain()
                .executeCommand(cc);
    }

    private void saveDerivation() {
        CompoundCommand cc = new CompoundCommand(
                "Change Attribute Derivation Type");

        for (ModelNode node : nodes) {
            if (node instanceof Attribute) {
                Attribute attribute = ((Attribute) node);
                AttributeChangeDerivationCommand cmd = new AttributeChangeDerivationCommand(
                        attribute, chkDerived.getSelection());
                cc.add(cmd);
            }
        }
        Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain()
                .executeCommand(cc);
    }

    @Override
    public void createControls(Composite parent,
                               TabbedPropertySheetPage aTabbedPropertySheetPage) {
        super.createControls(parent, aTabbedPropertySheetPage);
        Composite composite = getWidgetFactory().createComposite(parent);
        // Two columns, so each row holds a label on the left and its editing control on the right.
        composite.setLayout(new GridLayout(2, false));

        // Each label and the checkbox below get a GridData of their own, like this one.
        GridData data = new GridData(SWT.NONE, SWT.CENTER, false, false);
        CLabel labelLabel = getWidgetFactory()
                .createCLabel(composite, "Name:");
        labelLabel.setLayoutData(data);

        txtName = getWidgetFactory().createText(composite, "");
        txtName.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, true));
        txtName.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
                saveName();
            }

            @Override
            public void focusGained(FocusEvent e) {

            }
        });

        CLabel typeLabel = getWidgetFactory().createCLabel(composite,
                "Type:");
        typeLabel.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
        // Read-only, so only the types added by populateType can be chosen.
        cmbtype = new Combo(composite, SWT.READ_ONLY);
        cmbtype.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, true));
        populateType();
        cmbtype.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                saveType();

            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {

            }
        });

        CLabel deriveLabel = getWidgetFactory().createCLabel(composite,
                "Derived:");
        deriveLabel.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
        chkDerived = new Button(composite, SWT.CHECK);
        chkDerived.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
        chkDerived.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                saveDerivation();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {

            }
        });

        CLabel labelDR = getWidgetFactory().createCLabel(composite,
                "Design Rationale:");
        labelDR.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
        txtDR = new Text(composite, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
        // A new GridData lets the rationale box grow without changing the one above.
        data = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Preferred size for the multi-line rationale box; with fill and grab set it can still
        // grow beyond these hints.
        data.widthHint = 100;
        data.heightHint = 100;
        txtDR.setLayoutData(data);
        txtDR.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
                saveDR();
            }

            @Override
            public void focusGained(FocusEvent e) {

            }
        });
    }

    /**
     * Each changeable type's toString serves as both the visible label and the key for its data,
     * so saveType depends on those strings being distinct.
     */
    private void populateType() {
        for (ParameterType ptype : ParameterType.getChangeableTypes()) {
            cmbtype.add(ptype.toString());
            cmbtype.setData(ptype.toString(), ptype);
        }
    }

    @Override
    public void setInput(IWorkbenchPart part, ISelection selection) {
        IStructuredSelection sSel = (IStructuredSelection) selection;
        nodes.clear();
        // The previous attribute stops notifying this section before a new one is chosen.
        if (first != null) {
            first.removePropertyChangeListener(this);
        }
        first = null;
        int index = 0;
        ModelNode node = null;
        for (Object obj : sSel.toList()) {
            node = null;
            if (obj instanceof ModelNode) {
                node = (ModelNode) obj;
            } else if (obj instanceof AbstractEditPart) {
                AbstractEditPart editpart = (AbstractEditPart) obj;
                if (editpart.getModel() instanceof ModelNode) {
                    node = (ModelNode) editpart.getModel();
                }

            }
            if (node != null) {
                // index counts only objects that yield a ModelNode, so first is the first such
                // node, not the first selected object. Example: selecting a class edit part and
                // then an attribute leaves first null because the class came first, and the
                // widgets keep their previous values.
                if (index == 0) {
                    if (node instanceof Attribute) {
                        Attribute attribute = ((Attribute) node);
                        first = attribute;
                        first.addPropertyChangeListener(this);
                        populateFields(attribute);
                    }
                }

                nodes.add(node);
                index++;
            }
        }

        // The superclass stores the part and selection for the property framework.
        super.setInput(part, selection);

    }

    private void populateFields(Attribute attribute) {
        txtName.setText(attribute.getName());
        // A null rationale shows as an empty field.
        txtDR.setText(attribute.getDesignRationale() != null ? attribute.getDesignRationale() : "");

        // The combo position is the type's index among the changeable types; SWT ignores an
        // out-of-range index and leaves the combo as it was.
        cmbtype.select(ParameterType.getIndexofChangeableType(attribute
                .getPOCLType()));

        chkDerived.setSelection(attribute.isPoclDerived());
    }

    @Override
    public void refresh() {

        super.refresh();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (first != null) {
            // The listener is detached while the widgets are refilled and attached again
            // afterwards, so events from first during the refill cannot call back into this
            // method.
            first.removePropertyChangeListener(this);
            populateFields(first);
            first.addPropertyChangeListener(this);
        }

    }

    @Override
    public void dispose() {
        // Detaching here keeps the attribute from notifying a section that has been disposed.
        if (first != null) {
            first.removePropertyChangeListener(this);
        }
        super.dispose();
    }

}
