/*
 * Stand-in for Play services module install. Modules count as installed, for this process, once
 * installModules has walked their listener through downloading to completed on the main looper.
 */
package com.google.android.gms.common.moduleinstall;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleInstallClient {
    public static final Object API = new Object();
    public static final Set<String> installed = ConcurrentHashMap.newKeySet();
    private static int sessions;
    private final Set<InstallStatusListener> listeners = ConcurrentHashMap.newKeySet();

    public ModuleInstallClient(Context context, Activity activity, Object api, Object options, Object settings) {
    }

    public Task<ModuleAvailabilityResponse> areModulesAvailable(OptionalModuleApi... apis) {
        boolean all = true;
        for (OptionalModuleApi api : apis) all &= installed.contains(api.getModuleName());
        return Tasks.forResult(new ModuleAvailabilityResponse(all));
    }

    public Task<ModuleInstallResponse> installModules(ModuleInstallRequest request) {
        boolean all = true;
        for (OptionalModuleApi api : request.modules) all &= installed.contains(api.getModuleName());
        if (all) return Tasks.forResult(new ModuleInstallResponse(0));
        InstallStatusListener listener = request.listener;
        if (listener != null) listeners.add(listener);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> report(listener, ModuleInstallStatusUpdate.STATE_DOWNLOADING, 1, 2));
        main.post(() -> {
            for (OptionalModuleApi api : request.modules) installed.add(api.getModuleName());
            report(listener, ModuleInstallStatusUpdate.STATE_COMPLETED, 2, 2);
        });
        return Tasks.forResult(new ModuleInstallResponse(++sessions));
    }

    private void report(InstallStatusListener listener, int state, long done, long total) {
        if (listener != null && listeners.contains(listener)) {
            listener.onInstallStatusUpdated(new ModuleInstallStatusUpdate(state,
                    new ModuleInstallStatusUpdate.ProgressInfo(done, total)));
        }
    }

    /**
     * Returns nothing here, unlike Play services, whose unregisterListener gives a Task<Boolean>.
     */
    public void unregisterListener(InstallStatusListener listener) {
        listeners.remove(listener);
    }
}
