/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package z4;

public class e_2 implements com.google.android.gms.common.api.OptionalModuleApi {
    public final String module;
    public e_2(String module) { this.module = module; }
    public String getModuleName() { return module; }
}
