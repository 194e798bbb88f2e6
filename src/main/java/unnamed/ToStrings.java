package unnamed;

public final class ToStrings {
    private ToStrings() {
    }

    public static ToStringHelper helperFor(Object self) {
        return new ToStringHelper(self.getClass().getSimpleName());
    }
}
