/*
 * Runs DownloadFileFromURL against a local JDK HTTP server. A served path must land in the cache
 * under the name FileUtil derives and fire the callback once; a path without a handler must leave
 * the cache empty and the callback uncalled. completed counts callback calls across a case.
 */
package com.veltefen.christmascard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.veltefen.christmascard.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileFromURLTest {

    /**
     * Fixed body the server sends; the cached file must equal it byte for byte.
     */
    private static final byte[] FRAME = "frame bytes".getBytes();

    private HttpServer server;
    private Activity activity;
    private final AtomicInteger completed = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, read back when URLs are built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a handler; any other path gets the server's default 404.
        server.createContext("/frames/card7.png", exchange -> {
            exchange.sendResponseHeaders(200, FRAME.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(FRAME);
            }
        });
        server.start();
        // A plain activity supplies the context and its cache directory.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once.
        server.stop(0);
    }

    /** Downloads as ActSelectCard does: the cache name is the URL's file name without extension. */
    private File download(String path) throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        String fileName = FileUtil.getFileNameWithoutExtension(url);
        // The callback increments completed, so the asserts count calls.
        DownloadFileFromURL task = new DownloadFileFromURL(activity, fileName, completed::incrementAndGet);
        task.execute(url);
        // get blocks until the background download ends; idling then runs the main-thread
        // completion where the callback fires.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        return new File(activity.getCacheDir(), fileName);
    }

    @Test
    public void downloadsIntoCacheThenCallsBack() throws Exception {
        File cached = download("/frames/card7.png");

        assertEquals(1, completed.get());
        assertArrayEquals(FRAME, Files.readAllBytes(cached.toPath()));
    }

    @Test
    public void failedDownloadLeavesNoFileAndNoCallback() throws Exception {
        File cached = download("/frames/missing.png");

        assertEquals(0, completed.get());
        assertFalse(cached.exists());
        // The cache directory must hold nothing at all, not even a partial file.
        assertEquals(0, activity.getCacheDir().list().length);
    }
}
