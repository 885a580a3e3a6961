/*
 * Checks the cold start: the fullscreen layout, the messages sent to the engine, data extraction
 * guarded by a stamp file in the save folder, and the sound setup from the extracted archives. It
 * also checks that a failed extraction ends the activity and that a hot restart skips install and
 * init. Engine slot counters carry over between tests, so each test reads them before start() and
 * compares them after.
 */
package jp.elritec.DGunsF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class StartAndDataTest extends GameHarness {
    @Test
    public void startShowsTheFullscreenGameAndTellsTheEngine() throws Exception {
        int messages = engine(22), globalInits = engine(4);
        DGunsF a = start();
        assertEquals("Destroy Gunners F", a.getTitle().toString());
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(DGunsF.OF_TOP, a.m_View.getId());
        int[] banner = ((RelativeLayout.LayoutParams) DGunsF.m_AdView.getLayoutParams()).getRules();
        // The banner sits at the bottom right of the game view.
        assertEquals(DGunsF.OF_TOP, banner[RelativeLayout.ALIGN_BOTTOM]);
        assertEquals(DGunsF.OF_TOP, banner[RelativeLayout.ALIGN_RIGHT]);
        // Start sends two messages, and the mode message carries the game view's id.
        assertEquals(messages + 2, engine(22));
        assertEquals(DGunsF.OF_TOP, engine(SndNvIf.NvMes_MODE));
        assertEquals(globalInits + 1, engine(4));
        assertEquals('e', engine(5));
        // Start also creates the game's folder on external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "data/jp.elritec.DGunsF").isDirectory());
    }

    @Test
    public void newDataIsExtractedAndUnchangedDataIsNot() throws Exception {
        // From N on, a world-readable private file throws; the game's data are the app's alone.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
        File dat = new File(start().getFilesDir(), "dat.bin");
        for (String name : new String[] {"dat.bin", "bgm.bin", "se.bin"}) {
            // All three archives are extracted and non-empty.
            assertTrue(name, new File(dat.getParentFile(), name).length() > 0);
        }
        File savedStamp = new File(DGunsFSub.sdsave_path, "bin.tm");
        assertEquals("DGunsF data 1\n", read(savedStamp));

        Files.write(dat.toPath(), "kept".getBytes());
        coldRestart();
        // The stamp still matches, so the changed dat.bin is left alone.
        assertEquals("kept", read(dat));

        Files.write(savedStamp.toPath(), "DGunsF data 0\n".getBytes());
        coldRestart();
        // An older stamp makes the next cold start extract again, overwriting dat.bin.
        assertEquals("DGunsF placeholder game data\n", read(dat));
    }

    @Test
    public void anExtractionThatFailsEndsTheActivity() throws Exception {
        // A directory where dat.bin must be written makes the extraction fail.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "dat.bin").mkdirs());
        DGunsF a = start();
        assertTrue(a.isFinishing());
        assertEquals(0, DGunsF.hot_start);
        assertTrue(DGunsFSub.java_err_string.startsWith("File unzip error!"));
    }

    @Test
    public void soundSetupOpensBothArchivesAndLoadsTheSe() throws Exception {
        int inits = engine(6);
        start();
        assertEquals(1, SeMng_SeArc.s_loadEndf);
        ArcInf bgm = snd().m_BgmMng.m_Arc;
        assertEquals(ArcInf.DATA, bgm.m_Type);
        assertEquals(1, bgm.m_FileNum);
        assertEquals(64, bgm.GetOfs(1));
        assertEquals(44 + 4000, bgm.GetSize(1));
        assertEquals(1, snd().m_SeMng.m_Arc.m_FileNum);
        assertEquals(inits + 1, engine(6));
    }

    @Test
    public void hotRestartSkipsTheInstallAndCallsTheEngineHotStart() throws Exception {
        File dat = new File(start().getFilesDir(), "dat.bin");
        game.pause().stop().destroy();
        // Destroying the activity sets hot_start, so the next start skips install.
        assertEquals(1, DGunsF.hot_start);
        assertTrue(dat.delete());
        int globalInits = engine(4), inits = engine(6), hotStarts = engine(7);
        start();
        // dat.bin stays deleted, which shows the data were not extracted again.
        assertFalse(dat.exists());
        assertEquals(globalInits, engine(4));
        assertEquals(inits, engine(6));
        assertEquals(hotStarts + 1, engine(7));
        // Neither init runs again, and the engine gets one hot start instead.
        assertEquals(1, engine(9));
    }

    private void coldRestart() throws InterruptedException {
        game.pause().stop().destroy();
        // Clearing hot_start makes the restart cold, so the stamp is checked again.
        DGunsF.hot_start = 0;
        start();
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()));
    }
}
