/*
 * Checks printing and the web-based conversions. printFile's bytes reach the PrintSpooler shadow,
 * which records one "print name -> spooled path" or "-> failed" line per job. urlToPdf refuses
 * non-web addresses and can be cancelled. A convert job runs in a WebView session taken from
 * WebResponses.webCache: the test asks the view's client for assets and inputs, plays the page's
 * side through the "FyneHost" JsBridge, and reads the reply. The page's messages follow a fixed
 * order: ready, then progress and outputs, then result or error.
 */
package com.veldazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import app.bridge.ConverterSession;
import app.bridge.JsBridge;
import app.bridge.WebResponses;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrintTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void printFileHandsTheBytesToTheSpooler() throws Exception {
        Driver driver = new Driver(new Intent(Intent.ACTION_MAIN));
        File pdf = tmp.newFile("doc.pdf");
        Files.write(pdf.toPath(), "%PDF doc".getBytes());
        driver.line("printFile {\"path\":\"" + pdf + "\",\"name\":\"doc.pdf\"}");
        assertEquals("printFile -> success true", driver.last());
        String spooled = PrintSpooler.spooled.get(PrintSpooler.spooled.size() - 1);
        // The spooler line ends in "spooled " followed by the file path; the 8 characters of that
        // marker are skipped to read the file back.
        assertEquals("%PDF doc", new String(Files.readAllBytes(new File(spooled.substring(spooled.indexOf("spooled ") + 8)).toPath())));
        // The reply only says the job was handed over; the spooler sees the missing file.
        driver.line("printFile {\"path\":\"" + tmp.getRoot() + "/none.pdf\",\"name\":\"none.pdf\"}");
        // success true only means the job was handed over; the spooler logs the failure for the
        // missing file instead.
        assertEquals("printFile -> success true", driver.last());
        assertTrue(PrintSpooler.spooled.get(PrintSpooler.spooled.size() - 1).startsWith("print none.pdf -> failed "));
    }

    @Test
    public void webPageToPdfIsCancelled() throws Exception {
        Driver driver = new Driver(new Intent(Intent.ACTION_MAIN));
        driver.line("urlToPdf {\"url\":\"file:///etc/hosts\",\"out\":\"" + tmp.getRoot() + "/p.pdf\"}");
        // A file: URL is refused before any loading starts.
        assertEquals("urlToPdf -> error url Only web addresses can be converted.", driver.last());
        // No server answers at this address; the 0 argument leaves the conversion running so
        // progress and cancel can be sent.
        driver.line("urlToPdf {\"url\":\"http://127.0.0.1/page.html\",\"out\":\"" + tmp.getRoot() + "/p.pdf\"}", 0);
        driver.line("urlToPdfProgress {}");
        // Nothing has loaded yet, so progress reads 0.
        assertEquals("urlToPdfProgress -> success 0", driver.last());
        driver.line("urlToPdfCancel {}");
        driver.finish();
        // After the cancel, finish() brings the pending reply, which is a "url" error saying
        // cancelled.
        assertTrue(driver.printed.toString(), driver.printed.contains("urlToPdf -> error url cancelled"));
    }

    /**
     * Builds a main-frame GET request for the URL and hands it to the WebView client the app
     * installed on the view. It returns what the app would serve for that address.
     */
    private static WebResourceResponse request(WebView view, String url) {
        Uri uri = Uri.parse(url);
        return shadowOf(view).getWebViewClient().shouldInterceptRequest(view, new WebResourceRequest() {
            public Uri getUrl() { return uri; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
    }

    @Test
    public void convertRunsThePageAndCollectsItsOutput() throws Exception {
        Driver driver = new Driver(new Intent(Intent.ACTION_MAIN));
        File one = tmp.newFile("one.pdf"), two = tmp.newFile("two.pdf");
        Files.write(two.toPath(), "%PDF two".getBytes());
        // Merges two inputs into a PDF under "out". one.pdf is empty and two.pdf holds "%PDF two",
        // so the input index can be seen in what is served.
        String convert = "convert {\"inputs\":[{\"path\":\"" + one + "\"},{\"path\":\"" + two + "\"}],\"options\":{\"format\":\"pdf\"},\"operation\":\"merge\",\"outDir\":\"" + tmp.getRoot() + "/out\"}";
        driver.line(convert, 0);
        // The session the convert call created is reached through this static field.
        ConverterSession session = WebResponses.webCache;
        WebView view = session.webView;
        assertEquals("https://appassets.androidplatform.net/jshost/index.html", shadowOf(view).getLastLoadedUrl());
        String html = new String(request(view, "https://appassets.androidplatform.net/jshost/index.html").getData().readAllBytes());
        assertTrue(html, html.contains("FyneHost"));
        // Inputs are served by index from 0, so /job/in/1 gives the second file's bytes, and
        // /job/in/2 is out of range (404).
        assertEquals("%PDF two", new String(request(view, "https://appassets.androidplatform.net/job/in/1").getData().readAllBytes()));
        // Only the app's own host is served, and only single names inside jshost.
        assertEquals(403, request(view, "https://example.org/jshost/index.html").getStatusCode());
        // A nested path under jshost is not served, even on the app's host.
        assertEquals(404, request(view, "https://appassets.androidplatform.net/jshost/lib/x.js").getStatusCode());
        assertEquals(404, request(view, "https://appassets.androidplatform.net/job/in/2").getStatusCode());
        JsBridge page = (JsBridge) shadowOf(view).getJavascriptInterface("FyneHost");
        // The "ready" message makes the app hand the job to the page. The pause gives that time to
        // run before the evaluated script is checked.
        page.post("{\"type\":\"ready\"}");
        Thread.sleep(200);
        driver.line("convertProgress {}", 0);
        String run = shadowOf(view).getLastEvaluatedJavascript();
        // The job goes to the page as a call to window.__fyneDeliver that carries the request's
        // options, including the operation.
        assertTrue(run, run.startsWith("window.__fyneDeliver(") && run.contains("\"operation\":\"merge\""));
        page.post("{\"type\":\"progress\",\"value\":1.5}");
        Thread.sleep(200);
        driver.line("convertProgress {}", 0);
        // A reported value of 1.5 comes back as 1.0, so progress above 1 is capped.
        assertEquals("convertProgress -> success 1.0", driver.last());
        page.post("{\"type\":\"output\",\"index\":0,\"name\":\"merged.pdf\",\"mime\":\"application/pdf\",\"data\":\"JVBERg==\"}");
        // A path is cut to its name, and a name already used gets the output's number.
        page.post("{\"type\":\"output\",\"index\":1,\"name\":\"../merged.pdf\",\"mime\":\"application/pdf\",\"data\":\"JVBERg==\"}");
        page.post("{\"type\":\"result\",\"summary\":\"2 files merged\"}");
        driver.finish();
        JSONObject reply = new JSONObject(driver.last().substring("convert -> success ".length()));
        assertEquals("2 files merged", reply.getString("summary"));
        // The first output's data is written to a file whose path is given in the reply, and that
        // file is read back as "%PDF".
        assertEquals("%PDF", new String(Files.readAllBytes(new File(reply.getJSONArray("outputs").getJSONObject(0).getString("path")).toPath())));
        // Index 1 gives the number 2, so the clashing name becomes "2-merged.pdf".
        assertEquals("2-merged.pdf", reply.getJSONArray("outputs").getJSONObject(1).getString("name"));
        driver.line(convert, 0);
        ((JsBridge) shadowOf(WebResponses.webCache.webView).getJavascriptInterface("FyneHost")).post("{\"type\":\"error\",\"message\":\"bad input\"}");
        driver.finish();
        // An "error" message from the page ends the job as a "failed" error carrying the page's
        // text.
        assertEquals("convert -> error failed bad input", driver.last());
        driver.line(convert, 0);
        driver.line("convertCancel {}");
        driver.finish();
        // Cancelling before the page reports anything gives a "cancelled" error with a null
        // message.
        assertEquals("convert -> error cancelled null", driver.last());
    }
}
