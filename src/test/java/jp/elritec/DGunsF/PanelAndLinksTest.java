/*
 * Checks the engine's UI commands: 1003 opens the icon-ad panel and 1004 closes it, and store
 * links open once. It also checks how a command list is walked. Panel changes and activity starts
 * are posted to the main looper, so each step runs idle() before checking.
 */
package jp.elritec.DGunsF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

public class PanelAndLinksTest extends GameHarness {
    @Test
    public void openShowsTheIconPanelAndCloseRemovesIt() throws Exception {
        DGunsF a = start();
        run(1003, 0);
        idle();
        assertEquals(View.VISIBLE, DGunsF.m_AdView.getVisibility());
        for (int id : new int[] {R.id.myCell1, R.id.myCell2, R.id.myCell3}) {
            assertNotNull(a.findViewById(id));
        }
        // The panel starts loading with all three cells and a 30-second refresh.
        assertTrue(logs("IconLoader").contains("start jp.elritec.DGunsF 3 cells every 30 s"));

        run(1004, 0);
        idle();
        assertEquals(View.INVISIBLE, DGunsF.m_AdView.getVisibility());
        assertNull(a.findViewById(R.id.myCell1));
        // Closing removes the cells and drops the loader, so a later 1003 builds a new one.
        assertNull(a.myIconLoader);
    }

    @Test
    public void theListStepsOverParametersAndUnknownCodes() throws Exception {
        start();
        ShadowLog.clear();
        // The word after 1050 is its parameter count, so 1004, 1004 are skipped as its data and
        // not run. 999 is unknown and is stepped over alone. Only 1050 and 1003 log under "mess".
        run(1050, 2, 1004, 1004, 999, 1003, 0, 102, 0);
        assertEquals(List.of("1050", "1003"), logs("mess"));
        // Reading from index 1 in {0, 1050, 2, 7, 7, 1003}: 1050, its count 2 and its two
        // parameters take indexes 1 to 4, so the next command starts at 5.
        assertEquals(5, DGunsF.reqNativeCommand(new int[] {0, 1050, 2, 7, 7, 1003}, 1));
    }

    @Test
    public void storeLinksOpenTheirPagesOnce() throws Exception {
        DGunsF a = start();
        assertEquals("market://details?id=jp.elritec.DGunsSP", link(a, 100));
        assertEquals("market://details?id=jp.elritec.DGunsSP_IB", link(a, 102));
        // Code 101 opens no page, so no activity is started.
        assertNull(link(a, 101));

        // The engine leaves a command pending in the renderer, as its natives do.
        Field pending = shdGLRenderer.class.getDeclaredField("opf_cmd_f");
        pending.setAccessible(true);
        // Code 100 is left pending, then two frames run. Only one activity starts, which shows the
        // first frame consumes the command.
        pending.setInt(gl, 100);
        gl.onDrawFrame(null);
        gl.onDrawFrame(null);
        idle();
        assertEquals("market://details?id=jp.elritec.DGunsSP", shadowOf(a).getNextStartedActivity().getDataString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private static String link(DGunsF a, int command) {
        DGunsF.reqOpenFeintCommand(command);
        idle();
        Intent started = shadowOf(a).getNextStartedActivity();
        return started == null ? null : started.getDataString();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
