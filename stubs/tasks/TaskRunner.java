/* Plain stand-in for an obfuscated library class that no channel method reaches; it only lets the project's code compile. */
package tasks;

public interface TaskRunner {
    credentials.CredentialCallback getCallback();
    java.util.concurrent.Executor executor();
}
