/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package work;

public class WorkerTask implements Runnable {
    public WorkerTask(work.Worker worker, Object event, int kind) {}
    public void run() {}
}
