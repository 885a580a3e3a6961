/*
 * Owns one BGM manager and one SE manager, which SetUp opens on archives in the app's files; SetUp
 * must run before UpDate, term or focus changes, because those use the managers. When passed -1,
 * UpDate measures the elapsed milliseconds itself. When the time is positive, it drains the native
 * sound commands and advances SE and then BGM. m_Run is -1 before SetUp, 1 while running and 0
 * while paused, so repeated focus events don't double-pause or double-resume.
 */
package jp.elritec.DGunsF;

import android.app.Activity;

public class JavaSndMng {

	private int		m_Run = -1,
	        m_BgmTime = 5000,
			m_CurBgmNo = 0;


	long m_Time;
	int		m_SndCmdNum;
	int		m_BgmPlayNum;
	int		m_SePlayNum;


	BgmMng_BgmArc	m_BgmMng;	// BGM インスタンス
	SeMng_SeArc	m_SeMng;	// SE インスタンス
	SndNvIf m_SndNvIf;

	Activity m_Activity;

	void SetUp(Activity Atv,String BgmPath,String SePath){

		SndNvIf.InitList();

		m_Time = -1;
		m_Run		=	1;	// SOUNDは動作1
		m_BgmMng	=	new BgmMng_BgmArc();	// インスタンス
		m_SeMng		=	new SeMng_SeArc();	// インスタンス
		m_SndNvIf	=	new SndNvIf();

		m_Activity	=	Atv;

		m_BgmMng.initArc(Atv, BgmPath,ArcInf.DATA);	// bgmInit
		m_SeMng.initArc(Atv, SePath,ArcInf.DATA);	// SeInit

		SndCmd.SetSoundMng(m_BgmMng,m_SeMng);
	}

	// JavaSndMng Term
	void		term()
	{
		m_BgmMng.term();
		m_SeMng.term();
		m_SndNvIf.term();
	}

	//BGM/SE update
	void		UpDate(long time)
	{
		// 経過時間を求める
		if(time == -1){
			long now = System.currentTimeMillis();
			// The first call after SetUp only records the time, so time stays -1 and nothing
			// updates.
			if (m_Time >= 0){
				time = now - m_Time;
			}
			m_Time = now;
		}

		if(time > 0){
			m_SndCmdNum = SndNvIf.Analyze();
			m_SePlayNum = m_SeMng.UpDate( time);	// SE管理のUpDate
			m_BgmPlayNum = m_BgmMng.UpDate( time);	// BGM管理のUpDate
		}


	}

    public void onWindowFocusChanged(boolean hasWindowFocus) {
    	if (hasWindowFocus){
    		if (m_Run == 0){				// サウンドが止まっているなら？
    			m_Run = 1; 					// SOUNDは動作1
    			m_BgmMng.SysResume();		// BGMの再開！
    			m_SeMng.SysResume();		// SEの再開！
    		}
    	}else {
    		if (m_Run == 1){				// サウンドが動いているなら？
    			m_Run = 0; 					// SOUNDは停止0
    			m_BgmMng.SysPause();		// BGMのポーズ！
    			m_SeMng.SysPause();			// SEのポーズ！
    		}
    	}
    }

    void Test(long time){

		if(m_BgmPlayNum==0 && m_BgmTime==0){
    		m_CurBgmNo++;
    		// Masking with 1 makes the BGM number alternate between 0 and 1.
    		m_CurBgmNo&=1;
    		m_BgmTime=5000;
    		m_BgmMng.BgmPlay(m_CurBgmNo,true);
		}else
		if(m_BgmTime>0){
			m_BgmTime-=time;
			if(m_BgmTime<=0){
				m_BgmTime=0;
	    		m_BgmMng.BgmFade(0.0f,0.0f,2);
	    		m_SeMng.StopSeAll();
			}
    	}
	}

}
