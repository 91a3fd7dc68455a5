/* Stand-in for the ML Kit document scanner: options. */
package docscan;

public class ScannerOptions {
    public final int pageLimit;
    public final int[] resultFormats;
    public final boolean newFeaturesByDefault, filterAllowed, shadowRemovalAllowed, stainRemovalAllowed, autoEnhancements;
    public ScannerOptions(ScannerOptionsBuilder b) {
        pageLimit = b.pageLimit; resultFormats = b.resultFormats.clone(); newFeaturesByDefault = b.newFeaturesByDefault;
        filterAllowed = b.filterAllowed; shadowRemovalAllowed = b.shadowRemovalAllowed; stainRemovalAllowed = b.stainRemovalAllowed; autoEnhancements = b.autoEnhancements;
    }
}
