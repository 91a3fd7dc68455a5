/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package x3;

public enum k7_2 { INPUT_IMAGE_CONSTRUCTION }
