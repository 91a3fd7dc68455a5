/*
 * Reads every line of the start.input file. When the first line begins with "launch ", its text
 * after that 7-character prefix builds the launch intent and the line is dropped; otherwise a
 * plain ACTION_MAIN intent is used. The driver's finish runs after the last line.
 */
package com.veldazo.app;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: runs MainActivity and feeds it the lines of the file in -Dstart.input. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        List<String> lines = Files.readAllLines(Path.of(System.getProperty("start.input")));
        android.content.Intent launch = new android.content.Intent(android.content.Intent.ACTION_MAIN);
        if (!lines.isEmpty() && lines.get(0).startsWith("launch ")) launch = Driver.intent(lines.remove(0).substring(7));
        Driver driver = new Driver(launch);
        for (String line : lines) driver.line(line);
        driver.finish();
    }
}
