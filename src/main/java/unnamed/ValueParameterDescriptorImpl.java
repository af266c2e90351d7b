/*
 * Describes one value parameter of a function: its position, modifier flags, optional vararg
 * element type and a link to the descriptor it derives from. The original field chains descriptors
 * together. A null source makes a descriptor its own root, and getOriginal follows the chain to
 * that root. copy starts a new root under another owner, and getOverriddenDescriptors maps the
 * owner's overridden functions to their parameters at the same index.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

public class ValueParameterDescriptorImpl extends CallableDescriptorImpl implements ValueParameterDescriptor {
   public final int index;
   public final boolean declaresDefaultValue;
   public final boolean isCrossinline;
   public final boolean isNoinline;
   public final ValueParameterDescriptorImpl original;
   public final KotlinType varargElementType;


   public ValueParameterDescriptorImpl(FunctionDescriptor functionDescriptor, ValueParameterDescriptorImpl source, int index, Annotations annotations, Name name, KotlinType outType, boolean declaresDefaultValue, boolean isCrossinline, boolean isNoinline, KotlinType varargElementType, SourceRef sourceRef) {
      super(Objects.requireNonNull(functionDescriptor), Objects.requireNonNull(annotations), Objects.requireNonNull(name), Objects.requireNonNull(outType), Objects.requireNonNull(sourceRef));
      this.index = index;
      this.declaresDefaultValue = declaresDefaultValue;
      this.isCrossinline = isCrossinline;
      this.isNoinline = isNoinline;
      this.varargElementType = varargElementType;
      // A null source makes this descriptor its own original, which ends the walk in getOriginal.
      this.original = source == null ? this : source;
   }

   public ValueParameterDescriptorImpl copy(CallableDescriptor newOwner, Name newName, int index) {
      // Passing the effective declaresDefaultValue() rather than the field means a copy taken
      // under a kind-2 owner loses the flag; the copy also gets a null source, so it becomes a new
      // root, with NO_SOURCE.
      return new ValueParameterDescriptorImpl((FunctionDescriptor) newOwner, null, index, Objects.requireNonNull(this.getAnnotations()), newName, Objects.requireNonNull(this.getType()), this.declaresDefaultValue(), this.isCrossinline, this.isNoinline, this.varargElementType, SourceRef.NO_SOURCE);
   }

   public final boolean declaresDefaultValue() {
      // a containing declaration of kind 2 never declares defaults
      return this.declaresDefaultValue && ((CallableMemberDescriptor)this.getContainingDeclaration()).getKind() != 2;
   }

   @Override
   public final FunctionDescriptor getContainingDeclaration() {
      DeclarationDescriptor declaration = super.getContainingDeclaration();
      return (FunctionDescriptor)declaration;
   }

   @Override
   public final ValueParameterDescriptorImpl getOriginal() {
      ValueParameterDescriptorImpl source = this.original;
      if (source == this) {
         return this;
      }
      // Recursion reaches the root: if c was built from b, and b from a with a null source, then
      // c.getOriginal() returns a.
      return source.getOriginal();
   }

   @Override
   public final ReceiverParameterDescriptor getExtensionReceiverParameter() {
      return null;
   }

   @Override
   public final Object accept(DeclarationDescriptorVisitor visitor, Object data) {
      return visitor.visitValueParameterDescriptor(this, data);
   }

   @Override
   public final boolean isLateInit() {
      return false;
   }

   @Override
   public final FunctionDescriptor getOriginalDescriptor() {
      return getOriginal();
   }

   @Override
   public final ParameterDescriptor substitute(TypeSubstitutor substitutor) {
      // Only an empty substitution is supported, and it returns this unchanged; any entry throws.
      if (!substitutor.substitution.isEmpty()) {
         throw new UnsupportedOperationException();
      }
      return this;
   }

   @Override
   public final SourceElement getSource() {
      return SourceElementKt.NO_SOURCE;
   }

   @Override
   public final Collection getOverriddenDescriptors() {
      Collection overridden = this.getContainingDeclaration().getOverriddenDescriptors();
      ArrayList<ValueParameterDescriptorImpl> parameters = new ArrayList<>(IterableSizes.collectionSizeOrDefault(overridden, 10));
      for (FunctionDescriptor overriddenFunction : (Iterable<FunctionDescriptor>) overridden) {
         // Each overridden function must have a parameter at this index, of this implementation
         // class, or the get or the cast fails.
         parameters.add((ValueParameterDescriptorImpl) overriddenFunction.getValueParameters().get(this.index));
      }
      return parameters;
   }

}
