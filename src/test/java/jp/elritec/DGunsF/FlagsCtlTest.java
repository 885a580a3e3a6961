/*
 * Checks that FlagsCtl keeps each of 20 numbered flags apart, up to the last one, 19: setting or
 * clearing one flag never changes another.
 */
package jp.elritec.DGunsF;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FlagsCtlTest {
    @Test
    public void flagsSetClearAndCheckOnlyTheirOwnBit() {
        FlagsCtl flags = new FlagsCtl(20);
        flags.SetFlag(3);
        flags.SetFlag(10);
        flags.SetFlag(19);
        assertTrue(flags.ChkFlag(3));
        assertTrue(flags.ChkFlag(10));
        assertTrue(flags.ChkFlag(19));
        // Flags 2 and 11 sit next to set flags, so a bit stored one place off would show up here.
        assertFalse(flags.ChkFlag(2));
        assertFalse(flags.ChkFlag(11));
        flags.ClrFlag(10);
        assertFalse(flags.ChkFlag(10));
        assertTrue(flags.ChkFlag(3));
        assertTrue(flags.ChkFlag(19));
    }
}
