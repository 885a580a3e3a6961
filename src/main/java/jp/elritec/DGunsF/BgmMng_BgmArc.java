/*
 * Plays background music tracks stored as entries of one archive, through a fixed array of
 * MediaPlayer wrappers. initArc must run before any playback: it loads the entry table into m_Arc
 * and keeps the Activity and path that each BgmPlayer uses to reopen the archive for every track.
 * The outer methods forward to a player chosen by index, or to player 0 when no index is given.
 * UpDate has to be called regularly with the elapsed time to advance fades, and it returns how
 * many players had a fade active. System pause and resume restart only the players that the system
 * pause actually paused.
 */
package jp.elritec.DGunsF;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/////////////////////////////////////////////////////////////////////////////
//  BGM管理
//
/////////////////////////////////////////////////////////////////////////////
class BgmMng_BgmArc {
    protected Activity   m_Activity;
    protected ArcInf     m_Arc;
    /**
     * With one player, every indexed call needs idx 0; any other idx throws
     * ArrayIndexOutOfBoundsException.
     */
    final int            PLAY_MAX = 1;
    protected String    m_FilePath;
    protected BgmPlayer[] m_BgmPlayer;

     BgmMng_BgmArc() {
        m_Arc     = new ArcInf();
        init();
    }

    /**
     * Releases every MediaPlayer, so no Bgm call may follow unless init builds new players.
     */
    void term() {
        m_Arc.term();

        for(int i = 0; i < PLAY_MAX; i++) {
            if(m_BgmPlayer[i] != null) {
                m_BgmPlayer[i].term();
            }
        }
    }
    void init() {
        m_BgmPlayer = new BgmPlayer[PLAY_MAX];
        for(int i = 0; i < PLAY_MAX; i++) {
            m_BgmPlayer[i] = new BgmPlayer();
        }
    }

    void initArc(Activity actvt, String FilePath, int type) {
        m_Activity = actvt;
        m_FilePath = FilePath;

        // Any type other than DATA, including 0, reads the archive from assets.
        if(type == ArcInf.DATA) {
            m_Arc.ReadData(m_Activity, FilePath);
        }
        else {
            m_Arc.ReadAsset(m_Activity, FilePath);
        }
    }

    /////////////////////////////////////////////////////
    //  BGM - Playermng Interface
    /////////////////////////////////////////////////////
    void BgmPlay(int idx, int BgmNo, boolean bLoop) {
        m_BgmPlayer[idx].BgmPlay(BgmNo, bLoop);
    }
    void BgmPlay(int BgmNo, boolean bLoop) {
        m_BgmPlayer[0].BgmPlay(BgmNo, bLoop);
    }

    void BgmStop(int idx) {
        m_BgmPlayer[idx].BgmStop();
    }
    void BgmStop() {
        m_BgmPlayer[0].BgmStop();
    }

    void BgmPause(int idx) {
        m_BgmPlayer[idx].BgmPause();
    }
    void BgmPause() {
        m_BgmPlayer[0].BgmPause();
    }

    void BgmResume(int idx) {
        m_BgmPlayer[idx].BgmResume();
    }
    void BgmResume() {
        m_BgmPlayer[0].BgmResume();
    }

    void BgmFade(int idx, float TvolL, float TvolR, int Stop) {
        m_BgmPlayer[idx].BgmFade(TvolL, TvolR, Stop);
    }
    void BgmFade(float TvolL, float TvolR, int Stop) {
        m_BgmPlayer[0].BgmFade(TvolL, TvolR, Stop);
    }

    void BgmFadeT(int time, int idx, float TvolL, float TvolR, int Stop) {
        m_BgmPlayer[idx].BgmFade(time, TvolL, TvolR, Stop);
    }
    void BgmFadeT(int time, float TvolL, float TvolR, int Stop) {
        m_BgmPlayer[0].BgmFade(time, TvolL, TvolR, Stop);
    }


