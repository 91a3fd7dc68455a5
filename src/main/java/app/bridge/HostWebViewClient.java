/*
 * Answers a WebView's resource requests, navigations and renderer crashes, with mode choosing the
 * behaviour and the type of target. In mode 0 the target is a ConverterSession, and every request
 * gets a local response. Only the https appassets.androidplatform.net host is served: /jshost/
 * maps to the jshost asset folder, /job/in/N to the session's Nth input file and /job/print/ to
 * its print directory, and anything else is refused. In other modes the target is a BrowserWindow:
 * navigations are sent to its owner's WebView, and the other callbacks use the WebViewClient
 * defaults.
 */
package app.bridge;

import android.net.Uri;
import android.os.Handler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

import browser.BrowserWindow;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HostWebViewClient extends WebViewClient {

    /**
     * 0 selects converter-session handling; any other value sends every callback to its default
     * branch.
     */
    public final int mode;

    /**
     * Must be a ConverterSession when mode is 0, and a BrowserWindow otherwise; a mismatched pair
     * fails with ClassCastException the first time a callback uses it.
     */
    public final Object target;

    public HostWebViewClient(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * In mode 0, a dead renderer ends the session with an out-of-memory error, and returning true
     * marks the crash handled; ConverterSession.finish does nothing once the session has already
     * finished.
     */
    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(webView, "view");
                Intrinsics.checkNotNullParameter(renderProcessGoneDetail, "detail");
                ((ConverterSession) this.target).finish(null, "The converter ran out of memory.", null);
                return true;
            default:
                return super.onRenderProcessGone(webView, renderProcessGoneDetail);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // The try turns a FileNotFoundException from opening an input or print file into an
        // undeclared throw, since this override cannot declare it; this happens if the file
        // vanishes between the isFile check and the open.
        try {
            switch (this.mode) {
                case 0:
                    Intrinsics.checkNotNullParameter(webView, "view");
                    Intrinsics.checkNotNullParameter(webResourceRequest, "request");
                    ConverterSession converterSession = (ConverterSession) this.target;
                    Uri url = webResourceRequest.getUrl();
                    WebResourceResponse response;
                    // Any other scheme or host gets 403, so this WebView cannot load remote
                    // resources through this client.
                    if (Intrinsics.areEqual(url.getScheme(), "https") && Intrinsics.areEqual(url.getHost(), "appassets.androidplatform.net")) {
                        String path = url.getPath();
                        // Uri.getPath can return null, for example for an opaque URI; that case is
                        // treated as not found.
                        if (path == null) {
                            response = WebResponses.newErrorResponse(404);
                        } else if (StringsKt.startsWith(path, "/jshost/", false)) {
                            String assetName = StringsKt.removePrefix(path, "/jshost/");
                            // Only a single non-empty file name is accepted: a '/' or a ".."
                            // anywhere gives 404, which keeps lookups inside jshost itself.
                            // Example: /jshost/index.html opens asset jshost/index.html, while
                            // /jshost/lib/x.js is refused.
                            if (assetName.length() != 0 && !StringsKt.contains(assetName, "..", false) && assetName.indexOf('/') < 0) {
                                try {
                                    InputStream open = converterSession.activity.getAssets().open("jshost/".concat(assetName));
                                    Intrinsics.checkNotNullExpressionValue(open, "open(...)");
                                    response = WebResponses.newTextResponse(open, WebResponses.getMimeType(assetName));
                                } catch (Exception unused) {
                                    response = WebResponses.newErrorResponse(404);
                                }
                            } else {
                                response = WebResponses.newErrorResponse(404);
                            }
                        } else if (StringsKt.startsWith(path, "/job/in/", false)) {
                            String indexText = StringsKt.removePrefix(path, "/job/in/");
                            int length = indexText.length();
                            Integer index = null;
                            // Parses a decimal int with optional sign; stays null on bad input or overflow.
                            // Digits are accumulated as a negative number so that Integer.MIN_VALUE fits.
                            parse:
                            {
                                if (length == 0) {
                                    break parse;
                                }
                                char first = indexText.charAt(0);
                                // limit is the most negative value the accumulator may reach:
                                // -MAX_VALUE for positive results, or MIN_VALUE when a minus sign
                                // is present.
                                int limit = -Integer.MAX_VALUE;
                                int position;
                                boolean negative;
                                // A first character below '0' must be a sign followed by at least
                                // one more character; a lone '+' or '-', or other punctuation,
                                // leaves the index null.
                                if (first < '0') {
                                    if (length == 1) {
                                        break parse;
                                    }
                                    position = 1;
                                    if (first == '+') {
                                        negative = false;
                                    } else if (first == '-') {
                                        negative = true;
                                        limit = Integer.MIN_VALUE;
                                    } else {
                                        break parse;
                                    }
                                } else {
                                    position = 0;
                                    negative = false;
                                }
                                // Until result drops below this starting bound, multiplying by 10
                                // cannot overflow. On the first drop the bound is tightened to
                                // limit / 10, and falling below that bound means the next multiply
                                // would overflow.
                                int multiplyLimit = -59652323;
                                int result = 0;
                                while (position < length) {
                                    // Character.digit also accepts non-ASCII decimal digits; any
                                    // other character ends parsing with null.
                                    int digit = Character.digit((int) indexText.charAt(position), 10);
                                    if (digit < 0) {
                                        break parse;
                                    }
                                    if (result < multiplyLimit) {
                                        if (multiplyLimit != -59652323) {
                                            break parse;
                                        }
                                        multiplyLimit = limit / 10;
                                        if (result < multiplyLimit) {
                                            break parse;
                                        }
                                    }
                                    int shifted = result * 10;
                                    // Example: for "2147483648", result is -214748364 before the
                                    // last digit, so shifted is -2147483640 and limit + 8 is
                                    // -2147483639; the check fails and the index stays null.
                                    if (shifted < limit + digit) {
                                        break parse;
                                    }
                                    result = shifted - digit;
                                    position++;
                                }
                                // Digits were accumulated as a negative number, so the sign is
                                // flipped back unless a '-' was given; "-5" parses to -5 and is
                                // then rejected as an index.
                                index = negative ? result : -result;
                            }
                            ConvertInput convertInput;
                            if (index != null) {
                                int inputIndex = index.intValue();
                                ArrayList inputs = converterSession.inputs;
                                // Negative, out-of-range or unparsable indexes all resolve to no
                                // input and therefore to a 404.
                                convertInput = (ConvertInput) (inputIndex >= 0 && inputIndex < inputs.size() ? inputs.get(inputIndex) : null);
                            } else {
                                convertInput = null;
                            }
                            File file = convertInput != null ? new File(convertInput.path) : null;
                            // The input path must name an existing regular file; a directory or
                            // missing path gets 404. The stream is handed to the response instead
                            // of being closed here.
                            if (file != null && file.isFile()) {
                                FileInputStream fileInputStream = new FileInputStream(file);
                                Handler handler = WebResponses.mainHandler;
                                response = WebResponses.newTextResponse(fileInputStream, "application/octet-stream");
                            } else {
                                response = WebResponses.newErrorResponse(404);
                            }
                        } else if (StringsKt.startsWith(path, "/job/print/", false)) {
                            // Only the text after the last '/' names the file inside printDir, so
                            // /job/print/a/b.pdf serves printDir/b.pdf.
                            File printFile = new File(converterSession.printDir, StringsKt.substringAfterLast(path, '/', path));
                            if (!printFile.isFile()) {
                                response = WebResponses.newErrorResponse(404);
                            } else {
                                FileInputStream printStream = new FileInputStream(printFile);
                                Handler handler = WebResponses.mainHandler;
                                response = WebResponses.newTextResponse(printStream, "application/pdf");
                            }
                        } else {
                            // A known host with an unknown path prefix gets 404, unlike the 403
                            // given for foreign hosts.
                            response = WebResponses.newErrorResponse(404);
                        }
                    } else {
                        response = WebResponses.newErrorResponse(403);
                    }
                    return response;
                default:
                    return super.shouldInterceptRequest(webView, webResourceRequest);
            }
        } catch (FileNotFoundException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Always returns true, so this WebView never navigates by itself: mode 0 drops the navigation
     * entirely, and other modes reload the URL in the BrowserWindow owner's WebView.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(webView, "view");
                Intrinsics.checkNotNullParameter(webResourceRequest, "request");
                break;
            default:
                BrowserWindow browserWindow = (BrowserWindow) this.target;
                browserWindow.owner.webView.loadUrl(webResourceRequest.getUrl().toString());
                break;
        }
        return true;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast lets the
        // original checked exception pass unchanged; the return type lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
