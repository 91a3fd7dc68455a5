/* Stand-in for Play services API options. */
package apiclient;

public class Apis {
    public static final Object NO_OPTIONS = new Object();
}
