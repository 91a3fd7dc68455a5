/* Stand-in for the ML Kit document scanner: log options info. */
package telemetry;

public class OptionsInfoBuilder {
    public Object optionsInfo;
    public OptionsInfoBuilder(int kind, boolean flag) {}
}
