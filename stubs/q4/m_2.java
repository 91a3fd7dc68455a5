/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package q4;

public enum m_2 implements java.util.concurrent.Executor {
    INSTANCE;
    public void execute(Runnable command) { command.run(); }
}
