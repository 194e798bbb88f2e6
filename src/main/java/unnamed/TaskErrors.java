package unnamed;

public final class TaskErrors {
    private TaskErrors() {
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }
}
