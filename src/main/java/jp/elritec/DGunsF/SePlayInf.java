package jp.elritec.DGunsF;

/***********************************************/
/*SE情報                                        */
/***********************************************/
class SePlayInf {
    static final int STS_BLANK = 0;//0:ブランク
    static final int STS_PLAY =  1;//1:再生中
    /**
     * Stopping. The volume falls until m_FadeOutTime reaches 0, and then the stream is stopped.
     */
    static final int STS_FADEOUT =  2;
    static final int STS_PAUSE = 3;

    /**
     * Fade length in ms, used by every stop.
     */
    static final float FADEOUTTIME = 250.0f;

    int   m_StreamID;           //seID
    int   m_SeNo;               //SeNo 
    int   m_Sts;                //状態(STS_xxx)
    int   m_Loop;               //ループ用
    int   m_AppId;              //識別用ID
    float m_Lvol;               //SE左音量
    float m_Rvol;               //SE右音量
    float m_Rate;
    int   m_PlayTime;           //残り再生時間(ms)

    /**
     * Remaining fade time in ms, counted down by UpDate.
     */
    float m_FadeOutTime;
}
