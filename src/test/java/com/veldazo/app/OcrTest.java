/*
 * Checks installing and using OCR language data against a local HTTP server that serves the
 * machine's eng.traineddata from the Tesseract install. The tests cover a full install followed by
 * text recognition, status polling while a deliberately stalled download is half done, and refusal
 * of downloads whose declared size or hash does not match. The server thread and the test share
 * the data bytes and the release latch. The latch lets a test decide when the stalled half of a
 * download may finish.
 */
package com.veldazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.bridge.OcrHelper;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OcrTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Bound to a free local port in serve() and stopped in stop().
     */
    private HttpServer server;
    /**
     * The served file's bytes; tests use its length as the declared size, or that length plus one
     * to force a mismatch.
     */
    private byte[] data;
    /**
     * Holds back the second half of a /slow response until the test or stop() counts it down.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    /** Serves Debian's eng.traineddata on this machine; /slow sends half, then waits for release. */
    @Before
    public void serve() throws Exception {
        // Scans each version folder under the Tesseract share directory; the last one that holds
        // tessdata/eng.traineddata wins.
        File eng = null;
        for (File version : new File("/usr/share/tesseract-ocr").listFiles()) {
            File file = new File(version, "tessdata/eng.traineddata");
            if (file.isFile()) eng = file;
        }
        data = Files.readAllBytes(eng.toPath());
        // Port 0 lets the system pick a free port; files() reads it back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean slow = exchange.getRequestURI().getPath().startsWith("/slow");
            // The full length is announced even for /slow, so the client knows the total size and
            // can report a fraction while only half has arrived.
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data, 0, slow ? data.length / 2 : data.length);
                out.flush();
                if (slow) {
                    // Waits at most 30 seconds, so a test that never releases the latch does not
                    // hang the server thread for good.
                    release.await(30, TimeUnit.SECONDS);
                    out.write(data, data.length / 2, data.length - data.length / 2);
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        // Releasing before stopping lets a stalled /slow handler finish instead of blocking
        // shutdown.
        release.countDown();
        server.stop(0);
    }

    /**
     * Builds the "files" member of a script request with one entry pointing at the given path on
     * the local server. The size is passed separately so a test can declare a wrong one.
     */
    private String files(String path, long size) {
        return "\"files\":[{\"name\":\"eng.traineddata\",\"size\":" + size + ",\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + path + "\"}]";
    }

    @Test
    public void installTessDataThenRecognize() throws Exception {
        Driver driver = new Driver(new Intent(Intent.ACTION_MAIN));
        String tess = "{\"script\":\"tess:eng\"," + files("/eng.traineddata", data.length) + "}";
        driver.line("ocrScriptStatus " + tess);
        assertEquals("ocrScriptStatus -> success {\"state\":\"missing\"}", driver.last());
        driver.line("installOcrScript " + tess);
        assertEquals("installOcrScript -> success true", driver.last());
        driver.line("ocrScriptStatus " + tess);
        assertEquals("ocrScriptStatus -> success {\"state\":\"ready\"}", driver.last());
        File page = Pictures.words(tmp.newFile("page.png"), "HELLO WORLD");
        // The same page must be read both with the installed "tess:eng" data and with the "latin"
        // script, and the first line must be exactly HELLO WORLD.
        for (String script : new String[] {"tess:eng", "latin"}) {
            driver.line("recognizeText {\"path\":\"" + page + "\",\"script\":\"" + script + "\"}");
            JSONObject reply = new JSONObject(driver.last().substring("recognizeText -> success ".length()));
            assertTrue(reply.toString(), reply.getString("text").contains("HELLO WORLD"));
            assertEquals("HELLO WORLD", reply.getJSONArray("lines").getJSONObject(0).getString("text"));
        }
        driver.line("recognizeText {\"path\":\"" + tmp.getRoot() + "/none.png\",\"script\":\"latin\"}");
        // A missing page turns into an "ocr" error that carries the file-not-found message.
        assertEquals("recognizeText -> error ocr " + tmp.getRoot() + "/none.png (No such file or directory)", driver.last());
    }

    @Test
    public void statusShowsProgressWhileDownloading() throws Exception {
        Driver driver = new Driver(new Intent(Intent.ACTION_MAIN));
        String slow = "{\"script\":\"tess:eng\"," + files("/slow", data.length) + "}";
        // The 0 argument lets the test go on while this install is still running, as the refusal
        // of the second install shows.
        driver.line("installOcrScript " + slow, 0);
        driver.line("installOcrScript " + slow, 0);
        assertEquals("installOcrScript -> error ocr_install already downloading", driver.last());
        double progress = 0;
        // Polls at most 100 times, 50 ms apart, until some progress is reported. Each reply must
        // still say "installing", because the server holds back half of the file.
        for (int i = 0; i < 100 && progress == 0; i++) {
            driver.line("ocrScriptStatus " + slow, 0);
            JSONObject status = new JSONObject(driver.last().substring("ocrScriptStatus -> success ".length()));
            assertEquals("installing", status.getString("state"));
            progress = status.getDouble("progress");
            Thread.sleep(50);
        }
        // With half of the file sent, progress must lie strictly between 0 and 1.
        assertTrue(String.valueOf(progress), progress > 0 && progress < 1);
        release.countDown();
        // Once the rest of the file is released, finish() lets the pending install reply arrive,
        // and that reply is success true.
        driver.finish();
        assertEquals("installOcrScript -> success true", driver.last());
    }

    @Test
    public void downloadOfWrongSizeOrHashIsRefused() throws Exception {
        Driver driver = new Driver(new Intent(Intent.ACTION_MAIN));
        // The declared size is one byte more than the served data, so the check after download
        // fails.
        String wrong = "{\"script\":\"tess:eng\"," + files("/eng.traineddata", data.length + 1) + "}";
        driver.line("installOcrScript " + wrong);
        assertEquals("installOcrScript -> error ocr_install eng.traineddata does not match", driver.last());
        // Right size, but a "sha1" of "0" cannot match the file's blob hash, so the install is
        // refused the same way.
        driver.line("installOcrScript {\"script\":\"tess:eng\"," + files("/eng.traineddata", data.length).replace("}]", ",\"sha1\":\"0\"}]") + "}");
        assertEquals("installOcrScript -> error ocr_install eng.traineddata does not match", driver.last());
        // The hash is git's blob id: SHA-1 of "blob <size>\0" and the bytes.
        File hello = tmp.newFile("hello");
        Files.write(hello.toPath(), "hello\n".getBytes());
        assertEquals("ce013625030ba8dba906f756967f9e9ca394464a", OcrHelper.INSTANCE.blobHash(hello));
        // After both refusals the script still reads as missing, so a rejected download is not
        // counted as installed.
        driver.line("ocrScriptStatus " + wrong);
        assertEquals("ocrScriptStatus -> success {\"state\":\"missing\"}", driver.last());
    }
}
