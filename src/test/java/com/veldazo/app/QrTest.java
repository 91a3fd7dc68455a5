/*
 * Checks the QR reader through its module install and through scanning picked pictures. The test
 * answers each scan with a picture: a real QR code, plain words, or a cancel. A second test lowers
 * the installed Play services version to get the scanner's refusal.
 */
package com.veldazo.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import com.google.android.gms.common.moduleinstall.ModuleInstallClient;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QrTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void installReaderThenScanCodes() throws Exception {
        // Clears the record of installed modules, so the reader starts out missing whatever
        // earlier tests did.
        ModuleInstallClient.installed.clear();
        Driver driver = new Driver(new Intent(Intent.ACTION_MAIN));
        driver.line("qrReaderReady {}");
        assertEquals("qrReaderReady -> success false", driver.last());
        driver.line("scanQrCode {}");
        // Before installQrReader, a scan fails with the module-download message instead of opening
        // a picker.
        assertEquals("scanQrCode -> error scanner Waiting for the Barcode UI module to be downloaded.", driver.last());
        driver.line("installQrReader {}");
        assertEquals("installQrReader -> success true", driver.last());
        driver.line("qrReaderReady {}");
        assertEquals("qrReaderReady -> success true", driver.last());
        driver.line("scanQrCode {}");
        // The QR picture encodes the URL; the scan reply is that exact text.
        driver.line("pick " + Pictures.qr(tmp.newFile("q.png"), "https://example.org/q?x=1"));
        assertEquals("scanQrCode -> success https://example.org/q?x=1", driver.last());
        driver.line("scanQrCode {}");
        driver.line("pick " + Pictures.words(tmp.newFile("w.png"), "NO CODE"));
        // A picture without a code is an error, unlike a cancel, which replies success null.
        assertEquals("scanQrCode -> error scanner No code found in the picture", driver.last());
        driver.line("scanQrCode {}");
        driver.line("cancel");
        assertEquals("scanQrCode -> success null", driver.last());
    }

    @Test
    public void oldPlayServicesCannotScan() throws Exception {
        Driver driver = new Driver(new Intent(Intent.ACTION_MAIN));
        PackageInfo gms = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.google.android.gms", 0);
        // The version is changed on the package entry and reinstalled with the shadow package
        // manager, so the scanner reads the new version code.
        gms.setLongVersionCode(221499999L);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        driver.line("scanQrCode {}");
        assertEquals("scanQrCode -> error scanner Code scanner module is not supported on current Google Play Services version, please upgrade.", driver.last());
    }
}
