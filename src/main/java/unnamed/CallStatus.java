/*
 * A status code with an optional description; the four constants carry no description, and
 * withDescription copies the code into a new instance.
 */
package unnamed;

public final class CallStatus {
    public static final CallStatus OK = new CallStatus("OK", null);
    public static final CallStatus CANCELLED = new CallStatus("CANCELLED", null);
    public static final CallStatus UNAVAILABLE = new CallStatus("UNAVAILABLE", null);
    public static final CallStatus INTERNAL = new CallStatus("INTERNAL", null);
    public final String code;
    public final String description;

    public CallStatus(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public CallStatus withDescription(String description) {
        return new CallStatus(this.code, description);
    }

    public boolean isOk() {
        // Compares codes as strings, so OK.withDescription("x") is still ok, although a reference
        // check against OK would not match it.
        return this.code.equals(OK.code);
    }

    @Override
    public String toString() {
        return "Status{code=" + this.code + ", description=" + this.description + "}";
    }
}
