/*
 * Checks that ArcInf reads a little-endian header of nine words followed by one label per entry,
 * and that each label yields an entry's byte offset and byte size. Entries are numbered from 1.
 */
package jp.elritec.DGunsF;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ArcInfTest {
    @Test
    public void aLabelPacksTheSectorAboveTheSizeAndEntriesCountFromOne() {
        // Count, sector align, size align, size bits, size mask, four unused words, two labels.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(2).putInt(2048).putInt(16).putInt(16).putInt(0xFFFF).putInt(0).putInt(0).putInt(0).putInt(0);
        // 0x00030010 splits into sector 3 and size 0x10, giving 3 * 2048 and 0x10 * 16. 0x80000001
        // gives sector 0x8000 and size 1, so its top bit checks that the sector half is read
        // unsigned. Index 0 and index 3 fall outside 1..2, so ChkFidx gives 0 for them.
        header.putInt(0x00030010).putInt(0x80000001);
        ArcInf arc = new ArcInf();
        arc.IniInfo(null, "x.bin", header.array());

        assertEquals(2, arc.m_FileNum);
        assertEquals(3 * 2048, arc.GetOfs(1));
        assertEquals(0x10 * 16, arc.GetSize(1));
        assertEquals(0x8000L * 2048, arc.GetOfs(2));
        assertEquals(16, arc.GetSize(2));
        assertEquals(0, arc.ChkFidx(0));
        assertEquals(1, arc.ChkFidx(2));
        assertEquals(0, arc.ChkFidx(3));
    }
}
