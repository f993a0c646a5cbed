/*
 * Checks helpers from the utils package under Robolectric, which lets Android types such as
 * ErrnoException and OsConstants run on the JVM. One test follows a message from UnityBridge into
 * UnityLog. The others drive IOUtils through making folders, writing and reading files, refusing a
 * bad folder path and finding an errno in a cause chain. The TemporaryFolder rule gives each test
 * a fresh root.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.system.ErrnoException;
import android.system.OsConstants;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sendUnityMessageReachesUnity() {
        UnityBridge.sendUnityMessage("Shop", "OnPurchase", "{\"id\":3}");
        // The message text must come back unchanged, looked up by game object and method.
        assertEquals("{\"id\":3}", UnityLog.last("Shop", "OnPurchase"));
    }

    @Test
    public void fileIsWrittenAndReadBackByLines() throws Exception {
        File file = new File(IOUtils.ensureDirectory(new File(folder.getRoot(), "a/b")), "save.txt");
        IOUtils.writeFile(file, "one\r\ntwo");
        // Example: "one\r\ntwo" comes back as "one\ntwo\n", with the carriage return gone and a
        // newline added after the last line.
        assertEquals("one\ntwo\n", IOUtils.readFile(file));
        assertEquals("", IOUtils.readAll(new StringReader("")));
    }

    @Test
    public void ensureDirectoryRefusesAPathUnderAFile() throws Exception {
        File file = folder.newFile("plain");
        // The parent is a regular file, so no folder can exist there, and ensureDirectory must
        // throw IllegalStateException rather than return.
        assertThrows(IllegalStateException.class, () -> IOUtils.ensureDirectory(new File(file, "sub")));
    }

    @Test
    public void errnoIsFoundThroughTheCauseChain() {
        ErrnoException errno = new ErrnoException("open", OsConstants.EACCES);
        // The ErrnoException is two causes deep, so getErrno has to walk past the
        // RuntimeException; the next line expects 0 when no cause holds one.
        IOException thrown = new IOException("outer", new RuntimeException(errno));
        assertEquals(OsConstants.EACCES, IOUtils.getErrno(thrown));
        assertEquals(0, IOUtils.getErrno(new IOException("no cause")));
    }
}
