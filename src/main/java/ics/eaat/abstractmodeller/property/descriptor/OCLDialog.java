/*
 * Modal SWT dialog that edits an OCL expression in an OCLEditor bound to the given EClass. open
 * builds the shell and runs its own event loop, returning only once the shell is disposed. After
 * that, isOk and getValue report how the dialog closed. Only the Ok button sets ok and stores the
 * document text, so closing the window any other way leaves ok false and the value null.
 */
package ics.eaat.abstractmodeller.property.descriptor;

import ics.eaat.abstractmodeller.utilities.OCLEditor;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.source.LineNumberRulerColumn;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.ocl.examples.xtext.essentialocl.ui.model.BaseDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class OCLDialog extends Dialog {

	protected String result;
	protected Shell shell;
	private SourceViewer textArea;
	private boolean ok;
	private String text;
	private boolean readOnly;
	private OCLEditor editor;
	private EClass eClass;

	public OCLDialog(Shell parent, int style,String Title,String text,EClass eClass,boolean readOnly) {
		super(parent);
		setText(Title);
		this.text=text;
		this.readOnly=readOnly;
		this.eClass=eClass;
	}

	/**
	 * Open the dialog and block until its shell is disposed.
	 */
	public void open() {
		createContents();
		shell.open();
		shell.layout();
		Display display = getParent().getDisplay();
		// Standard SWT loop: it dispatches pending events and sleeps when there are none, until
		// the Ok button or the window close disposes the shell.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	private void createContents() {
		shell = new Shell(getParent(), SWT.PRIMARY_MODAL | SWT.BORDER | SWT.CLOSE | SWT.RESIZE);

		shell.setSize(450, 300);
		shell.setText(getText());
		{
			shell.setLayout(new GridLayout(1, false));

			editor = new OCLEditor(shell,eClass);
			LineNumberRulerColumn lnrc = new LineNumberRulerColumn();
			editor.getViewer().addVerticalRulerColumn(lnrc);
			textArea=editor.getViewer();
			textArea.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

			Composite buttonComposite = new Composite(shell, SWT.NONE);
			buttonComposite.setLayout(new RowLayout(SWT.HORIZONTAL));
			buttonComposite.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));

			Button btnOk = new Button(buttonComposite, SWT.NONE);
			btnOk.setText("Ok");
			// The document text is read before dispose, while the editor is still alive.
			btnOk.addListener(SWT.Selection, e -> {
				result = editor.getEditorDocument().get();
				ok = true;
				shell.dispose();
			});

		}
		textArea.getTextWidget().setFont(JFaceResources.getFont(JFaceResources.TEXT_FONT));
		// Read-only mode only blocks typing in the viewer. Pressing Ok still returns the unchanged
		// text.
		if(readOnly)
			textArea.setEditable(false);
		
		// With null text the editor is left as OCLEditor created it.
		if(text!=null)
			editor.setText(text);
		
	}

	public boolean isOk() {
		return ok;
	}

	public String getValue(){
		return result;
	}
	
	/**
	 * Valid only after open has created the editor. Before that, editor is null.
	 */
	public BaseDocument getEditorDocument(){
		return (BaseDocument) editor.getDocument();
	}



}
