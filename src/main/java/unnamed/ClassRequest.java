/*
 * A value key that pairs a class identifier with a list; equality and hashing use both fields.
 */
package unnamed;

import java.util.List;

public final class ClassRequest {

    public final ClassIdentifier classId;
    public final List typeParametersCount;

    public ClassRequest(ClassIdentifier classId, List typeParametersCount) {
        this.classId = classId;
        this.typeParametersCount = typeParametersCount;
    }

    @Override
    public final boolean equals(Object that) {
        if (this != that) {
            if(that instanceof ClassRequest) {
                ClassRequest other = (ClassRequest)that;
                // classId is compared null-safely, but typeParametersCount is compared with its
                // own equals, so it must not be null.
                if (NullSafe.areEqual(classId, other.classId)) {
                    return typeParametersCount.equals(other.typeParametersCount);
                }
            }

            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier combination. For example, a class hash of 2 and a list hash
        // of 5 give 2*31+5 = 67, so equal requests hash equally.
        int i = this.classId.hashCode() * 31;
        return this.typeParametersCount.hashCode() + i;
    }

    @Override
    public final String toString() {
        return "ClassRequest(classId=" + this.classId + ", typeParametersCount=" + this.typeParametersCount + ')';
    }
}
