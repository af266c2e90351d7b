/*
 * Collects option values in mutable fields and passes them to Config, fixing the fourth argument
 * at false and the last two at -1.
 */
package unnamed;

public final class Builder {
    public int first = -1;
    public int second = -1;
    public int third = -1;
    public boolean enabled;
    public boolean flag;
    public boolean strict;

    public final Config build() {
        return new Config(this.enabled, this.flag, this.first, false, this.strict, this.second, this.third, -1, -1);
    }
}
