/*
 * Edits the OCL statement of one selected attribute in a source viewer with line numbers. setInput
 * accepts a single Attribute, or an edit part whose model is one. It loads the attribute's
 * statement into the editor, with the attribute's EClass from the controller as context, and
 * listens for model changes. When the editor loses focus, changed text is stored through the
 * controller and the attribute is validated, with any problem shown in an error dialog.
 * createControls must run before setInput, which uses the viewer's shell.
 */
package ics.eaat.abstractmodeller.abstractui.tabbedproperty;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.ModelNode;
import ics.eaat.abstractmodeller.throwables.exceptions.InCompatibleException;
import ics.eaat.abstractmodeller.utilities.OCLEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.source.LineNumberRulerColumn;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class AttributeOCLSection extends AbstractPropertySection implements
        PropertyChangeListener {
    private ArrayList<ModelNode> nodes = new ArrayList<ModelNode>();
    private OCLEditor oclEditor;
    private EClass eClass;
    private SourceViewer textArea;
    private Attribute first;

    @Override
    public void createControls(Composite parent,
                               TabbedPropertySheetPage aTabbedPropertySheetPage) {
        parent.setLayout(new GridLayout(1, false));
        // Fills the available space; the hints give the editor a preferred size of 100 by 300
        // pixels.
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.widthHint = 100;
        data.heightHint = 300;

        oclEditor = new OCLEditor(parent, null);

        LineNumberRulerColumn lnrc = new LineNumberRulerColumn();
        oclEditor.getViewer().addVerticalRulerColumn(lnrc);

        textArea = oclEditor.getViewer();

        textArea.getControl().setLayoutData(data);
        // Saving on focus loss means the statement is stored only when the user leaves the editor.
        textArea.getTextWidget().addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
                saveAndValidate();
            }

            @Override
            public void focusGained(FocusEvent e) {

            }
        });

        super.createControls(parent, aTabbedPropertySheetPage);
    }

    private void saveAndValidate() {
        // With no single attribute shown there is nothing to save.
        if (first == null)
            return;
        try {
            // only store the statement when the editor content differs from the model
            if (first.getpOCLStatement().equals(
                    oclEditor.getEditorDocument().get()) == false) {
                Controller.getIntance(PlatformUI.getWorkbench())
                        .getControllerAccess()
                        .setAttributePOCLSTatement(first,
                                                   oclEditor.getEditorDocument().get(), 0.0, 0.0);
            }
            // Validation runs even when nothing was stored, so every focus loss re-checks the
            // attribute. A null or empty result means there is no problem.
            String result = Controller.getIntance(PlatformUI.getWorkbench())
                    .getControllerAccess().validateOCLDrivedAttribute(first);
            if (result != null && !result.equals("")) {
                MessageDialog.openError(textArea.getControl().getShell(),
                                        "Derivation Problem", result);
            }
        } catch (InCompatibleException e) {
            // Both calls above sit in the try, so an InCompatibleException from storing or from
            // validating shows its message under the same dialog title.
            MessageDialog.openError(textArea.getControl().getShell(),
                                    "Derivation Problem", e.getMessage());
        }

    }

    @Override
    public void setInput(IWorkbenchPart part, ISelection selection) {
        IStructuredSelection sSel = (IStructuredSelection) selection;
        nodes.clear();
        if (first != null) {
            first.removePropertyChangeListener(this);
        }
        first = null;
        // With more than one object selected only an error is shown and first stays null, so the
        // editor keeps its previous text and saves are skipped until a single attribute is
        // selected.
        if (sSel.size() > 1) {
            MessageDialog
                    .openError(textArea.getControl().getShell(),
                               "Derivation Problem",
                               "Multiple attribute selection is not allowed");
        } else {
            // An empty selection gives null here, which matches neither branch and leaves first
            // null.
            Object obj = sSel.getFirstElement();
            if (obj instanceof Attribute) {
                first = (Attribute) obj;
            } else if (obj instanceof AbstractEditPart) {
                AbstractEditPart editpart = (AbstractEditPart) obj;
                if (editpart.getModel() instanceof Attribute) {
                    first = (Attribute) editpart.getModel();
                }
            }
            if (first != null) {
                first.addPropertyChangeListener(this);
                populateFields(first);
            }
        }
        super.setInput(part, selection);

    }

    private void populateFields(Attribute attribute) {
        // Replaces the editor content with the model's statement and sets the EClass that the OCL
        // text is written against.
        oclEditor.setText(attribute.getpOCLStatement());
        oclEditor.setContext(Controller.getIntance(PlatformUI.getWorkbench())
                .getControllerAccess().getEClass(attribute), null);
    }

    @Override
    public void refresh() {
        // Reloading from the model overwrites any text typed but not yet saved.
        if (first != null) {
            populateFields(first);
        }

        super.refresh();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Any property change of the attribute reloads its statement and context.
        if (first != null) {
            populateFields(first);
        }
    }

    @Override
    public void dispose() {
        if (first != null) {
            first.removePropertyChangeListener(this);
        }
        super.dispose();
    }
}
