/*
 * Supplies palette tools with what to create, chosen by which constructor was used. The template
 * class is returned as the object type. getNewObject hands back a value that depends on that
 * template: the stored PrmClass list, a parameter type, or an attribute type. When nothing fits,
 * it returns null.
 */
package ics.eaat.abstractmodeller.abstractui.editor;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.PrmClass;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.ui.PlatformUI;

public class NodeCreationFactory implements CreationFactory
{
    private Class<?> template;
    private Controller controller;
    private Attribute.AttributeType type;
    private OCLFunctionParameter.ParameterType pocltype;
    private List<PrmClass> prmClassList;

    /**
     * With this constructor template stays null, so both getNewObject and getObjectType return
     * null.
     */
    public NodeCreationFactory()
    {        
    }
    
    
    public NodeCreationFactory(Class<?> templateClass)
    {
        template = templateClass;
        controller = Controller.getIntance(PlatformUI.getWorkbench());
    }
    

    public NodeCreationFactory(List<PrmClass> list)
    {
        this(PrmClass.class);
        // The list is copied, so later changes to the caller's list do not change what this
        // factory returns.
        this.prmClassList = new ArrayList<PrmClass>(list);
    }


    public NodeCreationFactory(Attribute.AttributeType type)
    {
        this(Attribute.AttributeType.class);
        this.type = type;
    }

    public NodeCreationFactory(OCLFunctionParameter.ParameterType pocltype)
    {
        this(OCLFunctionParameter.ParameterType.class);
        // The type is forced to CONTINUOUS so that getNewObject takes the CONTINUOUS branch and
        // returns pocltype.
        this.type = Attribute.AttributeType.CONTINUOUS;
        this.pocltype = pocltype;
    }

    /**
     * Unlike the list constructor, this stores the caller's list itself rather than a copy.
     */
    public void setTemplateObject(List<PrmClass> list)
    {
        template = PrmClass.class;
        prmClassList = list;
    }
    
    public Object getNewObject()
    {
        if (template == null)
        {
            return null;
        }
        else if (template == PrmClass.class)
        {
            // An absent or empty list gives null, so the tool creates nothing.
            if (prmClassList == null || prmClassList.isEmpty())
            {
                return null;
            }
            else
            {
                // The stored list is returned, not a new PrmClass instance.
                return prmClassList;
            }

        }
        else if (template == OCLFunctionParameter.ParameterType.class
                || template == Attribute.AttributeType.class)
        {
            if (type == null)
            {
                return null;
            }
            else
            {

                // Example traces: the ParameterType constructor gives CONTINUOUS with pocltype
                // set, so pocltype is returned. AttributeType CONTINUOUS has no pocltype, so it
                // falls through and returns CONTINUOUS. DISCRETE returns DISCRETE.
                switch (type)
                {
                    case CONTINUOUS:
                        if (pocltype != null)
                        {
                            return pocltype;
                        }
                        // no parameter type: fall through and return the attribute type
                    case DISCRETE:
                        return type;
                }
            }

            // This is reached when type matches neither CONTINUOUS nor DISCRETE.
            return null;
        }
        else
        {
            return null;
        }
        
    }

    public Object getObjectType()
    {
        return template;
    }
}
