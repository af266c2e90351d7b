/*
 * Pairs a SimpleType with a BaseType of annotations and forwards type operations to the inner
 * type, rewrapping each result through TypeWrapping so the annotations stay attached. The
 * with-annotation methods ignore their context and rebuild an equal pair, while getType and
 * getUnderlyingType both expose the bare inner type.
 */
package unnamed;

import java.util.Objects;

public final class AnnotatedType extends DelegatingType implements TypeWithAnnotations {
    public final SimpleType type;
    public final BaseType annotations;

    public AnnotatedType(SimpleType type, BaseType annotations) {
        // Fails fast with NullPointerException when annotations is null; type gets no such check.
        annotations.getClass();
        this.type = type;
        this.annotations = annotations;
    }

    @Override
    public final DelegatingType withType(SimpleType newType) {
        return new AnnotatedType(newType, this.annotations);
    }

    @Override
    public final AnnotatedType withAnnotations(TypeContext context) {
        return new AnnotatedType(this.type, Objects.requireNonNull(this.annotations));
    }

    @Override
    public final BaseType getAnnotations() {
        return this.annotations;
    }

    @Override
    public final BaseType withAnnotationsCopy(TypeContext context) {
        return withAnnotations(context);
    }

    @Override
    public final ConcreteType getType() {
        return this.type;
    }

    @Override
    public final String toString() {
        return "[@EnhancedForWarnings(" + this.annotations + ")] " + this.type;
    }

    @Override
    public final ConcreteType withAnnotationsView(TypeContext context) {
        return withAnnotations(context);
    }

    @Override
    public final SimpleType getErasedType(boolean nullable) {
        // The erased inner type is wrapped with the unwrapped annotations set to the same
        // nullability flag, so both halves agree.
        return (SimpleType) TypeWrapping.wrap(this.type.getErasedType(nullable), this.annotations.unwrap().withNullability(nullable));
    }

    @Override
    public final SimpleType substitute(Substitution substitution) {
        substitution.getClass();
        return (SimpleType) TypeWrapping.wrap(this.type.substitute(substitution), this.annotations);
    }

    @Override
    public final SimpleType getUnderlyingType() {
        return this.type;
    }
}
