/*
 * Stand-in for the Tesseract Android engine: hands the image on to Debian's tesseract command
 * with the given tessdata folder (or the system's data when none is given) and reads its TSV.
 */
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;
import android.graphics.Rect;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TessBaseAPI {
    public static final class PageIteratorLevel {
        public static final int RIL_TEXTLINE = 2;
    }

    /** One recognised line with its box. */
    public static final class Line {
        public final String text;
        public final Rect box;

        Line(String text, Rect box) {
            this.text = text;
            this.box = box;
        }
    }

    private String datapath;
    private String language;
    private Bitmap image;
    private List<Line> lines;

    /**
     * Only checks that each plus-joined language has a traineddata file; tess-two loads the models
     * into its native engine here.
     */
    public boolean init(String datapath, String language) {
        File dir = new File(datapath, "tessdata");
        for (String lang : language.split("\\+")) {
            if (!new File(dir, lang + ".traineddata").isFile()) return false;
        }
        this.datapath = dir.getPath();
        this.language = language;
        return true;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        lines = null;
    }

    public String getUTF8Text() {
        StringBuilder text = new StringBuilder();
        for (Line line : lines()) text.append(line.text).append('\n');
        return text.toString();
    }

    public ResultIterator getResultIterator() {
        return new ResultIterator(lines());
    }

    public void clear() {
        image = null;
        lines = null;
    }

    public void clearResults() {
        lines = null;
    }

    public void end() {
        clear();
    }

    private List<Line> lines() {
        // Unlike tess-two, recognition runs here on first read, by the tesseract command, and is
        // cached until setImage, clear or clearResults.
        if (lines == null) lines = recognize(image, datapath, language);
        return lines;
    }

    /** Runs tesseract on the bitmap; datapath null uses the system's data. */
    public static List<Line> recognize(Bitmap bitmap, String datapath, String language) {
        List<Line> result = new ArrayList<>();
        try {
            File png = File.createTempFile("ocr", ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            List<String> command = new ArrayList<>(List.of("tesseract", png.getPath(), "stdout", "-l", language));
            if (datapath != null) command.addAll(List.of("--tessdata-dir", datapath));
            command.addAll(List.of("-c", "tessedit_create_tsv=1"));
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            Map<String, Rect> boxes = new LinkedHashMap<>();
            Map<String, StringBuilder> texts = new LinkedHashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String row;
                while ((row = reader.readLine()) != null) {
                    String[] c = row.split("\t", -1);
                    // Skips the header and short rows; level 4 rows give line boxes, level 5 rows
                    // words, keyed by block, paragraph and line.
                    if (c.length < 12 || !c[0].matches("\\d+")) continue;
                    String key = c[2] + "/" + c[3] + "/" + c[4];
                    int left = Integer.parseInt(c[6]), top = Integer.parseInt(c[7]);
                    if (c[0].equals("4")) {
                        boxes.put(key, new Rect(left, top, left + Integer.parseInt(c[8]), top + Integer.parseInt(c[9])));
                    } else if (c[0].equals("5") && !c[11].trim().isEmpty()) {
                        StringBuilder text = texts.computeIfAbsent(key, k -> new StringBuilder());
                        if (text.length() > 0) text.append(' ');
                        text.append(c[11].trim());
                    }
                }
            }
            process.waitFor();
            png.delete();
            for (Map.Entry<String, StringBuilder> entry : texts.entrySet()) {
                result.add(new Line(entry.getValue().toString(), boxes.get(entry.getKey())));
            }
        } catch (Exception e) {
            throw new IllegalStateException("tesseract failed: " + e.getMessage(), e);
        }
        return result;
    }
}
