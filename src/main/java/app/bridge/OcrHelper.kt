/*
 * Downloads Tesseract language files, checks them by size or by a git-style blob hash, and
 * recognizes text on a page image. `recognize` keeps one TessBaseAPI in this object and rebuilds
 * it only when the combined language string changes, and @Synchronized keeps concurrent calls off
 * the shared engine. Each result map holds the full text, each non-blank line with its box as
 * [left, top, right, bottom], and the image width and height.
 */
package app.bridge

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.googlecode.tesseract.android.TessBaseAPI
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

// Offline OCR with Tesseract: language data is downloaded to filesDir/tessdata/,
// the engine is initialized with the language plus "eng", and a page image is
// recognized together with per-line bounding boxes.
object OcrHelper {
    private var currentLang: String? = null
    private var api: TessBaseAPI? = null
    val pending = LinkedHashSet<String>()
    val states = LinkedHashMap<String, Any>()

    /**
     * Copies the body in 64 KiB chunks and calls `report` with the running byte total after each
     * write. If every read fills the buffer, a 150000-byte body reports 65536, 131072 and then
     * 150000.
     */
    fun download(url: String, file: File, report: (Long) -> Unit) {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 15000
        conn.readTimeout = 30000
        try {
            // A status other than 200 throws before the output file is opened, so the target file
            // is left untouched.
            if (conn.responseCode != 200) throw IllegalStateException("HTTP ${conn.responseCode}")
            var total = 0L
            conn.inputStream.use { input ->
                file.outputStream().use { output ->
                    val buf = ByteArray(65536)
                    while (true) {
                        val n = input.read(buf)
                        if (n < 0) break
                        output.write(buf, 0, n)
                        total += n
                        report(total)
                    }
                }
            }
        } finally {
            conn.disconnect()
        }
    }

    // SHA-1("blob <size>\0" + bytes), the same as git's blob id.
    fun blobHash(file: File): String {
        val md = MessageDigest.getInstance("SHA-1")
        // The header uses the file length read before hashing, so a 5-byte file is hashed as "blob
        // 5\0" followed by its 5 bytes.
        md.update("blob ${file.length()}\u0000".toByteArray())
        file.inputStream().use { input ->
            val buf = ByteArray(65536)
            while (true) {
                val n = input.read(buf)
                if (n < 0) break
                md.update(buf, 0, n)
            }
        }
        // Each digest byte becomes two lowercase hex digits, which gives 40 characters.
        return md.digest().joinToString("") { "%02x".format(it) }
    }

    /**
     * An empty list gives true. Only the presence and exact length of each file are checked, and
     * each map needs a String "name" and a Number "size" or the cast throws.
     */
    fun isDataInstalled(context: Context, files: List<Map<String, Any>>): Boolean =
        files.all {
            val f = File(File(context.filesDir, "tessdata"), it["name"] as String)
            f.isFile && f.length() == (it["size"] as Number).toLong()
        }

    // Recognize one page image. The TessBaseAPI is reused while the language stays the same.
    @Synchronized
    fun recognize(context: Context, file: File, lang: String): Map<String, Any> {
        // For example, "tess:deu" becomes "deu+eng", and a code without the prefix is kept as it
        // is.
        val langStr = lang.removePrefix("tess:") + "+eng"
        var tess = api
        if (tess == null || currentLang != langStr) {
            tess?.end()
            tess = TessBaseAPI()
            // On failure, the fields are reset so that the next call tries init again instead of
            // reusing a broken engine.
            if (!tess.init(context.filesDir.absolutePath, langStr)) {
                tess.end()
                api = null
                currentLang = null
                throw IllegalStateException("$langStr is not on the phone")
            }
            api = tess
            currentLang = langStr
        }
        tess.clear()
        // A null decode throws here, after the engine is already set up and cleared.
        val bitmap = BitmapFactory.decodeFile(
            file.path,
            BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.ARGB_8888 },
        ) ?: throw IllegalStateException("unreadable page image")
        try {
            tess.setImage(bitmap)
            val text = tess.utF8Text ?: ""
            val lines = mutableListOf<Map<String, Any>>()
            tess.resultIterator?.let { it ->
                try {
                    it.begin()
                    do {
                        // In a do-while, `continue` jumps to the `next` condition, so null or
                        // blank lines are skipped while the iterator still advances.
                        val line = it.getUTF8Text(TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE)?.trim() ?: continue
                        if (line.isEmpty()) continue
                        val r = it.getBoundingRect(TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE)
                        lines += mapOf<String, Any>(
                            "text" to line,
                            "box" to listOf(r.left, r.top, r.right, r.bottom),
                        )
                    } while (it.next(TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE))
                } finally {
                    // Frees the native iterator even if reading a line throws.
                    it.delete()
                }
            }
            tess.clearResults()
            return mapOf(
                "text" to text,
                "lines" to lines,
                "width" to bitmap.width,
                "height" to bitmap.height,
            )
        } finally {
            // Runs after the return map is built, so width and height are read before the bitmap
            // is freed.
            bitmap.recycle()
        }
    }
}
