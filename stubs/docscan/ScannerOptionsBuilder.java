/* Stand-in for the ML Kit document scanner: options builder. */
package docscan;

public class ScannerOptionsBuilder {
    public int pageLimit;
    public int[] resultFormats = new int[0];
    public boolean newFeaturesByDefault, filterAllowed, shadowRemovalAllowed, stainRemovalAllowed, autoEnhancements;
}
