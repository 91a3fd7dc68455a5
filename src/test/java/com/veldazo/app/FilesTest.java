/*
 * Drives the app's file commands through a Driver, which takes one text command per line and
 * records replies of the form "name -> success value" or "name -> error ...". A following "pick"
 * or "cancel" line answers the picker that the command opened. The tests cover three flows:
 * picking and copying documents and exporting one, granting a folder and then listing it, copying
 * from it and forgetting it, and taking over files and a scan link that arrive by intent. Each
 * reply's JSON is read by cutting off its fixed reply prefix.
 */
package com.veldazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    /**
     * Each test gets a fresh folder, so the paths built from tmp.getRoot() cannot collide between
     * tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates the named file in the temporary folder and writes the text into it with the platform
     * charset, which bytes() also uses to read it back.
     */
    private File file(String name, String text) throws Exception {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    private static String bytes(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void pickedDocumentsAreCopiedAndExported() throws Exception {
        Driver driver = new Driver(new Intent(Intent.ACTION_MAIN));
        File two = file("two.pdf", "%PDF two"), three = file("three.pdf", "%PDF three");
        // The "in" subfolder of the temporary root is where the picked documents are copied. Only
        // PDFs are offered, and "multiple" allows more than one pick.
        String pick = "pickDocuments {\"dir\":\"" + tmp.getRoot() + "/in\",\"mimes\":[\"application/pdf\"],\"multiple\":true}";
        driver.line(pick);
        // Picks two files in one answer; the reply lists the copies in pick order, so index 1
        // holds three.pdf's content.
        driver.line("pick " + two + " " + three);
        JSONArray copied = new JSONArray(driver.last().substring("pickDocuments -> success ".length()));
        assertEquals(2, copied.length());
        assertEquals("%PDF three", bytes(new File(copied.getString(1))));
        driver.line(pick);
        // A cancelled pick replies success with an empty array, not an error, as the next check
        // shows.
        driver.line("cancel");
        assertEquals("pickDocuments -> success []", driver.last());
        String export = "exportFile {\"path\":\"" + three + "\",\"name\":\"saved.pdf\",\"mime\":\"application/pdf\"}";
        driver.line(export);
        // Choosing saved.pdf as the export target makes the app write three.pdf's bytes there.
        driver.line("pick " + tmp.getRoot() + "/saved.pdf");
        assertEquals("exportFile -> success true", driver.last());
        assertEquals("%PDF three", bytes(new File(tmp.getRoot(), "saved.pdf")));
        driver.line(export);
        driver.line("cancel");
        // A cancelled export is not an error; it replies success false.
        assertEquals("exportFile -> success false", driver.last());
    }

    @Test
    public void grantedFolderIsListedCopiedAndForgotten() throws Exception {
        Driver driver = new Driver(new Intent(Intent.ACTION_MAIN));
        File folder = tmp.newFolder("shelf");
        File doc = new File(folder, "x.pdf");
        Files.write(doc.toPath(), "%PDF x".getBytes());
        driver.line("pickFolder {}");
        driver.line("pick " + folder);
        // The grant reply carries the folder's display name and a uri that the later folder
        // commands take as "tree".
        JSONObject granted = new JSONObject(driver.last().substring("pickFolder -> success ".length()));
        assertEquals("shelf", granted.getString("name"));
        String tree = granted.getString("uri");
        driver.line("folders {}");
        // After the grant, the folder appears first in the "folders" list under the same uri.
        assertEquals(tree, new JSONArray(driver.last().substring("folders -> success ".length())).getJSONObject(0).getString("uri"));
        driver.line("listFolder {\"tree\":\"" + tree + "\"}");
        JSONArray children = new JSONArray(driver.last().substring("listFolder -> success ".length()));
        assertEquals("x.pdf", children.getJSONObject(0).getString("name"));
        // The child's id from listFolder picks which entry to copy; the copy keeps the name x.pdf
        // inside the given dir.
        driver.line("copyFromFolder {\"tree\":\"" + tree + "\",\"id\":\"" + children.getJSONObject(0).getString("id") + "\",\"dir\":\"" + tmp.getRoot() + "/copy\"}");
        assertEquals("%PDF x", bytes(new File(tmp.getRoot(), "copy/x.pdf")));
        driver.line("forgetFolder {\"tree\":\"" + tree + "\"}");
        driver.line("folders {}");
        // After forgetFolder the list of granted folders is empty again.
        assertEquals("folders -> success []", driver.last());
    }

    @Test
    public void sharedFilesAndScanLinksAreHandedOver() throws Exception {
        File shared = file("a.pdf", "%PDF a");
        // The Driver starts the activity with a SEND intent, so a file is already waiting before
        // any command runs.
        Driver driver = new Driver(Driver.intent("SEND " + shared));
        driver.line("takeIncoming {\"dir\":\"" + tmp.getRoot() + "/inbox\"}");
        assertEquals("%PDF a", bytes(new File(tmp.getRoot(), "inbox/a.pdf")));
        driver.line("intent SEND " + shared);
        // An intent that arrives while the app runs only prints an "incoming" event with a null
        // payload; the file is fetched by the next takeIncoming.
        assertTrue(driver.printed.contains("event incoming null"));
        driver.line("takeIncoming {\"dir\":\"" + tmp.getRoot() + "/inbox\"}");
        // inbox/a.pdf already exists from the first take, so the second copy is named with a "1-"
        // prefix. The replace undoes JSON's escaping of "/" as "\/".
        assertEquals("takeIncoming -> success [\"" + tmp.getRoot() + "/inbox/1-a.pdf\"]", driver.last().replace("\\/", "/"));
        driver.line("intent VIEW https://scanlinks.example/scan?x=1");
        assertTrue(driver.printed.contains("event scanLink null"));
        driver.line("takeScanLink {}");
        assertEquals("takeScanLink -> success https://scanlinks.example/scan?x=1", driver.last());
        driver.line("takeScanLink {}");
        // The scan link is handed over once; asking again gives null.
        assertEquals("takeScanLink -> success null", driver.last());
    }
}
