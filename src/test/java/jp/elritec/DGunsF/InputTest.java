/*
 * Checks what each GL frame hands the engine: focus, held keys and both touch slots. It also
 * checks how sound time advances between frames, and the Back key's quit dialog. Input arrives
 * through the activity and view callbacks and is read back from engine slots after the next
 * onDrawFrame, because the slots are passed on only when a frame runs.
 */
package jp.elritec.DGunsF;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class InputTest extends GameHarness {
    @Test
    public void eachFrameHandsInputToTheEngineThenUpdatesTheSound() throws Exception {
        start();
        assertEquals(800, DevInf.screen_width);
        assertEquals(480, DevInf.screen_height);
        game.get().onWindowFocusChanged(true);
        // Command 201 plays an SE for app id 7 at full volume, 1000 per mille.
        run(201, 7, 1, 1000, 1000, 0);
        // Slot 21 counts frames and slot 20 counts command lists, so both are read before the
        // frame and compared after it.
        int frames = engine(21), lists = engine(20);
        gl.onDrawFrame(null);
        assertEquals(frames + 1, engine(21));
        // Slot 12 carries the focus gained above; LifecycleTest shows it drops to 0 once focus is
        // lost.
        assertEquals(1, engine(12));
        assertEquals(lists + 1, engine(20));
        // The SE runs 10000 ms (see atMost96SePlayAndEachTimesOut), and this first frame is
        // charged 1000 ms of it.
        assertEquals(10000 - 1000, se()[0].m_PlayTime);

        gl.onDrawFrame(null);
        // A frame right after another adds no list. Once 10 ms have passed, the next frame adds
        // one and takes at least those 10 ms from the SE.
        assertEquals(lists + 1, engine(20));
        Thread.sleep(10);
        gl.onDrawFrame(null);
        assertEquals(lists + 2, engine(20));
        assertTrue(se()[0].m_PlayTime <= 10000 - 1000 - 10);
    }

    @Test
    public void menuAndCameraAreHeldAndBackAsksToQuit() throws Exception {
        DGunsF a = start();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
        gl.onDrawFrame(null);
        // Menu is bit 0 and camera is bit 1, so both held give 0x03 and releasing menu leaves
        // 0x02.
        assertEquals(0x03, engine(13));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        gl.onDrawFrame(null);
        assertEquals(0x02, engine(13));
        // Returning false for volume keys leaves them to the system.
        assertFalse(DGunsF.m_DGunsFSub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        AlertDialog dialog = askToQuit(a);
        ShadowAlertDialog shown = shadowOf(dialog);
        assertEquals("Quit", shown.getTitle().toString());
        assertEquals("Quit the game?", shown.getMessage().toString());
        assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Both No and cancelling the dialog keep the game running. Only Yes finishes it, and it
        // leaves hot_start at 0, so the next launch starts cold.
        assertFalse(a.isFinishing());
        askToQuit(a).cancel();
        idle();
        assertFalse(a.isFinishing());
        askToQuit(a).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        assertEquals(0, DGunsF.hot_start);
    }

    @Test
    public void touchesFillTheUpperThenTheLowerSlot() throws Exception {
        shdGLSurfaceView view = start().m_View;
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
        // Bits 8 and up of the action carry the pointer index, so this is the second finger going
        // down.
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 10, 20, 30, 40));
        // Each slot is a pressed flag followed by x and y, with the upper slot first.
        assertArrayEquals(new int[] {1, 10, 20, 1, 30, 40}, taps());
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 11, 21, 31, 41));
        assertArrayEquals(new int[] {1, 11, 21, 1, 31, 41}, taps());
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 11, 21, 32, 42));
        // The second finger lifting clears only the lower slot's flag and keeps its last position,
        // 32,42.
        assertArrayEquals(new int[] {1, 11, 21, 0, 32, 42}, taps());
        view.onTouchEvent(touch(MotionEvent.ACTION_CANCEL, 12, 22));
        assertEquals(0, taps()[0]);

        // A move while the upper slot is released goes to the lower one.
        gl.set_tap_pos(0, -1, 5, 6);
        // The upper slot keeps 12,22 from the cancel, and the lower slot takes 5,6 without being
        // marked pressed.
        assertArrayEquals(new int[] {0, 12, 22, 0, 5, 6}, taps());
    }

    private static AlertDialog askToQuit(DGunsF a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        // Back is sent as a down and an up, and the dialog appears only after the main looper
        // runs.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Both touch slots as the engine gets them in the next frame. */
    private int[] taps() {
        // Runs a frame first so that the slots hold this touch state.
        gl.onDrawFrame(null);
        int[] slots = new int[6];
        for (int i = 0; i < 6; i++) {
            slots[i] = engine(14 + i);
        }
        return slots;
    }

    private static MotionEvent touch(int action, float... xy) {
        // An odd count drops the last value; each pointer's id equals its index.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
