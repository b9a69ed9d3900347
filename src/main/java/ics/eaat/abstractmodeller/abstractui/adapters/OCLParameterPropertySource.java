/*
 * Lets the properties view edit an OCL function parameter: its name, context help, type,
 * collection type, and member types when the parameter is a tuple. The constructor snapshots the
 * selectable types into paired object and string arrays, so combo indices map to type objects.
 * getPropertyValue converts the parameter's type to an index, and setPropertyValue converts a
 * chosen index back. Unlike in the function source, a rename here does not depend on refactor
 * mode.
 */
package ics.eaat.abstractmodeller.abstractui.adapters;

import ics.eaat.abstractcanvas.descriptor.ComboPropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.TextAreaPropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.TextBoxPropertyDescriptor;
import ics.eaat.abstractmodeller.abstractui.command.OCLFunctionParameterRenameCommand;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.PrmClass;

import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

public class OCLParameterPropertySource implements IPropertySource, IPropertySourceProvider{

	private OCLFunctionParameter parameter;
	
	/**
	 * Used by fillType for the class list, while the rename fetches the controller again instead.
	 */
	private Controller controller;
	
	/**
	 * Display strings, where entry i labels the object at entry i of the matching object array.
	 */
	private String[] withTuple;
	private String[] withOutTuple;
	
	/**
	 * objectWithTuple also holds TUPLE between the plain types and the classes, so class indices
	 * there are one higher than in objectWithOutTuple.
	 */
	private Object[] objectWithTuple;
	private Object[] objectWithOutTuple;

	/**
	 * controller is set before fillType, which reads the class list through it.
	 */
	public OCLParameterPropertySource(OCLFunctionParameter param) {
		parameter = param;
		controller = Controller.getIntance(PlatformUI.getWorkbench());
		fillType();
	}

