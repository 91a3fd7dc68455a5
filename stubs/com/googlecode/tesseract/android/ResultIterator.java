/* Stand-in for the Tesseract Android result iterator: walks the recognised lines. */
package com.googlecode.tesseract.android;

import android.graphics.Rect;
import java.util.List;

public class ResultIterator {
    private final List<TessBaseAPI.Line> lines;
    private int index;

    ResultIterator(List<TessBaseAPI.Line> lines) {
        this.lines = lines;
    }

    public void begin() {
        index = 0;
    }

    /**
     * Ignores level and returns whole lines; tess-two honours it.
     */
    public String getUTF8Text(int level) {
        return index < lines.size() ? lines.get(index).text : null;
    }

    public Rect getBoundingRect(int level) {
        return index < lines.size() ? lines.get(index).box : new Rect();
    }

    public boolean next(int level) {
        return ++index < lines.size();
    }

    public void delete() {
    }
}
