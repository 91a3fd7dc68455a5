/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package v3;

public class ca {
    public static z4.e_2 a(Object options) {
        try {
            Class<?> type = options.getClass();
            return new c5.e_2((String) type.getField("module").get(options), (String) type.getField("language").get(options));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
