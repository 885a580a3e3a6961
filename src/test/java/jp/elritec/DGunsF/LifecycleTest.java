/*
 * Checks that pausing the activity or losing window focus holds the BGM, the SE and the icon panel
 * until resume or regained focus. It also checks that destroying the activity releases the sound
 * system.
 */
package jp.elritec.DGunsF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LifecycleTest extends GameHarness {
    @Test
    public void pauseAndFocusLossHoldTheSoundUntilResumeAndDestroyShutsItDown() throws Exception {
        DGunsF a = start();
        // Command 1003 opens the icon panel, so pausing has icon loading to stop. The BGM and SE
        // commands start sound that pausing must hold.
        run(1003, 0);
        idle();
        run(101, 0, 1, 1, 201, 7, 1, 1000, 1000, 0);
        MediaPlayer bgm = bgm();
        SePlayCtl se = snd().m_SeMng.m_SePlayCtl;
        ShadowLog.clear();

        game.pause();
        assertFalse(bgm.isPlaying());
        assertEquals(1, se.m_SysPause);
        // The log is cleared above, so entry 0 is the stop caused by the pause, and entry 1 is the
        // restart.
        assertEquals("stop jp.elritec.DGunsF", ShadowLog.getLogsForTag("IconLoader").get(0).msg);
        game.resume();
        assertTrue(bgm.isPlaying());
        assertEquals(0, se.m_SysPause);
        assertTrue(ShadowLog.getLogsForTag("IconLoader").get(1).msg.startsWith("start"));

        a.onWindowFocusChanged(false);
        gl.onDrawFrame(null);
        // Losing focus sends 0 in slot 12 at the next frame and pauses the BGM. Regaining focus
        // resumes it without a frame.
        assertEquals(0, engine(12));
        assertFalse(bgm.isPlaying());
        a.onWindowFocusChanged(true);
        assertTrue(bgm.isPlaying());

        game.pause().stop().destroy();
        // Destroy releases the shared SoundPool and marks the sound manager gone, so a later start
        // must build both again.
        assertNull(SeBase.m_SoundPool);
        assertEquals(0, gInfo.sndMngExist);
    }
}