    void BgmAllStop() {
        for(int i = 0; i < PLAY_MAX; i++) {
            m_BgmPlayer[i].BgmStop();
        }
    }
    

    void BgmAllPause() {
        for(int i = 0; i < PLAY_MAX; i++) {
            m_BgmPlayer[i].BgmPause();
        }
    }

    void BgmAllResume() {
        for(int i = 0; i < PLAY_MAX; i++) {
            m_BgmPlayer[i].BgmResume();
        }
    }

    void SysStop() {
        BgmAllStop();
    }

    void SysPause() {
        for(int i = 0; i < PLAY_MAX; i++) {
            m_BgmPlayer[i].BgmSysPause();
        }
    }

    void SysResume() {
        for(int i = 0; i < PLAY_MAX; i++) {
            m_BgmPlayer[i].BgmSysResume();
        }
    }



    /////////////////////////////////////////////////////
    //  更新処理
    /////////////////////////////////////////////////////
    int UpDate(long time) {
        int     plynum=0;

        for(int i = 0; i < PLAY_MAX; i++) {
            // Counts the players that reported an active fade on this tick.
            if(m_BgmPlayer[i].UpDate(time) == true)  plynum++;
        }
        return(plynum);
    }

    /////////////////////////////////////////////////////
    //  Player - Interface
    /////////////////////////////////////////////////////
    class BgmPlayer {
        /**
         * BgmPlayer is an inner class, so it reads the outer m_Arc, m_Activity and m_FilePath
         * directly.
         */
        protected MediaPlayer m_Bgm;

        /**
         * Set to 1 only when BgmSysPause pauses a track that is playing. A track that the game
         * paused through BgmPause is therefore not restarted by SysResume.
         */
        int     m_SysPause;

    /////////////////////////////////////////////////////
    //  フェード管理
    /////////////////////////////////////////////////////
        protected float    m_TgtVolL;
        protected float    m_TgtVolR;
        protected float    m_CurVolL;
        protected float    m_CurVolR;
        /**
         * These are the start points of every fade. Only BgmPlay sets them, to 1.0, so each fade
         * interpolates from full volume and not from the current volume.
         */
        protected float    m_IniVolL;
        protected float    m_IniVolR;
        /**
         * m_FadeTime is the total length of the fade, and m_CurFadeTime is what remains of it,
         * counted down by UpDate.
         */
        protected int      m_FadeTime;
        protected int      m_CurFadeTime;
        /**
         * Default fade length, in the same units as the time passed to UpDate.
         */
        final int          DEF_FADETIME = 250;
        
        /**
         * 0 means no fade. Any nonzero value runs a fade, and 2 also stops the player once both
         * volumes reach 0.
         */
        int     m_FadeFlag;


         BgmPlayer() {
            m_Bgm = new MediaPlayer();
            m_SysPause = 0;
        }

        void term() {
            m_Bgm.release();
        }

         void BgmPlay(int BgmNo, boolean bLoop) {
            // An out-of-range BgmNo changes nothing, so the current track keeps playing.
            if(m_Arc.ChkFidx(BgmNo) != 0){
                m_SysPause = 0;
                m_FadeFlag    = 0;
                m_FadeTime    = 0;
                m_CurFadeTime = 0;

                m_TgtVolL = 1.0f;
                m_CurVolL = 1.0f;
                m_IniVolL = 1.0f;
                m_TgtVolR = 1.0f;
                m_CurVolR = 1.0f;
                m_IniVolR = 1.0f;

                // reset returns the player to its idle state so setDataSource can be called again
                // after an earlier track.
                m_Bgm.reset();

                long ofs = m_Arc.GetOfs(BgmNo);
                long sz  = m_Arc.GetSize(BgmNo);

                try {
                    if(m_Arc.m_Type == ArcInf.DATA) {
                        // Data archives are private app files, so the table offset counts from the
                        // start of the file.
                        FileInputStream is = m_Activity.openFileInput(m_FilePath);
                        FileDescriptor  fd = is.getFD();
                        m_Bgm.setDataSource(fd, ofs, sz);
                        is.close();
                    }
                    else {
                        AssetFileDescriptor  assetFileDescriptor = m_Activity.getAssets().openFd(m_FilePath);
                        // An asset's descriptor spans a region of a larger file, so its start
                        // offset is added to the entry offset.
                        m_Bgm.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset()+ofs, sz);
                        assetFileDescriptor.close();
                    }

                    // Looping is set and prepare runs synchronously before the volume is set and
                    // start is called.
                    m_Bgm.setLooping(bLoop);
                    m_Bgm.prepare();
                    m_Bgm.setVolume(m_IniVolL, m_IniVolR);
                    m_Bgm.start();

                } catch (IOException e) {
                    // Failures are only logged, and the player stays unstarted.
                    Log.d("TEST ERR:", e.getMessage());
                    e.printStackTrace();
                }
            }
        }

