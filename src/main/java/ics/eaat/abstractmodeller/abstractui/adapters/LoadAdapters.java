/*
 * Registers one adapter factory per model element type with the platform adapter manager once the
 * workbench has started. After that, adapting a PrmClass, Attribute, OCLFunction,
 * OCLFunctionParameter, ReferenceSlot or OCLInvariant to IPropertySource reaches the matching
 * factory. This is how the properties view obtains an editable source for a selected element.
 */
package ics.eaat.abstractmodeller.abstractui.adapters;

import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.OCLInvariant;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IStartup;

@SuppressWarnings("unchecked")
public class LoadAdapters implements IStartup {

	public void earlyStartup() {
		PrmClassAdapterFactory factory = new PrmClassAdapterFactory();
		AttributeAdapterFactory attributeAdapterFactory = new AttributeAdapterFactory();
		OCLFunctionAdapterFactory oclFunctionAdapterFactory = new OCLFunctionAdapterFactory();
		OCLParameterAdapeterFactory parameterAdapeterfactory = new OCLParameterAdapeterFactory();
		ReferenceSlotAdapterFactory referenceSlotAdapterFactory = new ReferenceSlotAdapterFactory();
		OCLInvariantAdapeterFactory oclInvariantAdapeterFactory = new OCLInvariantAdapeterFactory();
		
		// Registration is keyed by model class, so an element type left out here would get no
		// property source from the manager.
		Platform.getAdapterManager().registerAdapters(factory, PrmClass.class);
		Platform.getAdapterManager().registerAdapters(attributeAdapterFactory, Attribute.class);
		Platform.getAdapterManager().registerAdapters(oclFunctionAdapterFactory, OCLFunction.class);
		Platform.getAdapterManager().registerAdapters(parameterAdapeterfactory, OCLFunctionParameter.class);
		Platform.getAdapterManager().registerAdapters(referenceSlotAdapterFactory, ReferenceSlot.class);
		Platform.getAdapterManager().registerAdapters(oclInvariantAdapeterFactory, OCLInvariant.class);
	}
}
