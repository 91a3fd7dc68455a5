/* Stand-in for the ML Kit document scanner: log event types. */
package scanlog;

public enum EventType { ON_DEVICE_DOCUMENT_SCANNER_UI_CREATE }