	public Object getEditableValue() {
		return null;
	}
	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
		properties.add(new TextBoxPropertyDescriptor("PROPERTY_ID","Name",true));
			properties.add(new TextAreaPropertyDescriptor("DESIGN_RATIONALE", "Context Help", false, false));
		properties.add(new ComboPropertyDescriptor("PROPERTY_TYPE","Type",withTuple,true));
		properties.add(new ComboPropertyDescriptor("PROPERTY_OCL_COLLECTION_TYPE","Collection Type",OCLFunctionParameter.CollectionType.getStringValues(),true));
		// The tuple rows appear only when the parameter itself is a tuple type.
		if(parameter.isTupleType()){
			properties.add(new ComboPropertyDescriptor("PROPERTY_TUPLE_FIRST_TYPE","First Type",withOutTuple,true));
			properties.add(new ComboPropertyDescriptor("PROPERTY_OCL_COLLECTION_TYPE_FIRTST","Collection Type",OCLFunctionParameter.CollectionType.getStringValues(),true));
			properties.add(new ComboPropertyDescriptor("PROPERTY_TUPLE_SECOND_TYPE","Second Type",withOutTuple,true));
			properties.add(new ComboPropertyDescriptor("PROPERTY_OCL_COLLECTION_TYPE_SECOND","Collection Type",OCLFunctionParameter.CollectionType.getStringValues(),true));
		}
		return properties.toArray(new IPropertyDescriptor[0]);			
	}
	
	@Override
	public Object getPropertyValue(Object id) {		
		// A class-typed parameter is located by its PrmClass and any other by its ParameterType;
		// -1 comes back when the object is not in the snapshot.
		if(id.equals("PROPERTY_TYPE")){
			if(parameter.isClassType())			
				return getIndexOfWithTupleType(parameter.getTypeClass());
			return getIndexOfWithTupleType(parameter.getType());
		}else if(id.equals("PROPERTY_TUPLE_FIRST_TYPE")){
			// These ids only come from the tuple rows, which exist only for tuple parameters, and
			// each member is looked up in the list without TUPLE.
			if(parameter.getTupleFirstType().isClassType())			
				return getIndexOfWithOutTupleType(parameter.getTupleFirstType().getTypeClass());
			return getIndexOfWithOutTupleType(parameter.getTupleFirstType().getType());
		}else if(id.equals("PROPERTY_TUPLE_SECOND_TYPE")){
			if(parameter.getTupleSecondType().isClassType())			
				return getIndexOfWithOutTupleType(parameter.getTupleSecondType().getTypeClass());
			return getIndexOfWithOutTupleType(parameter.getTupleSecondType().getType());
		}
		// Other ids, including the name and collection types, are answered by the parameter
		// itself.
		return parameter.getPropertyValue(id);
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
		
	}

	public void setPropertyValue(Object id, Object value) {
		
		// The rename runs as a command on the editing domain.
		if(id.equals("PROPERTY_ID")){
			OCLFunctionParameterRenameCommand cmd = new OCLFunctionParameterRenameCommand(parameter,value.toString());
			Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cmd);
		}
		else if(id.equals("PROPERTY_TUPLE_FIRST_TYPE")){
			// The index is into objectWithOutTuple. With two changeable types t0, t1 and classes
			// X, Y, that array is [t0, t1, X, Y], so index 2 stores X.
			if(value instanceof Integer)
				parameter.setPropertyValue(id, objectWithOutTuple[Integer.parseInt(value.toString())]);
		}else if(id.equals("PROPERTY_TYPE")){
			// The same index scheme applies over objectWithTuple, [t0, t1, TUPLE, X, Y], where X
			// is at index 3. Non-Integer values are dropped.
			if(value instanceof Integer)
				parameter.setPropertyValue(id, objectWithTuple[Integer.parseInt(value.toString())]);
		}else if(id.equals("PROPERTY_TUPLE_SECOND_TYPE")){
			if(value instanceof Integer)
				parameter.setPropertyValue(id, objectWithOutTuple[Integer.parseInt(value.toString())]);
		}else{
			// Everything else, including context help and collection types, is written straight to
			// the parameter by id.
			parameter.setPropertyValue(id, value);	
		}
	}
	/**
	 * Runs once per source. It adds the changeable types, then TUPLE for the main type only, then
	 * the model's classes in sorted order, with each display string added in step.
	 */
	private void fillType(){
		
		ArrayList<Object> withTuple = new ArrayList<Object>();
		ArrayList<Object> withOutTuple = new ArrayList<Object>();
		ArrayList<String> withTupleStr = new ArrayList<String>();
		ArrayList<String> withOutTupleStr = new ArrayList<String>();
		
		for(OCLFunctionParameter.ParameterType ptype : OCLFunctionParameter.ParameterType.getChangeableTypes()){
			withTuple.add(ptype);
			withOutTuple.add(ptype);
			withTupleStr.add(ptype.toString());
			withOutTupleStr.add(ptype.toString());
		}
		OCLFunctionParameter.ParameterType ptype = OCLFunctionParameter.ParameterType.TUPLE;
		withTuple.add(ptype);
		withTupleStr.add(ptype.toString());
		
		// Classes are read only at this point, so classes created later appear only in a newly
		// built source.
		ArrayList<PrmClass> classList =  controller.getControllerAccess().getPrmClasses();
		Collections.sort(classList);
		for (PrmClass prmClass : classList) {
			withTuple.add(prmClass);
			withOutTuple.add(prmClass);
			withTupleStr.add(prmClass.getName());
			withOutTupleStr.add(prmClass.getName());
		}
		this.objectWithTuple = withTuple.toArray();
		this.objectWithOutTuple = withOutTuple.toArray();
		
		this.withTuple = withTupleStr.toArray(new String[0]);
		this.withOutTuple = withOutTupleStr.toArray(new String[0]);
		
	}
	/**
	 * Searches linearly by identity, so a PrmClass matches only when it is the same instance the
	 * controller listed.
	 */
	private int getIndexOfWithTupleType(Object obj){
		for(int i=0; i<objectWithTuple.length; i++){
			if(objectWithTuple[i] == obj) return i;
		}
		return -1;
	}
	// Tuple member combos list the types without TUPLE, so their indices come from this list
	private int getIndexOfWithOutTupleType(Object obj){
		for(int i=0; i<objectWithOutTuple.length; i++){
			if(objectWithOutTuple[i] == obj) return i;
		}
		return -1;
	}
	/**
	 * Any object yields this same source.
	 */
	public IPropertySource getPropertySource(Object object) {
		return this;
	}

}
