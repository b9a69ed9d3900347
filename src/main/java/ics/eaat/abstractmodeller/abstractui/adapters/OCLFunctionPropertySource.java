/*
 * Lets the properties view edit an OCL function: its name, context help, result type, collection
 * type and body, plus two member types and collections when the result is a tuple. The constructor
 * snapshots the selectable types into paired arrays of objects and display strings, where a combo
 * index picks the same position in both. getPropertyValue turns the function's current type into
 * such an index, and setPropertyValue turns a chosen index back into a type object. Renames go to
 * the controller's refactoring call, and body edits run as a command.
 */
package ics.eaat.abstractmodeller.abstractui.adapters;

import ics.eaat.abstractcanvas.descriptor.ComboPropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.TextAreaPropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.TextBoxPropertyDescriptor;
import ics.eaat.abstractmodeller.abstractui.command.OCLFunctionStatementCommand;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.property.descriptor.OCLPropertyDescriptor;

import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

public class OCLFunctionPropertySource implements IPropertySource, IPropertySourceProvider{

	private OCLFunction function;
	
	/**
	 * Fetched once from the workbench; fillType uses it for the class list, and body edits are
	 * executed through its editing domain.
	 */
	private Controller controller;
			
	/**
	 * Display strings for the combos, where position i names the object at position i of the
	 * matching object array.
	 */
	private String[] withTuple;
	private String[] withOutTuple;
	
	/**
	 * Result-type choices include TUPLE and member-type choices do not, so the same class sits one
	 * index later in objectWithTuple.
	 */
	private Object[] objectWithTuple;
	private Object[] objectWithOutTuple;
	
	/**
	 * controller must be assigned before fillType, which reads the class list through it.
	 */
	public OCLFunctionPropertySource(OCLFunction function) {
		this.function = function;
		controller = Controller.getIntance(PlatformUI.getWorkbench());	
		fillType();
	}

	public Object getEditableValue() {
		return null;
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
		properties.add(new TextBoxPropertyDescriptor("FUNCTION_NAME","Name",true));
		properties.add(new TextAreaPropertyDescriptor("DESIGN_RATIONALE", "Context Help", false, false));
		properties.add(new ComboPropertyDescriptor("PROPERTY_TYPE","Type",withTuple,true));
		properties.add(new ComboPropertyDescriptor("PROPERTY_OCL_COLLECTION_TYPE","Collection Type",OCLFunctionParameter.CollectionType.getStringValues(),true));
		properties.add(new OCLPropertyDescriptor("FUNCTION_BODY","Body",false,false,null));
		// The tuple rows are added only while the function's type is a tuple, so changing the type
		// changes which rows the next request returns.
		if(function.getType().isTupleType()){
			properties.add(new ComboPropertyDescriptor("PROPERTY_TUPLE_FIRST_TYPE","First Type",withOutTuple,true));
			properties.add(new ComboPropertyDescriptor("PROPERTY_OCL_COLLECTION_TYPE_FIRTST","Collection Type",OCLFunctionParameter.CollectionType.getStringValues(),true));
			properties.add(new ComboPropertyDescriptor("PROPERTY_TUPLE_SECOND_TYPE","Second Type",withOutTuple,true));
			properties.add(new ComboPropertyDescriptor("PROPERTY_OCL_COLLECTION_TYPE_SECOND","Collection Type",OCLFunctionParameter.CollectionType.getStringValues(),true));
		}
		return properties.toArray(new IPropertyDescriptor[0]);			
	}
	
