/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package tasks;

public class TaskExecution implements Runnable {
    public TaskExecution(tasks.TaskRunner runner, Object event, int kind) {}
    public void run() {}
}
