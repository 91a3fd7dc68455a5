/* Stand-in for Play services module install: session 0 means everything was already installed. */
package com.google.android.gms.common.moduleinstall;

public final class ModuleInstallResponse {
    private final int sessionId;

    public ModuleInstallResponse(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getSessionId() {
        return sessionId;
    }
}