         void BgmStop() {
            m_Bgm.stop();
        }

         void BgmPause() {
            if(m_Bgm.isPlaying() == true) {
                m_Bgm.pause();
            }
        }

         void BgmResume() {
            m_Bgm.start();
        }

        void BgmSysPause() {
            if(m_Bgm.isPlaying() == true) {
                m_SysPause = 1;
                m_Bgm.pause();
            }
        }

        void BgmSysResume() {
            if(m_SysPause == 1) {
                m_SysPause = 0;
                m_Bgm.start();
            }
        }

        void BgmFade(float TvolL, float TvolR, int Stop) {
            BgmFade(DEF_FADETIME, TvolL, TvolR, Stop);
        }

        void BgmFade(int FadeTime, float TvolL, float TvolR, int Stop) {
            // A fade request on a player that isn't playing is ignored.
            if(m_Bgm.isPlaying() == true) {
                m_FadeFlag     = Stop;
                m_FadeTime     = FadeTime;
                m_CurFadeTime  = FadeTime;
                m_TgtVolL      = TvolL;
                m_TgtVolR      = TvolR;
            }
        }

         boolean UpDate(long time) {
            boolean bRC = false;
        
            /////////////////////////////////////////////////////
            //  ＢＧＭ　フェード処理　
            /////////////////////////////////////////////////////
            if(m_FadeFlag != 0){
                bRC = true;
                if(m_Bgm.isPlaying() == true) {
                    // Each call subtracts the elapsed time from the remaining fade time.
                    m_CurFadeTime -= time;
                    if(m_CurFadeTime > 0) {
                        // The progress is squared, so the change starts slowly. For example, with
                        // a fade of 250, target 0 and 125 elapsed: 1 − 125/250 = 0.5, squared
                        // gives 0.25, and the volume is 1 + (0 − 1) × 0.25 = 0.75.
                        float    delta = 1.0f - (float)m_CurFadeTime / m_FadeTime;
                        delta *= delta;

                        m_CurVolL = m_IniVolL + (m_TgtVolL - m_IniVolL) * delta; 
                        m_CurVolR = m_IniVolR + (m_TgtVolR - m_IniVolR) * delta; 
                    }
                    else {
                        // Once time runs out, the volume snaps exactly to the target, which makes
                        // the exact 0.0 test below reachable.
                        m_CurFadeTime = 0;
                        m_CurVolL = m_TgtVolL;
                        m_CurVolR = m_TgtVolR;
                    }
                    if((m_FadeFlag == 2) && (m_CurVolL == 0.0f) && (m_CurVolR == 0.0f)) {
                        m_Bgm.stop();
                        m_FadeFlag = 0;
                    }
                    else {
                        m_Bgm.setVolume(m_CurVolL, m_CurVolR);
                    }
                }
                else {
                    // If playback has already ended or stopped, the fade is dropped without
                    // touching the volume.
                    m_FadeFlag = 0;
                }
            }

            // Returns true whenever a fade was active on entry, including the call that ends it.
            return(bRC);
         }
    }
}
