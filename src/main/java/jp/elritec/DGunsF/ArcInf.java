/*
 * Reads an archive's entry table from either a packaged asset or a private app file and maps a
 * 1-based entry number to a byte offset and a byte length inside that archive. ReadAsset or
 * ReadData must run first: each stores the source kind and path, reads the first 4096 bytes, and
 * hands them to IniInfo. IniInfo fills nine header words and one packed label per entry. ChkFidx,
 * GetOfs and GetSize then answer lookups from those labels, and m_Type and m_File_path tell
 * callers how to reopen the same file.
 */
package jp.elritec.DGunsF;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;

class ArcInf {
     /**
      * Entry count from the header; valid entry numbers run from 1 to this value.
      */
     int     m_FileNum;
     int     m_Size_Bits;
     int     m_Sect_Align;
     int     m_Size_Mask;
     int     m_Size_Align;
     int     m_FTBL2_HEADID;
     int     m_FTBL2_DATETIME;
     int     m_FTBL2_FNAMSZ;
     int     m_FTBL2_FLAG;
     /**
      * One packed label per entry: the high bits hold the offset and the low bits hold the size.
      * Index 0 is left unused.
      */
     int[]    m_Flabel;

     void term() {
    }

    static final int DATA  = 1;
    static final int ASSET = 2;

     Activity    m_Activity;
     /**
      * Stays 0 until a Read method runs, then becomes DATA or ASSET; readers use it to pick how to
      * reopen m_File_path.
      */
     int         m_Type = 0;
     String      m_File_path;

    /////////////////////////////////////////////////////
    // コンストラクタ
    /////////////////////////////////////////////////////
     ArcInf() {
        m_FileNum = 0;
    }


    protected void IniInfo(Activity actvt, String File_path, byte[] bufH) {
        int     i;
        int     Idx = 0;

        // Each Rev32 call reads the word at Idx, and Idx then advances by 4. The nine header words
        // fill bytes 0–35, so labels start at byte 36. With the 4096-byte buffer, at most (4096 −
        // 36) / 4 = 1015 labels fit.
        m_FileNum = Revers.Rev32(bufH, Idx);    Idx+=4;

        m_Sect_Align   = Revers.Rev32(bufH, Idx);    Idx+=4;
        m_Size_Align   = Revers.Rev32(bufH, Idx);    Idx+=4;
        m_Size_Bits    = Revers.Rev32(bufH, Idx);    Idx+=4;
        m_Size_Mask    = Revers.Rev32(bufH, Idx);    Idx+=4;
        m_FTBL2_HEADID  = Revers.Rev32(bufH, Idx);    Idx+=4;
        m_FTBL2_DATETIME= Revers.Rev32(bufH, Idx);    Idx+=4;
        m_FTBL2_FNAMSZ  = Revers.Rev32(bufH, Idx);    Idx+=4;
        m_FTBL2_FLAG    = Revers.Rev32(bufH, Idx);    Idx+=4;
    
        // The array is sized m_FileNum + 1 so entry i sits directly at m_Flabel[i] and slot 0
        // stays 0.
        m_Flabel = new int[m_FileNum + 1];
        for(i = 1; i < m_FileNum + 1; i++) {
            m_Flabel[i] = Revers.Rev32(bufH, Idx);    
            Idx += 4;
        }
    }

    /////////////////////////////////////////////////////
    //  検索Index - NG時は 0
    /////////////////////////////////////////////////////
    int ChkFidx(int FileIdx) {
        int rc = 0;

        // The range is 1..m_FileNum inclusive. With m_FileNum 3, indexes 1 to 3 give 1, while 0
        // and 4 give 0.
        if(0 < FileIdx  &&  FileIdx < (m_FileNum + 1)){
            rc = 1;
        }
        return(rc);
    }

    /////////////////////////////////////////////////////
    // 情報取得  
    /////////////////////////////////////////////////////
    long GetOfs(int FileIdx) {
        // The label is widened as unsigned so a set top bit is not sign-extended. For example,
        // with m_Size_Bits 16 and m_Sect_Align 2048, label 0x00030010 gives 3 * 2048 = 6144.
        return( ((m_Flabel[FileIdx] & 0xFFFFFFFFL) >>     m_Size_Bits) * m_Sect_Align);
    }
    long GetSize(int FileIdx){
        // The low bits hold the size in units of m_Size_Align. With mask 0xFFFF, the same label
        // gives 0x10 * m_Size_Align.
        return(  (m_Flabel[FileIdx] & 0xFFFFFFFFL) & m_Size_Mask) * m_Size_Align;
    }

    /////////////////////////////////////////////////////
    //  Asset Read用
    /////////////////////////////////////////////////////
    void ReadAsset(Activity actvt, String File_path) {
        InputStream is = null;
        // The type is set before reading, so it reflects the requested source even if the read
        // throws.
        m_Type  = ASSET;
        m_Activity = actvt;

        m_File_path = File_path;
        {   //  読み込みテンプバッファ
            // Only the first 4096 bytes are examined, so the whole header and label table must lie
            // within them.
            byte[] bufH = new byte[4096];
    
            try {
                is = actvt.getResources().getAssets().open(File_path);
                is.read(bufH);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            IniInfo(actvt, File_path, bufH);
        }
    }

    /////////////////////////////////////////////////////
    //  Data Read用
    /////////////////////////////////////////////////////
    void ReadData(Activity actvt, String File_path) {
        InputStream is = null;
        m_Type  = DATA;
        m_Activity = actvt;

        m_File_path = File_path;
        {   //  読み込みテンプバッファ
            byte[] bufH = new byte[4096];
    
            try {
                is = actvt.openFileInput(File_path);
                is.read(bufH);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            IniInfo(actvt, File_path, bufH);
        }
    }

}
