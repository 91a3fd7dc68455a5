/* Stand-in for Play services client settings. */
package apiclient;

public class ClientSettings {
    public static final Object DEFAULT = new Object();
}
