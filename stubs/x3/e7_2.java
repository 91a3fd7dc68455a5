/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package x3;

public enum e7_2 { FILEPATH }
