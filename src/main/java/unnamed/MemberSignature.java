/*
 * Value type wrapping a signature string; equality, hashing and the text form all come from that
 * string alone.
 */
package unnamed;

public final class MemberSignature {

    public final String signature;

    public MemberSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MemberSignature)) return false;
        MemberSignature hm = (MemberSignature) o;
        if (!signature.equals(hm.signature)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses only the signature, matching equals, so equal instances hash alike in sets and
        // maps.
        int result = signature.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return StringBuilders.appendAndClose(new StringBuilder("MemberSignature(signature="), signature, ')');
    }
}