	@Override
	public Object getPropertyValue(Object id) {		
		// A class-typed result is looked up by its PrmClass object and any other result by its
		// ParameterType; either lookup gives -1 when the object is not in the snapshot.
		if(id.equals("PROPERTY_TYPE")){
			OCLFunctionParameter param = function.getType();
			if(param.isClassType())			
				return getIndexOfWithTupleType(param.getTypeClass());
			return getIndexOfWithTupleType(param.getType());
		}else if(id.equals("PROPERTY_TUPLE_FIRST_TYPE")){
			OCLFunctionParameter param = function.getType().getTupleFirstType();
			if(param.isClassType()){
				return getIndexOfWithOutTupleType(param.getTypeClass());
			}
			return getIndexOfWithOutTupleType(param.getType());
		}else if(id.equals("PROPERTY_TUPLE_SECOND_TYPE")){
			OCLFunctionParameter param = function.getType().getTupleSecondType();
			if(param.isClassType()){
				return getIndexOfWithOutTupleType(param.getTypeClass());
			}
			return getIndexOfWithOutTupleType(param.getType());
		}else if(id.equals("FUNCTION_BODY")){
			return function.getBody();
		}
		// Remaining ids, including the name, context help and collection types, are answered by
		// the function itself.
		return function.getPropertyValue(id);
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
		
	}

	public void setPropertyValue(Object id, Object value) {
		
		if(id.equals("FUNCTION_NAME")){
			// Outside refactor mode a rename is dropped without any message.
			if(Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().isRefactor()){
				Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().refectorPOCLOperationName(function.getPrmClass(), function, value.toString());
			}
		}else if(id.equals("FUNCTION_BODY")){
			// Body edits are wrapped in OCLFunctionStatementCommand and run through the editing
			// domain rather than being set directly.
			controller.getEditingDomain().executeCommand(new OCLFunctionStatementCommand(function, value.toString()));
		}else if(id.equals("PROPERTY_TYPE")){
			// The combo reports an Integer index. With three changeable types t0, t1, t2 and one
			// class X, objectWithTuple is [t0, t1, t2, TUPLE, X], so index 3 stores TUPLE and
			// index 4 stores X. Values of other kinds are ignored.
			if(value instanceof Integer)
				function.setPropertyValue(id, objectWithTuple[Integer.parseInt(value.toString())]);
		}else if(id.equals("PROPERTY_TUPLE_FIRST_TYPE")){
			// Member types index objectWithOutTuple, which is [t0, t1, t2, X], so the same X is at
			// index 3.
			if(value instanceof Integer)
				function.setPropertyValue(id, objectWithOutTuple[Integer.parseInt(value.toString())]);
		}else if(id.equals("PROPERTY_TUPLE_SECOND_TYPE")){
			if(value instanceof Integer)
				function.setPropertyValue(id, objectWithOutTuple[Integer.parseInt(value.toString())]);
		}else{
			function.setPropertyValue(id, value);	
		}
	}
	/**
	 * Searches linearly by identity, so a class type is found only when getTypeClass returns the
	 * same PrmClass instance that was listed.
	 */
	private int getIndexOfWithTupleType(Object obj){
		for(int i=0; i<objectWithTuple.length; i++){
			if(objectWithTuple[i] == obj) return i;
		}
		return -1;
	}
	private int getIndexOfWithOutTupleType(Object obj){
		for(int i=0; i<objectWithOutTuple.length; i++){
			if(objectWithOutTuple[i] == obj) return i;
		}
		return -1;
	}
	/**
	 * Builds both lists in one pass: the changeable types first, then TUPLE in the tuple-capable
	 * list only, then all model classes in sorted order, each labelled by getName.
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
		
		ArrayList<PrmClass> classList =  controller.getControllerAccess().getPrmClasses();
		Collections.sort(classList);
		for (PrmClass prmClass : classList) {
			withTuple.add(prmClass);
			withOutTuple.add(prmClass);
			withTupleStr.add(prmClass.getName());
			withOutTupleStr.add(prmClass.getName());
		}
		// The class list is read only here, so classes created later stay absent until a new
		// source is built.
		this.objectWithTuple = withTuple.toArray();
		this.objectWithOutTuple = withOutTuple.toArray();
		
		this.withTuple = withTupleStr.toArray(new String[0]);
		this.withOutTuple = withOutTupleStr.toArray(new String[0]);
	}
	public IPropertySource getPropertySource(Object object) {
		return this;
	}
	

}
