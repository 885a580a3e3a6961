/*
 * Checks the BGM and SE commands as the engine sends them. BGM: 101 plays, 102 stops, 103 fades,
 * 104 pauses, 105 resumes. SE: 201 plays, 202 fades, 203 pauses and 204 resumes one app id; 205,
 * 206 and 207 do the same for all. It also checks how fades and timeouts advance with UpDate, the
 * 96-slot limit, and that commands sent before the SE archive loads are skipped without
 * misaligning the list.
 */
package jp.elritec.DGunsF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SoundCommandTest extends GameHarness {
    @Test
    public void bgmCommandsPlayStopFadePauseAndResume() throws Exception {
        start();
        MediaPlayer bgm = bgm();
        // Command 101 plays track 1 on player 0, and the last word, 1, makes it loop.
        run(101, 0, 1, 1);
        assertTrue(bgm.isPlaying());
        assertTrue(bgm.isLooping());
        run(104, 0);
        assertFalse(bgm.isPlaying());
        run(105, 0);
        assertTrue(bgm.isPlaying());
        run(102, 0);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(bgm).getState());

        // A last word of 0 plays once. The one-word codes 107 and 108 leave the BGM playing.
        run(101, 0, 1, 0, 107, 108);
        assertTrue(bgm.isPlaying());
        assertFalse(bgm.isLooping());
        run(106);
        assertFalse(bgm.isPlaying());
        // The BGM archive holds a single entry (see StartAndDataTest), so track 2 plays nothing.
        run(101, 0, 2, 1);
        assertFalse(bgm.isPlaying());
    }

    @Test
    public void aFadeFallsWithinItsTimeAndThenStops() throws Exception {
        start();
        run(101, 0, 1, 1, 103, 0, 250);
        MediaPlayer bgm = bgm();
        ShadowMediaPlayer player = shadowOf(bgm);
        float last = 1.0f;
        // Fifteen 16 ms steps reach 240 ms of the 250 ms fade. The volume falls at every step and
        // the two channels stay equal. The sixteenth step passes 250 ms and stops the player.
        for (int time = 16; time < 250; time += 16) {
            snd().UpDate(16);
            assertTrue(bgm.isPlaying());
            float volume = player.getLeftVolume();
            assertTrue(time + " ms: " + volume, volume >= 0.0f && volume < last);
            assertEquals(volume, player.getRightVolume(), 0.0f);
            last = volume;
        }
        snd().UpDate(16);
        assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
    }

    @Test
    public void seCommandsPlayStopPauseAndResumeByAppIdAndForAll() throws Exception {
        start();
        SePlayInf[] slot = se();
        // Slots fill in order: app 7 takes slot 0 at half volume (500 per mille), and app 8 takes
        // slot 1.
        run(201, 7, 1, 1000, 500, 0, 201, 8, 1, 1000, 1000, 0);
        assertEquals(SePlayInf.STS_PLAY, slot[0].m_Sts);
        assertEquals(7, slot[0].m_AppId);
        assertEquals(0.5f, slot[0].m_Rvol, 0.0f);
        run(203, 7);
        assertEquals(SePlayInf.STS_PAUSE, slot[0].m_Sts);
        assertEquals(SePlayInf.STS_PLAY, slot[1].m_Sts);
        // Resume first, then fade. After 250 ms of update, the faded slot is blank again.
        run(204, 7, 202, 7);
        assertEquals(SePlayInf.STS_FADEOUT, slot[0].m_Sts);
        snd().UpDate(250);
        assertEquals(SePlayInf.STS_BLANK, slot[0].m_Sts);

        run(206, 0);
        assertEquals(SePlayInf.STS_PAUSE, slot[1].m_Sts);
        // The all-app forms take a 0 as their parameter.
        run(207, 0, 205, 0);
        assertEquals(SePlayInf.STS_FADEOUT, slot[1].m_Sts);
    }

    @Test
    public void seCommandsWaitForTheLoadAndKeepTheListAligned() throws Exception {
        List<Runnable> loading = new ArrayList<>();
        // Load tasks are collected instead of run, so the SE archive stays unloaded until they are
        // run by hand.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        game = Robolectric.buildActivity(DGunsF.class).setup();
        game.get().m_View.mRenderer.onSurfaceCreated(null, null);
        // The SE play and the pause-all are dropped before the load, yet the BGM command after
        // them still plays. Skipped commands must therefore still consume their parameters.
        run(201, 7, 1, 1000, 1000, 0, 206, 0, 101, 0, 1, 1);
        assertEquals(SePlayInf.STS_BLANK, se()[0].m_Sts);
        assertTrue(bgm().isPlaying());

        loading.forEach(Runnable::run);
        assertEquals(1, SeMng_SeArc.s_loadEndf);
        run(201, 7, 1, 1000, 1000, 0);
        assertEquals(SePlayInf.STS_PLAY, se()[0].m_Sts);
    }

    @Test
    public void atMost96SePlayAndEachTimesOut() throws Exception {
        start();
        // Ninety-seven plays are sent for 96 slots, so the last one finds no free slot.
        for (int appId = 0; appId < 97; appId++) {
            run(201, appId, 1, 1000, 1000, 0);
        }
        // UpDate gives the number of SEs still playing. All survive 9999 ms, and one more
        // millisecond ends their 10000 ms.
        assertEquals(96, snd().m_SeMng.UpDate(0));
        assertEquals(SePlayInf.STS_BLANK, se()[96].m_Sts);
        assertEquals(96, snd().m_SeMng.UpDate(9999));
        assertEquals(0, snd().m_SeMng.UpDate(1));
    }

    @Test
    public void systemPauseAndResumeLeaveWhatTheGamePausedPaused() throws Exception {
        start();
        // The game pauses both the BGM and the SE before the system pause.
        run(101, 0, 1, 1, 104, 0, 201, 7, 1, 1000, 1000, 0, 203, 7);
        game.pause();
        game.resume();
        // A system resume must not restart what the game itself paused. Only the game's own 105
        // and 204 bring them back.
        assertFalse(bgm().isPlaying());
        assertEquals(SePlayInf.STS_PAUSE, se()[0].m_Sts);
        run(105, 0, 204, 7);
        assertTrue(bgm().isPlaying());
        assertEquals(SePlayInf.STS_PLAY, se()[0].m_Sts);
    }
}
