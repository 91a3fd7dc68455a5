/*
 * Checks that picked photos are laid out as PDF-sized pages and that saved images land in
 * MediaStore with their bytes intact. Pages are sized from named paper or, for unknown paper, from
 * the photo's shape. The test pictures come from Pictures.words, which are 600 by 150, so page
 * sizes follow from that ratio.
 */
package com.veldazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import java.io.File;
import java.io.InputStream;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pickedPhotosBecomePages() throws Exception {
        Driver driver = new Driver(new Intent(Intent.ACTION_MAIN));
        // Pages are written under "pages" on A4 paper. The margin value is passed through as
        // given.
        String call = "pickPhotos {\"dir\":\"" + tmp.getRoot() + "/pages\",\"size\":\"a4\",\"margin\":0.05}";
        driver.line(call);
        // Both pictures are 600 by 150, so each is landscape.
        driver.line("pick " + Pictures.words(tmp.newFile("a.png"), "ONE") + " " + Pictures.words(tmp.newFile("b.png"), "TWO"));
        JSONArray pages = new JSONArray(driver.last().substring("pickPhotos -> success ".length()));
        assertEquals(2, pages.length());
        // A landscape photo turns the A4 page on its side.
        assertEquals(841.89, pages.getJSONObject(0).getDouble("width"), 0.01);
        // More than 1000 dark pixels on the second page shows that the photo's words were drawn
        // onto it.
        assertTrue(Pictures.dark(BitmapFactory.decodeFile(pages.getJSONObject(1).getString("path"))) > 1000);
        // Paper of unknown size is A4 wide and as high as the photo's shape gives.
        driver.line(call.replace("a4", "poster"));
        driver.line("pick " + tmp.getRoot() + "/a.png");
        JSONObject page = new JSONArray(driver.last().substring("pickPhotos -> success ".length())).getJSONObject(0);
        assertEquals(595.28, page.getDouble("width"), 0.01);
        // Worked example: A4 width 595.28 times the picture's 150/600 shape gives 148.82.
        assertEquals(148.82, page.getDouble("height"), 0.01);
        driver.line(call);
        driver.line("cancel");
        assertEquals("pickPhotos -> success []", driver.last());
    }

    @Test
    public void savedImagesCanBeReadBack() throws Exception {
        Driver driver = new Driver(new Intent(Intent.ACTION_MAIN));
        driver.line("canSaveToPhotos {}");
        assertEquals("canSaveToPhotos -> success true", driver.last());
        File a = Pictures.words(tmp.newFile("a.png"), "ONE");
        // One path does not exist; the reply counts only the one image that was saved.
        driver.line("saveToPhotos {\"paths\":[\"" + a + "\",\"" + tmp.getRoot() + "/missing.png\"]}");
        assertEquals("saveToPhotos -> success 1", driver.last());
        ContentResolver resolver = driver.activity.getContentResolver();
        try (Cursor row = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"_id", "_display_name", "mime_type", "is_pending"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("a.png", row.getString(1));
            assertEquals("image/png", row.getString(2));
            // is_pending 0 means the entry was finished and made visible, not left half written.
            assertEquals(0, row.getInt(3));
            try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0)))) {
                // Reading back through the content uri gives as many bytes as the source PNG.
                assertEquals(a.length(), in.readAllBytes().length);
            }
        }
    }
}
