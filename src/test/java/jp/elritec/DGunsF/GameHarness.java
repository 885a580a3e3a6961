/*
 * Base for the activity tests. Each test starts from a cold static state, lets Robolectric build
 * and resume DGunsF, and plays the GL thread by calling the renderer's surface and frame callbacks
 * on the test thread. The helpers send raw command lists to SndCmd, read engine slots through
 * SndNvIf.NvTest, and reach the BGM player and the SE slots through the static DGunsF.m_DGunsFSub,
 * which start() fills.
 */
package jp.elritec.DGunsF;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** DGunsF as Robolectric starts it, with the GL thread's and the engine's parts played by hand. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    ActivityController<DGunsF> game;
    shdGLRenderer gl;

    @Before
    public void coldProcess() {
        // Static state lives on between tests in one JVM, so each test resets it and gets a cold
        // start.
        DGunsF.hot_start = 0;
        DGunsFSub.java_err_string = null; // loads the engine, as the game's first start does
        // Robolectric's player rejects a data source it has no media info for, so every source is
        // given a 1000 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Android creates and resumes DGunsF; the GL thread creates and sizes its surface. */
    DGunsF start() throws InterruptedException {
        game = Robolectric.buildActivity(DGunsF.class).setup();
        gl = game.get().m_View.mRenderer;
        gl.onSurfaceCreated(null, null);
        gl.onSurfaceChanged(null, 800, 480);
        // The SE archive loads off the test thread, so this polls for it. A start whose activity
        // finishes, such as one with a failed extraction, must not wait forever.
        while (SeMng_SeArc.s_loadEndf == 0 && !game.get().isFinishing()) {
            Thread.sleep(5);
        }
        return game.get();
    }

    /** What the engine stand-in keeps in one slot (listed in stubs/engine/shd_lib.c). */
    static int engine(int slot) {
        return SndNvIf.NvTest(slot, 0);
    }

    /** Runs one command list of the engine's, its length first. */
    static void run(int... words) {
        int[] list = new int[words.length + 1];
        // The first word counts itself, so run(104, 0) sends {3, 104, 0}.
        list[0] = list.length;
        System.arraycopy(words, 0, list, 1, words.length);
        SndCmd.Analyze(list);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static shdSndMng snd() {
        return DGunsF.m_DGunsFSub.m_Snd;
    }

    static MediaPlayer bgm() {
        return snd().m_BgmMng.m_BgmPlayer[0].m_Bgm;
    }

    static SePlayInf[] se() {
        return snd().m_SeMng.m_SePlayCtl.m_SePlayInf;
    }
}
