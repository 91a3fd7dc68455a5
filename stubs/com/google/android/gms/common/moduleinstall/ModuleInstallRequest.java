/* Stand-in for Play services module install: the modules to install and who hears progress. */
package com.google.android.gms.common.moduleinstall;

import com.google.android.gms.common.api.OptionalModuleApi;
import java.util.List;

public final class ModuleInstallRequest {
    public final List<? extends OptionalModuleApi> modules;
    public final InstallStatusListener listener;

    public ModuleInstallRequest(List<? extends OptionalModuleApi> modules, InstallStatusListener listener) {
        this.modules = modules;
        this.listener = listener;
    }
}
