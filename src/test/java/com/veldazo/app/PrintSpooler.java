package com.veldazo.app;

import android.os.CancellationSignal;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.print.PrintToFile;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the system's print spooler, a host that Robolectric lacks: PrintManager.print runs
 * the adapter's layout and write into a file under java.io.tmpdir/print-spool and says where.
 */
@Implements(PrintManager.class)
public class PrintSpooler {
    public static final List<String> spooled = new ArrayList<>();

    @Implementation
    protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
        File dir = new File(System.getProperty("java.io.tmpdir"), "print-spool");
        dir.mkdirs();
        File file = new File(dir, System.nanoTime() + "-" + name);
        PrintToFile.INSTANCE.write(adapter, attributes, file, new CancellationSignal(), error -> {
            String line = "print " + name + " -> " + (error == null ? "spooled " + file : "failed " + error);
            spooled.add(line);
            System.out.println(line);
            return kotlin.Unit.INSTANCE;
        });
        return null;
    }
}
