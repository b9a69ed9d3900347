/*
 * A modal dialog that lets the user build a chain of reference-slot steps from the class that owns
 * the parent attribute to the class that owns the child attribute. run() builds the shell, adds
 * the first step panel and runs its own event loop until the shell is disposed. Each panel lists
 * the classes the controller reports as linked to the last chosen class. Choosing one appends
 * (class, (slot, "p" or "c")) to selected and adds a further panel until the child's class is
 * reached. Revert cuts the chain back to a panel's snapshot. After run returns, callers read
 * isFinished, isClosed and getSelections.
 */
package ics.eaat.abstractmodeller.abstractui.dialog;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.utilities.BiTuple;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class SetSlotChainDialog implements Runnable {

  private Shell shell;
  private ArrayList<SelectionKitPanel> selectionKits;
  /**
   * The chain so far, one entry per step: the class reached, the slot used, and "p" or "c". Revert
   * replaces it with a new list.
   */
  ArrayList<BiTuple<PrmClass, BiTuple<ReferenceSlot, String>>> selected;
  /**
   * The class the next step starts from. It begins at the parent attribute's class and moves with
   * each choice or revert.
   */
  private PrmClass lastSelectedPrmClass;
  private Attribute parentAttribute;
  private Attribute childAttribute;

  /**
   * One step row: a label, a combo of reachable class and slot choices, and a revert button, all
   * placed in the dialog's shell.
   */
  private class SelectionKitPanel {

    private Group group;
    private Label stepLabel;
    private Button revertButton;
    private Combo comboBox;
    /**
     * Snapshot of the chain taken when the panel was built; revert restores selected to this copy.
     */
    private ArrayList<BiTuple<PrmClass, BiTuple<ReferenceSlot, String>>> currentlySelectedIds;

    /**
     * One combo entry: the target class, the slot that reaches it, and the display name "class :
     * label".
     */
    class PrmClassChoice implements Comparable<PrmClassChoice> {

      PrmClass prmClass;
      ReferenceSlot referenceSlot;
      String name;
      String refLabel;

      PrmClassChoice(PrmClass prmClass, ReferenceSlot referenceSlot) {
        this.prmClass = prmClass;
        this.referenceSlot = referenceSlot;

        // When the target is the slot's parent class, the step runs child to parent, so the
        // child-to-parent label is shown. If that label is empty, the parent-to-child label with
        // "^-1" is shown instead. Example: labels "owns" and "" leading back to the parent give
        // "owns^-1".
        if (prmClass.getId() == referenceSlot.getParentClass().getId()) {
          if (referenceSlot.getChildToParentLabel().equals("")) {
            refLabel = referenceSlot.getParentToChildLabel() + "^-1";
          } else {
            refLabel = referenceSlot.getChildToParentLabel();
          }
        } else {
          refLabel = referenceSlot.getParentToChildLabel();
        }

        name = prmClass.getName().concat(" : " + refLabel);
      }

      /**
       * Lets the caller give the direction. With parent true, the parent-to-child label is used
       * even on the parent side; with false, the labels match the two-argument constructor.
       */
      PrmClassChoice(PrmClass prmClass, ReferenceSlot referenceSlot, Boolean parent) {
        this.prmClass = prmClass;
        this.referenceSlot = referenceSlot;
        if (prmClass.getId() == referenceSlot.getParentClass().getId()) {
          if (referenceSlot.getChildToParentLabel().equals("")) {
            if (parent) {
              refLabel = referenceSlot.getParentToChildLabel();
            } else {
              refLabel = referenceSlot.getParentToChildLabel() + "^-1";
            }

          } else {
            if (parent) {
              refLabel = referenceSlot.getParentToChildLabel();
            } else {
              refLabel = referenceSlot.getChildToParentLabel();
            }

          }
        } else {
          refLabel = referenceSlot.getParentToChildLabel();
        }

        name = prmClass.getName().concat(" : " + refLabel);
      }

      public String getRefLabel() {
        return refLabel;
      }

      @Override
      public String toString() {
        return name;
      }

      @Override
      public int compareTo(PrmClassChoice o) {
        return name.compareToIgnoreCase(o.name);
      }
    }

    /**
     * Lets the anonymous revert listener hand this panel to clickRevertButton.
     */
    private SelectionKitPanel instance = this;
    /**
     * Start class of this step; revert resets the dialog's last class to it.
     */
    private PrmClass currentlyLastSelectedPrmClass;
    /**
     * Kept parallel to the combo items, so combo index i is choices.get(i).
     */
    private ArrayList<PrmClassChoice> choices = new ArrayList<PrmClassChoice>();

    public SelectionKitPanel(PrmClass lastPrmClass,
        ArrayList<BiTuple<PrmClass, BiTuple<ReferenceSlot, String>>> selectedIdsUponCreation) {
      // Copied, so later appends to selected leave this snapshot unchanged.
      currentlySelectedIds = new ArrayList<BiTuple<PrmClass, BiTuple<ReferenceSlot, String>>>(
          selectedIdsUponCreation);
      currentlyLastSelectedPrmClass = lastPrmClass;
      // run() must have created shell before any panel is built.
      group = new Group(shell, SWT.NONE);
      RowLayout rowLayout = new RowLayout();
      rowLayout.wrap = false;
      rowLayout.pack = false;
      rowLayout.justify = true;
      rowLayout.type = SWT.HORIZONTAL;
      rowLayout.marginLeft = 5;
      rowLayout.marginTop = 5;
      rowLayout.marginRight = 5;
      rowLayout.marginBottom = 5;
      rowLayout.spacing = 0;
      group.setLayout(rowLayout);
      stepLabel = new Label(group, SWT.NONE);
      stepLabel.setText("Step ");
      comboBox = new Combo(group, SWT.NONE);
      revertButton = new Button(group, SWT.NONE);
      revertButton.setText("revert");
      revertButton.addSelectionListener(new SelectionListener() {

        @Override
        public void widgetSelected(SelectionEvent e) {
          // preSelection is a dialog field, so after any revert no later panel preselects an
          // entry.
          preSelection = false;
          comboBox.setEnabled(true);
          revertButton.setEnabled(false);
          // Removes this panel and every later one, restores the chain to this panel's snapshot,
          // and adds a fresh panel for the same step.
          clickRevertButton(instance);
          currentlySelectedIds = new ArrayList<BiTuple<PrmClass, BiTuple<ReferenceSlot, String>>>(
              selected);
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e) {}
      });
      // Filled before the listener is attached; select() below fires no SWT selection event either
      // way.
      populatedBoxModel();
      comboBox.addSelectionListener(new SelectionListener() {

        @Override
        public void widgetSelected(SelectionEvent e) {
          selectionResponse();

        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e) {}
      });
      // Preselects the first entry whose class is, by reference, the child attribute's class,
      // unless the chain already ends there; -1 leaves nothing selected.
      int selectedIndex = -1;
      if (preSelection) {
        if (lastSelectedPrmClass != childAttribute.getParentClass()) {
          for (int i = 0; i < choices.size(); i++) {
            PrmClassChoice selection = choices.get(i);
            if (selection.prmClass == childAttribute.getParentClass()) {
              selectedIndex = i;
              break;
            }
          }
        }

      }
      comboBox.select(selectedIndex);
    }

    private void enableContent(boolean enable) {
      stepLabel.setEnabled(enable);
      // A step already chosen stays locked; only revert unlocks it.
      comboBox.setEnabled(enable && comboBox.getSelectionIndex() == -1);
      revertButton.setEnabled(enable);
    }

    /**
     * Asks the controller for the classes linked to this step's start class, each with its
     * connecting slots, and adds one choice per slot. Hashtable iteration order is unspecified, so
     * the combo order is not fixed. choices is cleared but the combo is not, and the constructor
     * calls this once.
     */
    private void populatedBoxModel() {

      choices.clear();
      Hashtable<PrmClass, ArrayList<ReferenceSlot>> nextChoices =
          new Hashtable<PrmClass, ArrayList<ReferenceSlot>>();
      nextChoices =
          Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess()
              .getPrmClassSlotConnections(currentlyLastSelectedPrmClass);

      for (Map.Entry<PrmClass, ArrayList<ReferenceSlot>> entry : nextChoices.entrySet()) {
        for (ReferenceSlot refSlot : entry.getValue()) {
          PrmClassChoice prmClassChoice = new PrmClassChoice(entry.getKey(), refSlot);

          choices.add(prmClassChoice);

          // The combo shows the class with the role label, so two slots to the same class differ.
          comboBox.add(prmClassChoice.toString());
        }
      }
    }

    /**
     * Decides whether the chosen step moves to the slot's parent ("p") or child ("c"). A target
     * that is not the slot's parent class means child. Otherwise the label from PrmClassChoice
     * decides: a "^-1" suffix or the child-to-parent label means parent.
     */
    private void selectionResponse() {
      // No entry selected, so no step is recorded.
      if (comboBox.getSelectionIndex() == -1)
        return;
      PrmClassChoice selection = choices.get(comboBox.getSelectionIndex());

      if (selection.prmClass.getId() != selection.referenceSlot.getParentClass().getId()) {
        respondToNextClassSelected(selection.prmClass, selection.referenceSlot, false);
      } else if (selection.referenceSlot.getChildToParentLabel().equals("")) {
        if (selection.refLabel.contains("^-1")) {
          respondToNextClassSelected(selection.prmClass, selection.referenceSlot, true);
        } else {
          respondToNextClassSelected(selection.prmClass, selection.referenceSlot, false);
        }
      } else if (selection.refLabel.contains(selection.referenceSlot.getChildToParentLabel())) {

        respondToNextClassSelected(selection.prmClass, selection.referenceSlot, true);
      } else {
        respondToNextClassSelected(selection.prmClass, selection.referenceSlot, false);
      }
      // The step is recorded later through asyncExec; the combo is locked already.
      comboBox.setEnabled(false);
      revertButton.setEnabled(true);
    }

  }

  /**
   * True until the first revert; while true, each new panel tries to preselect the child
   * attribute's class.
   */
  private boolean preSelection = true;
  private Combo sourceClassComboBox;
  private Button internalAttributeKinshipCheckBox;
  private Button okButton, cancelButton;
  private boolean finish;
  private boolean close;

  /**
   * Stores the attributes and starts the chain at the parent attribute's class; no widgets exist
   * until run().
   */
  public SetSlotChainDialog(Attribute parentAttribute, Attribute childAttribute) {
    this.parentAttribute = parentAttribute;
    this.childAttribute = childAttribute;
    selectionKits = new ArrayList<SelectionKitPanel>();
    selected = new ArrayList<BiTuple<PrmClass, BiTuple<ReferenceSlot, String>>>();
    lastSelectedPrmClass = parentAttribute.getParentClass();

  }

  @Override
  public void run() {
    // The loop below makes run return only once the shell is disposed by OK, Cancel or closing the
    // window.
    Display display = Display.getDefault();

    shell = new Shell(display, SWT.APPLICATION_MODAL);
    GridLayout gridLayout = new GridLayout(1, true);
    shell.setLayout(gridLayout);
    Group topGroup = new Group(shell, SWT.NONE);
    RowLayout rowLayout = new RowLayout();
    rowLayout.wrap = false;
    rowLayout.pack = false;
    rowLayout.justify = true;
    rowLayout.type = SWT.HORIZONTAL;
    rowLayout.marginLeft = 5;
    rowLayout.marginTop = 5;
    rowLayout.marginRight = 5;
    rowLayout.marginBottom = 5;
    rowLayout.spacing = 5;
    topGroup.setLayout(rowLayout);
    sourceClassComboBox = new Combo(topGroup, SWT.NONE);
    // The source combo only ever lists the parent attribute's class and has no listener.
    sourceClassComboBox.add(parentAttribute.getParentClass().getName());
    internalAttributeKinshipCheckBox = new Button(topGroup, SWT.CHECK);
    internalAttributeKinshipCheckBox.addSelectionListener(new SelectionListener() {

      @Override
      public void widgetSelected(SelectionEvent e) {
        // Toggling Internal Relation disables or re-enables every step, then rechecks whether OK
        // is allowed.
        for (SelectionKitPanel selectionKitPanel : selectionKits) {
          selectionKitPanel
              .enableContent(!internalAttributeKinshipCheckBox.getSelection());
        }
        updateOkButton();
      }

      @Override
      public void widgetDefaultSelected(SelectionEvent e) {}
    });
    okButton = new Button(topGroup, SWT.PUSH);
    okButton.setText("Ok");
    okButton.setEnabled(false);
    okButton.addSelectionListener(new SelectionListener() {

      @Override
      public void widgetSelected(SelectionEvent e) {
        // finish is set only by OK. Closing the window any other way leaves both flags false.
        // An internal relation links the attributes with an empty chain.
        if (internalAttributeKinshipCheckBox.getSelection())
          selected.clear();
        close = true;
        finish = true;
        shell.close();

      }

      @Override
      public void widgetDefaultSelected(SelectionEvent e) {}
    });
    cancelButton = new Button(topGroup, SWT.PUSH);
    cancelButton.setText("Cancel");
    cancelButton.addSelectionListener(new SelectionListener() {

      @Override
      public void widgetSelected(SelectionEvent e) {
        close = true;
        shell.close();

      }

      @Override
      public void widgetDefaultSelected(SelectionEvent e) {}
    });

    internalAttributeKinshipCheckBox.setText("Internal Relation");
    // Offered only when both attributes belong to the same class object.
    internalAttributeKinshipCheckBox
        .setVisible(parentAttribute.getParentClass() == childAttribute.getParentClass());

    // If the parent attribute's class already owns the child attribute, updateOkButton enables OK
    // at once and no entry is preselected.
    addNewSelectionKit();
    updateOkButton();
    shell.pack();
    shell.open();

    while (!shell.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
  }

  public boolean isFinished() {
    return finish;
  }

  public boolean isClosed() {
    return close;
  }

  /**
   * Appends a step panel that starts at lastSelectedPrmClass and holds a snapshot of selected. If
   * the panel preselected the entry for the child's class, its response is run here because
   * select() fired no event. That step reaches the child's class, so no further panel follows it.
   */
  private void addNewSelectionKit() {
    SelectionKitPanel newSelectionKitPanel =
        new SelectionKitPanel(lastSelectedPrmClass, selected);
    selectionKits.add(newSelectionKitPanel);
    if (newSelectionKitPanel.comboBox.getSelectionIndex() != -1)
      if (lastSelectedPrmClass != childAttribute.getParentClass()) {
        newSelectionKitPanel.selectionResponse();
      }
    // Resized and packed so the shell grows to fit the new row.
    shell.setSize(shell.getSize().x + 1, shell.getSize().y + 1);
    shell.pack();
    shell.redraw();
  }

  /**
   * Deferred with asyncExec, so the chain and the next panel change only after the current
   * selection event has been handled.
   */
  private void respondToNextClassSelected(final PrmClass selectedPrmClass, final ReferenceSlot refSlot, final Boolean parent) {
    shell.getDisplay().asyncExec(new Runnable() {
      @Override
      public void run() {
        performRespondToNextClassSelected(selectedPrmClass, refSlot, parent);
      }
    });
  }

  private void performRespondToNextClassSelected(final PrmClass selectedPrmClass,
      final ReferenceSlot refSlot, final Boolean parent) {
    // Records "p" for a step toward the slot's parent class and "c" otherwise.
    if (parent) {
      BiTuple<ReferenceSlot, String> internalBiTuple = new BiTuple<ReferenceSlot, String>(
          refSlot, "p");
      BiTuple<PrmClass, BiTuple<ReferenceSlot, String>> biToupleToAdd =
          new BiTuple<PrmClass, BiTuple<ReferenceSlot, String>>(selectedPrmClass,
              internalBiTuple);
      selected.add(biToupleToAdd);
    } else {
      BiTuple<ReferenceSlot, String> internalBiTuple = new BiTuple<ReferenceSlot, String>(
          refSlot, "c");
      BiTuple<PrmClass, BiTuple<ReferenceSlot, String>> biToupleToAdd =
          new BiTuple<PrmClass, BiTuple<ReferenceSlot, String>>(selectedPrmClass,
              internalBiTuple);
      selected.add(biToupleToAdd);
    }
    // The next step starts here. A new panel is added only while the child's class has not been
    // reached, so reaching it ends the chain.
    lastSelectedPrmClass = selectedPrmClass;
    updateOkButton();
    if (lastSelectedPrmClass != childAttribute.getParentClass()) {
      addNewSelectionKit();
    }
  }

  private void updateOkButton() {
    boolean finished = false;
    // Compared by reference: the chain must end at the very class object that owns the child
    // attribute, unless the relation is internal.
    finished = internalAttributeKinshipCheckBox.getSelection()
        || lastSelectedPrmClass == childAttribute.getParentClass();
    okButton.setEnabled(finished);
  }

  /**
   * Example: with steps 1 to 3 shown and revert pressed on step 2, panels 2 and 3 are disposed.
   * selected returns to the one-entry list captured when step 2 was built, and an empty new step 2
   * appears, since preSelection is already false.
   */
  private void clickRevertButton(SelectionKitPanel selectionToRevertTo) {
    ArrayList<SelectionKitPanel> undoSelections =
        new ArrayList<SelectionKitPanel>(selectionKits.subList(
            selectionKits.indexOf(selectionToRevertTo), selectionKits.size()));
    selectionKits.removeAll(undoSelections);
    for (SelectionKitPanel selectionKit : undoSelections) {
      selectionKit.group.dispose();
    }
    // A new list, so a list handed out earlier by getSelections no longer receives later steps.
    selected = new ArrayList<BiTuple<PrmClass, BiTuple<ReferenceSlot, String>>>(
        selectionToRevertTo.currentlySelectedIds);

    lastSelectedPrmClass = selectionToRevertTo.currentlyLastSelectedPrmClass;
    addNewSelectionKit();
    updateOkButton();
  }

  /**
   * Each entry is (class reached, (slot, "p" or "c")); the list is empty when OK was pressed with
   * Internal Relation checked.
   */
  public ArrayList<BiTuple<PrmClass, BiTuple<ReferenceSlot, String>>> getSelections() {
    return selected;
  }

}
