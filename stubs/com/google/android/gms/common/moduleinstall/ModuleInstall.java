/* Stand-in for Play services module install: the client factory. */
package com.google.android.gms.common.moduleinstall;

import android.content.Context;

public final class ModuleInstall {
    public static ModuleInstallClient getClient(Context context) {
        return new ModuleInstallClient(context, null, ModuleInstallClient.API, null, null);
    }
}
