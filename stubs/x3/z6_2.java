/* Stand-in for ML Kit text recognition internals (obfuscated names as the code calls them). */
package x3;

public enum z6_2 { BITMAP }
