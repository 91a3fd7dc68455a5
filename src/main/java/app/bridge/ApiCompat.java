/*
 * Wraps single platform calls from newer Android API levels as static methods. Each takes the
 * builder, view or controller to act on, and either returns nothing or returns the object it
 * creates.
 */
package app.bridge;

import android.graphics.Insets;
import android.hardware.biometrics.BiometricPrompt;
import android.os.ext.SdkExtensions;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class ApiCompat {
    public static int getSdkExtensionVersion() {
        // 30 is the API level of Android 11 (R), so this returns the SDK extension version for
        // that level.
        return SdkExtensions.getExtensionVersion(30);
    }

    public static AccessibilityNodeInfo.CollectionInfo createRowsCollectionInfo(int rowCount) {
        // With one column and no hierarchy, rowCount rows form a plain list.
        // createColumnsCollectionInfo builds the one-row mirror of this.
        AccessibilityNodeInfo.CollectionInfo collectionInfo = new AccessibilityNodeInfo.CollectionInfo(rowCount, 1, false);
        return collectionInfo;
    }

    public static void setAllowedAuthenticators(BiometricPrompt.Builder builder, int allowedAuthenticators) {
        builder.setAllowedAuthenticators(allowedAuthenticators);
    }

    public static void setKeyAuthenticationTimeout(KeyGenParameterSpec.Builder builder, int duration) {
        // The timeout comes first; type 3 lets a strong biometric (2) or the device credential (1)
        // unlock the key.
        builder.setUserAuthenticationParameters(duration, 3);
    }

    public static void clearInsetsAnimationCallback(View view) {
        // Passing null removes any insets animation callback set on the view.
        view.setWindowInsetsAnimationCallback(null);
    }

    public static void setWindowInsets(WindowInsets.Builder builder, int type, Insets insets) {
        builder.setInsets(type, insets);
    }

    public static void setLightSystemBars(WindowInsetsController controller) {
        // The second argument is a mask, so only the light status bar bit 8 changes. The clear
        // method passes 0 with the same mask, and the navigation methods do the same with bit 16.
        controller.setSystemBarsAppearance(8, 8);
    }

    public static AccessibilityNodeInfo.CollectionInfo createColumnsCollectionInfo(int columnCount) {
        AccessibilityNodeInfo.CollectionInfo collectionInfo = new AccessibilityNodeInfo.CollectionInfo(1, columnCount, false);
        return collectionInfo;
    }

    public static void clearLightSystemBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, 8);
    }

    public static void setLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(16, 16);
    }

    public static void clearLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, 16);
    }
}
