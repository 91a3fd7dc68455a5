/* Stand-in for the ML Kit document scanner: log error codes. */
package scanlog;

public enum ErrorCode { LOW_MEMORY, GOOGLE_PLAY_SERVICES_VERSION_TOO_OLD, UNKNOWN_ERROR }
