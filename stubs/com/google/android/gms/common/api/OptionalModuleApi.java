/* Stand-in for Play services: an API whose code ships as an installable module. */
package com.google.android.gms.common.api;

public interface OptionalModuleApi {
    String getModuleName();
}
