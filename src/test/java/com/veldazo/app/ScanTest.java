/*
 * Robolectric tests that drive the scanDocument call through Driver text lines. A call opens the
 * scanner, and a repeat call while it is open must answer busy. Picking two pictures must answer
 * success with JSON whose pages is 2 and whose path names a file starting with the PDF header, and
 * cancelling a fresh scan must answer success null. A call whose JSON has no dir must fail with a
 * NullPointerException.
 */
package com.veldazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void scanWritesPickedPagesAsPdf() throws Exception {
        Driver driver = new Driver(new Intent(Intent.ACTION_MAIN));
        File one = Pictures.words(tmp.newFile("a.png"), "ONE");
        File two = Pictures.words(tmp.newFile("b.png"), "TWO");
        String call = "scanDocument {\"dir\":\"" + tmp.getRoot() + "/out\"}";
        driver.line(call);
        driver.line(call);
        assertEquals("scanDocument -> error busy The scanner is already open", driver.last());
        driver.line("pick " + one + " " + two);
        // Cutting off the fixed prefix "scanDocument -> success " leaves only the JSON object, so
        // any change to that reply wording breaks this parse.
        JSONObject reply = new JSONObject(driver.last().substring("scanDocument -> success ".length()));
        assertEquals(2, reply.getInt("pages"));
        assertTrue(new String(Files.readAllBytes(new File(reply.getString("path")).toPath())).startsWith("%PDF"));
        driver.line(call);
        driver.line("cancel");
        assertEquals("scanDocument -> success null", driver.last());
    }

    @Test
    public void scanWithoutFolderFails() throws Exception {
        Driver driver = new Driver(new Intent(Intent.ACTION_MAIN));
        driver.line("scanDocument {}");
        assertTrue(driver.last(), driver.last().startsWith("scanDocument -> error error java.lang.NullPointerException"));
    }
}
