/*
 * Tests the game-file calls against a local HTTP server and a temporary game folder. serve starts
 * the server before each test. A test registers bodies with url, which returns the address to hand
 * the game, and then points the activity's update package at dir with useTempGameFolder. Downloads
 * run off the main thread, so the tests wait with awaitSentToGame or short sleeps, and they read
 * hits to count the requests that reached the server.
 */
package com.jy.azsg.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jy.azsg.quick.updatePackage.CyUpdatePackage;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The game's files: version check, update zips, sub-packages, clearing. Downloads come from 127.0.0.1. */
public class GameFilesTest extends AppTestBase {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Maps a request path to its response body; it is concurrent because the server thread reads
     * it while the test writes to it.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * Counts every request, including those answered with 404.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Pause after each 4096-byte chunk; it is volatile so that a change made by the test is seen
     * by the server thread.
     */
    private volatile int pauseMillis = 0;
    private HttpServer server;
    /**
     * The game folder inside temp; serve only names it, and it exists only once a test or the app
     * writes into it.
     */
    private File dir;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, and url reads the real one back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] body = files.get(exchange.getRequestURI().getPath());
            if (body == null) {
                // -1 sends no body; an unregistered path is how a test makes a download fail.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // The body goes out in flushed 4096-byte chunks, each followed by pauseMillis, so
                // a slow download can be caught midway.
                for (int i = 0; i < body.length; i += 4096) {
                    out.write(body, i, Math.min(4096, body.length - i));
                    out.flush();
                    Thread.sleep(pauseMillis);
                }
            } catch (InterruptedException | java.io.IOException e) {
                // A client that stops reading ends the write with an IOException; the exchange is
                // closed and the server keeps running.
                exchange.close();
            }
        });
        server.start();
        dir = new File(temp.getRoot(), "game");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path, byte[] body) {
        files.put(path, body);
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Points the app's own update package at a temporary game folder (its init takes the folder). */
    private void useTempGameFolder(MainActivity main) throws Exception {
        // updatePackage is private, so reflection fetches it. init is then called again with dir
        // plus a trailing '/', and the version test relies on this call checking the folder.
        Field field = MainActivity.class.getDeclaredField("updatePackage");
        field.setAccessible(true);
        ((CyUpdatePackage) field.get(main)).init(main, game(), dir.getPath() + "/");
    }

    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Arguments alternate between entry name and UTF-8 text, and each pair becomes one entry, in
     * order.
     */
    private static byte[] zip(String... namesAndContents) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndContents[i]));
                zip.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void versionCheckKeepsANewerPreloadAndClearsAnOlderOrMismatchedOne() throws Exception {
        MainActivity main = startGame(true);
        // Each case gives the cdnVersion.xml version, the sub_ver.txt content and whether
        // main.min.js should survive; only the first case keeps it.
        String[][] cases = {{"1.0.10.0", "3,1", "kept"}, {"1.0.8.9", "3,1", "cleared"}, {"1.0.10.0", "3,0", "cleared"}};
        for (String[] c : cases) {
            write(new File(dir, "resource/config/cdnVersion.xml"), "<cdnVersion>" + c[0] + "</cdnVersion>");
            write(new File(dir, "resource/assets/sub_ver.txt"), c[1]);
            File mainJs = write(new File(dir, "js/main.min.js"), "game");
            useTempGameFolder(main);
            assertEquals(c[0] + " " + c[1], c[2].equals("kept"), mainJs.exists());
        }
    }

    @Test
    public void updatePackageAsksForStorageThenUnpacksInsideTheFolderOnly() throws Exception {
        // Storage is denied at start, so the update has to ask for it first.
        MainActivity main = startGame(false);
        useTempGameFolder(main);
        String zipUrl = url("/u1.zip", zip("js/main.min.js", "new main", "../escaped.txt", "out"));
        game().gameCalls("callNativeToUpdatePackage", "[[1,2,3,\"" + zipUrl + "\"]]");
        assertEquals(222, shadowOf(main).getLastRequestedPermission().requestCode);
        // Nothing is downloaded while the permission request is pending.
        assertEquals(0, hits.get());

        answerPermission(main, 222, true);
        // Waits up to 10 s for the background download and unpack to finish.
        assertEquals("1", game().awaitSentToGame("nativeUpdatePackageComplete", 10000));
        List<String> progress = game().sentToGame("nativeUpdatePackageProgress");
        assertEquals("0.00", progress.get(0));
        assertEquals("100.00", progress.get(progress.size() - 1));
        assertEquals("new main", read(new File(dir, "js/main.min.js")));
        // The ../ entry must not reach the folder's parent, and the downloaded zip is removed once
        // it has been unpacked.
        assertFalse(new File(temp.getRoot(), "escaped.txt").exists());
        assertFalse(new File(dir, "game_update_package.zip").exists());
    }

    @Test
    public void aFailedUpdateDownloadEndsAndALaterRequestRuns() throws Exception {
        MainActivity main = startGame(true);
        useTempGameFolder(main);
        int closedPort;
        // Opening and closing a socket on port 0 leaves a port that nothing listens on, so a
        // connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String missing = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing.zip";
        for (String failing : new String[]{missing, "http://127.0.0.1:" + closedPort + "/u1.zip"}) {
            game().gameCalls("callNativeToUpdatePackage", "[[1,2,3,\"" + failing + "\"]]");
            Thread.sleep(500);
        }
        // Only the 404 reaches the server; the refused connection never does.
        assertEquals(1, hits.get());
        assertNull(game().awaitSentToGame("nativeUpdatePackageComplete", 0));
        String zipUrl = url("/u1.zip", zip("js/main.min.js", "new main"));
        // The earlier failures do not block a later request, which downloads and unpacks normally.
        game().gameCalls("callNativeToUpdatePackage", "[[1,2,3,\"" + zipUrl + "\"]]");
        assertEquals("1", game().awaitSentToGame("nativeUpdatePackageComplete", 10000));
        assertEquals("new main", read(new File(dir, "js/main.min.js")));
    }

    @Test
    public void clearingTheFolderStopsARunningUpdate() throws Exception {
        MainActivity main = startGame(true);
        useTempGameFolder(main);
        byte[] big = new byte[64 * 1024];
        new Random(1).nextBytes(big);
        pauseMillis = 50;
        // Seeded random bytes hardly compress, so the zip spans many chunks with a 50 ms pause
        // after each. ISO_8859_1 maps each byte to one char.
        String zipUrl = url("/big.zip", zip("big.bin", new String(big, StandardCharsets.ISO_8859_1)));
        game().gameCalls("callNativeToUpdatePackage", "[[1,2,3,\"" + zipUrl + "\"]]");
        long end = System.currentTimeMillis() + 5000;
        // Waits at most 5 s, until at least two progress messages show that the download is under
        // way.
        while (game().sentToGame("nativeUpdatePackageProgress").size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        game().gameCalls("callNativeClearPreloadFolder", "");
        // The interrupted update never reports completion, and the whole folder is gone.
        assertNull(game().awaitSentToGame("nativeUpdatePackageComplete", 4000));
        assertFalse(dir.exists());
    }

    @Test
    public void subPackageFilesAreWrittenAnewAndOlderVersionsIgnored() throws Exception {
        MainActivity main = startGame(true);
        useTempGameFolder(main);
        // The old content is longer than the new, so a leftover tail would show if the file were
        // not replaced as a whole.
        File target = write(new File(dir, "resource/a.json"), "{\"old\":\"and longer content\"}");
        String fileUrl = url("/a.json", "{\"new\":1}".getBytes(StandardCharsets.UTF_8));
        game().gameCalls("callNativeLoadSubPackage",
                "[[\"2\",\"resource/a.json\",\"" + fileUrl + "\"],[\"2\",\"../escaped.json\",\"" + fileUrl + "\"]]");
        assertEquals("1", game().awaitSentToGame("nativeLoadSubPackageComplete", 10000));
        assertEquals("{\"new\":1}", read(target));
        assertEquals("2,1", read(new File(dir, "resource/assets/sub_ver.txt")));
        assertFalse(new File(temp.getRoot(), "escaped.json").exists());

        // Repeating version 2 and then sending the older version 1 must fetch nothing more and
        // send no further completion.
        game().gameCalls("callNativeLoadSubPackage", "[[\"2\",\"resource/a.json\",\"" + fileUrl + "\"]]");
        game().gameCalls("callNativeLoadSubPackage", "[[\"1\",\"resource/a.json\",\"" + fileUrl + "\"]]");
        // Gives any background work time to run before hits is read.
        Thread.sleep(200);
        assertEquals(1, hits.get());
        assertEquals(1, game().sentToGame("nativeLoadSubPackageComplete").size());
    }

    @Test
    public void clearCallsDeleteInsideTheGameFolderOnly() throws Exception {
        MainActivity main = startGame(true);
        useTempGameFolder(main);
        File outside = write(new File(temp.getRoot(), "outside/keep.txt"), "keep");
        File inFolder = write(new File(dir, "sub/a.txt"), "a");
        File inFile = write(new File(dir, "b.txt"), "b");
        // Paths that leave dir through ../ are refused for both folders and files.
        game().gameCalls("callNativeClearPreloadFolder", "../outside");
        game().gameCalls("callNativeClearPreloadFile", "../outside/keep.txt");
        assertTrue(outside.exists());
        // Inside dir, a folder is removed together with everything in it, and a file is removed on
        // its own.
        game().gameCalls("callNativeClearPreloadFolder", "sub");
        game().gameCalls("callNativeClearPreloadFile", "b.txt");
        assertFalse(inFolder.getParentFile().exists());
        assertFalse(inFile.exists());
    }

    @Test
    public void gameFileErrorClearsMainJsAndFileTimeAndShowsTheMessage() throws Exception {
        MainActivity main = startGame(true);
        useTempGameFolder(main);
        File mainJs = write(new File(dir, "js/main.min.js"), "game");
        File fileTime = write(new File(dir, "resource/fileTime.xx"), "1");
        File other = write(new File(dir, "resource/other.json"), "{}");
        // Only js/main.min.js and resource/fileTime.xx are deleted, and the other game files stay.
        game().gameCalls("callNativeGameFileError", "");
        assertFalse(mainJs.exists());
        assertFalse(fileTime.exists());
        assertTrue(other.exists());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("文件错误，请重新启动", shadowOf(dialog).getTitle().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    }
}
