/*
 * Turns the text typed into an in-place name editor into a rename command for the element behind
 * the host edit part. The value is read from the cell editor. Null, empty or unchanged text
 * produces no command; otherwise the model type picks which rename command is built.
 */
package ics.eaat.abstractmodeller.abstractui.policy;

import ics.eaat.abstractmodeller.abstractui.command.AttributeRenameCommand;
import ics.eaat.abstractmodeller.abstractui.command.OCLFunctionParameterRenameCommand;
import ics.eaat.abstractmodeller.abstractui.command.OCLFunctionRenameCommand;
import ics.eaat.abstractmodeller.abstractui.command.OCLInvariantRenameCommand;
import ics.eaat.abstractmodeller.abstractui.command.PrmClassRenameCommand;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.OCLInvariant;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractnode.node.Node;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

public class NameDirectEditPolicy extends DirectEditPolicy {

    @Override
    protected Command getDirectEditCommand(DirectEditRequest request) {
        // The cell editor's value is cast to String, so the editor attached to this policy must
        // yield text; the host's model is likewise cast to Node.
        String value = (String) request.getCellEditor().getValue();

        Node node = (Node) getHost().getModel();
        if (value != null && !value.equals("")) {
            if (node instanceof PrmClass) {
                PrmClass prmClass = (PrmClass) node;
                // Example: for a class named "Car", committing "Car" falls through to null and
                // nothing happens, while committing "Vehicle" yields a PrmClassRenameCommand
                // carrying the new name.
                if (!prmClass.getName().equals(value)) {
                    return new PrmClassRenameCommand(prmClass, value);
                }
            } else if (node instanceof Attribute) {
                Attribute attribute = (Attribute) node;
                if (!attribute.getName().equals(value)) {
                    return new AttributeRenameCommand(attribute, value);
                }
            } else if (node instanceof OCLFunction) {
                OCLFunction function = (OCLFunction) node;
                if (!function.getName().equals(value)) {
                    return new OCLFunctionRenameCommand(function, value);
                }
            } else if (node instanceof OCLInvariant) {
                OCLInvariant invariant = (OCLInvariant) node;
                if (!invariant.getName().equals(value)) {
                    return new OCLInvariantRenameCommand(invariant, value);
                }
            } else if (node instanceof OCLFunctionParameter) {
                OCLFunctionParameter param = (OCLFunctionParameter) node;
                // For a parameter the typed text is compared with its ID rather than a name, and
                // an equal ID yields no command.
                if (!param.getID().equals(value)) {
                    return new OCLFunctionParameterRenameCommand(param, value);
                }
            }
        }
        return null;
    }

    /**
     * Left empty, so the figure shows no preview while the text is being typed; only the committed
     * value is used.
     */
    @Override
    protected void showCurrentEditValue(DirectEditRequest request) {

    }

}
