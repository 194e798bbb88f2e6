/*
 * Makes a ToStringHelper named after the runtime class of self.
 */
package unnamed;

public final class ToStrings {
    public static ToStringHelper helperFor(Object self) {
        return new ToStringHelper(self.getClass().getSimpleName());
    }
}
