/* Stand-in for Play services module install: install progress listener. */
package com.google.android.gms.common.moduleinstall;

public interface InstallStatusListener {
    void onInstallStatusUpdated(ModuleInstallStatusUpdate update);
}
