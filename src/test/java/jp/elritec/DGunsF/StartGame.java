/*
 * Starts the game as a plain run rather than as a check. It creates the GL surface at 800 by 480
 * and draws ten frames about 16 ms apart. It then waits for the SE archive to load and shuts the
 * activity down.
 */
package jp.elritec.DGunsF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: DGunsF under Robolectric, its host here, with the GL thread's part played by hand.
 * Run by the README's start command; its name keeps it out of the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void run() throws InterruptedException {
        // Robolectric's log goes to standard output, so the game's log lines show while it runs.
        ShadowLog.stream = System.out;
        ActivityController<DGunsF> game = Robolectric.buildActivity(DGunsF.class).setup();
        shdGLRenderer gl = game.get().m_View.mRenderer;
        gl.onSurfaceCreated(null, null);
        gl.onSurfaceChanged(null, 800, 480);
        for (int frame = 0; frame < 10; frame++) {
            gl.onDrawFrame(null);
            Thread.sleep(16);
        }
        // Shutdown waits for the SE load, so the background load does not outlive the activity.
        while (SeMng_SeArc.s_loadEndf == 0) {
            Thread.sleep(10);
        }
        game.pause().stop().destroy();
    }
}
