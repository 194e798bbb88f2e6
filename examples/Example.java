/*
 * Builds a SerialExecutor, adds two printing tasks directly to its public queue, wraps the
 * executor in a TaskRunner, runs it once and prints the runner's toString.
 */
import unnamed.SerialExecutor;
import unnamed.TaskRunner;

/** Fills a SerialExecutor's queue with two tasks and drains it with a kind-23 TaskRunner. */
public class Example {
    public static void main(String[] args) {
        SerialExecutor executor = new SerialExecutor();
        executor.queue.add(() -> System.out.println("first task ran"));
        executor.queue.add(() -> System.out.println("second task ran"));
        TaskRunner runner = new TaskRunner(executor);
        runner.run();
        System.out.println(runner);
    }
}
