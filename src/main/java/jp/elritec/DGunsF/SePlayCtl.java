/*
 * Tracks sound-effect streams played through the inherited SoundPool in a fixed array of slots,
 * each a SePlayInf whose m_Sts moves between blank, play, pause and fade-out. PlaySe claims the
 * first blank slot, and the stop, pause and resume methods change slot status and call the pool.
 * UpDate must be called each frame with the elapsed time to advance fade-outs, expire slots and
 * recount m_PlayNum, which PlaySe checks against the cap. SysPause and SysResume suspend streams
 * without touching slot status, so pauses made per effect survive a system resume.
 */
package jp.elritec.DGunsF;

/***********************************************/
/*SE制御                                       */
/***********************************************/
class SePlayCtl extends SeBase {

	int 	m_PlayMax;			//SE同時再生最大数
	/**
	 * The ten spare slots let new effects start while older ones are still fading out or waiting
	 * for UpDate to free them.
	 */
	int 	m_CtlMax;			//登録最大数＝最大同時再生数＋予備10
	int 	m_SysPause;			//システムポーズ

	/**
	 * Count of occupied slots: PlaySe adds one per started stream, and UpDate overwrites it with a
	 * fresh count.
	 */
	int 	m_PlayNum;
	SePlayInf[] m_SePlayInf;

	SePlayCtl(int PlayMax){
		init(PlayMax);
		m_SysPause = 0;
	}
	void init(int PlayMax){
		m_PlayMax = PlayMax;
		m_CtlMax = PlayMax+10;

		m_SePlayInf = new SePlayInf[m_CtlMax];
		for(int i=0;i<m_CtlMax;i++){
			m_SePlayInf[i] = new SePlayInf();
			m_SePlayInf[i].m_Sts = SePlayInf.STS_BLANK;
		}
		m_PlayNum = 0;
	}
	void term(){
		//Not Has process
	}


/***********************************************/
/*SE再生                                        */
/*引数                                          */
//int soundID   SoundPool.loadで登録されたID
//int AppId     識別用ID(普通はSe-No)
//int SeNo      Se-No 
//float volL    SE左音量(0.0〜1.0)
//float volR    SE右音量(0.0〜1.0)
//int   loopf   SEループ用(未使用、常にループなし)
/*戻り                                          */
//int AppId       識別用ID
/***********************************************/
	int   PlaySe(int soundID, int AppId, int SeNo, float volL, float volR, int loopf){

		//同時再生可能チェック
		if(m_PlayNum >= m_PlayMax){
			// Returns -1 when the cap is reached; the count only drops when UpDate runs, so
			// stopped effects still count until then.
			return -1;
		}

		//空きスロット検索
		int Idx=-1;
		for(int i=0;i<m_CtlMax;i++){
			if(m_SePlayInf[i].m_Sts == SePlayInf.STS_BLANK){
				Idx = i;
				break;
			} 
		}	

		if(Idx < 0){
			return -1;
		}

		int loop = 0;		//ループ再生は無効
        int streamID;
        if(loop != 0){
	        streamID = m_SoundPool.play(soundID, volL, volR, 1, -1, 1.0f);
		}else{
	        streamID = m_SoundPool.play(soundID, volL, volR, 1, 0, 1.0f);
		}

		// A zero stream ID from SoundPool.play means no stream started, so the slot stays blank.
		if(streamID > 0){
			m_SePlayInf[Idx].m_Sts = SePlayInf.STS_PLAY;
			m_SePlayInf[Idx].m_SeNo = SeNo;
			m_SePlayInf[Idx].m_StreamID = streamID;
			m_SePlayInf[Idx].m_Loop = loop;
			m_SePlayInf[Idx].m_AppId = AppId;
			m_SePlayInf[Idx].m_Lvol = volL;
			m_SePlayInf[Idx].m_Rvol = volR;
			m_SePlayInf[Idx].m_Rate = 1.0f;
			// Every slot gets a fixed 10000 ms lifetime that UpDate counts down; at zero the slot
			// is freed without a stop call.
			m_SePlayInf[Idx].m_PlayTime = 10000;
			m_PlayNum++;
		}
		return AppId;
	} 

	/**
	 * Stops by fading instead of cutting. UpDate ramps the volume down over FADEOUTTIME and then
	 * stops the stream.
	 */
	void StopSe_Idx(int idx){
		m_SePlayInf[idx].m_Sts = SePlayInf.STS_FADEOUT;
		m_SePlayInf[idx].m_FadeOutTime = SePlayInf.FADEOUTTIME;
	}

	void StopSe_AppId(int AppId){
		// The first non-blank slot holding this AppId is used, and later slots with the same AppId
		// are left alone.
		int idx=-1;
		for(int i=0;i<m_CtlMax;i++){
			if(m_SePlayInf[i].m_Sts != SePlayInf.STS_BLANK && m_SePlayInf[i].m_AppId == AppId){
				idx = i;
				break;
			} 
		}	

        if(idx >= 0){
			StopSe_Idx(idx);
		}
	}

	void  StopSe_StreamID(int StreamID){
		int idx=-1;
		for(int i=0;i<m_CtlMax;i++){
			if(m_SePlayInf[i].m_StreamID == StreamID){
				idx = i;
				break;
			} 
		}	

        if(idx >= 0){
			StopSe_Idx(idx);
		}
	}

	void PauseSe_Idx(int idx){
		// Only a playing slot is paused, so a fading stream keeps fading; the PAUSE status is what
		// ResumeSeALL looks for and what SysPause and SysResume skip.
		if(m_SePlayInf[idx].m_Sts == SePlayInf.STS_PLAY){
			m_SoundPool.pause(m_SePlayInf[idx].m_StreamID);
			m_SePlayInf[idx].m_Sts = SePlayInf.STS_PAUSE;	
		}
	}

	void PauseSe_AppId(int AppId){
		int idx=-1;
		for(int i=0;i<m_CtlMax;i++){
			if(m_SePlayInf[i].m_Sts != SePlayInf.STS_BLANK && m_SePlayInf[i].m_AppId == AppId){
				idx = i;
				break;
			} 
		}	

        if(idx >= 0){
			PauseSe_Idx(idx);
		}
	}

	void ResumeSe_Idx(int idx){
		if(m_SePlayInf[idx].m_Sts == SePlayInf.STS_PAUSE){
			m_SoundPool.resume(m_SePlayInf[idx].m_StreamID);
			m_SePlayInf[idx].m_Sts = SePlayInf.STS_PLAY;	
		}
	}

	void ResumeSe_AppId(int AppId){
		int idx=-1;
		for(int i=0;i<m_CtlMax;i++){
			if(m_SePlayInf[i].m_Sts != SePlayInf.STS_BLANK && m_SePlayInf[i].m_AppId == AppId){
				idx = i;
				break;
			} 
		}	

        if(idx >= 0){
			ResumeSe_Idx(idx);
		}
	}

	void StopSeALL() {
		for(int i=0;i<m_CtlMax;i++){
			// Only playing slots start fading; paused slots stay paused, and slots already fading
			// keep their remaining fade time.
			if(m_SePlayInf[i].m_Sts == SePlayInf.STS_PLAY){
				m_SePlayInf[i].m_Sts = SePlayInf.STS_FADEOUT;
				m_SePlayInf[i].m_FadeOutTime = SePlayInf.FADEOUTTIME;
			} 
		}
	}

		void PauseSeALL() {
		for(int i=0;i<m_CtlMax;i++){
			if(m_SePlayInf[i].m_Sts == SePlayInf.STS_PLAY){
				m_SoundPool.pause(m_SePlayInf[i].m_StreamID);
				m_SePlayInf[i].m_Sts = SePlayInf.STS_PAUSE;	
			} 
		}
	}

		void ResumeSeALL() {
		for(int i=0;i<m_CtlMax;i++){
			if(m_SePlayInf[i].m_Sts == SePlayInf.STS_PAUSE){
				m_SoundPool.resume(m_SePlayInf[i].m_StreamID);
				m_SePlayInf[i].m_Sts = SePlayInf.STS_PLAY;	
			} 
		}
	}

	/**
	 * Pauses playing and fading streams without changing m_Sts, so SysResume resumes exactly the
	 * same set; m_SysPause makes repeated calls do nothing until SysResume runs.
	 */
	void SysPause(){
		if(m_SysPause == 0){
			m_SysPause = 1;
			for(int i=0;i<m_CtlMax;i++){
				if((m_SePlayInf[i].m_Sts != SePlayInf.STS_BLANK) &&
				   (m_SePlayInf[i].m_Sts != SePlayInf.STS_PAUSE) ){
					m_SoundPool.pause(m_SePlayInf[i].m_StreamID);	
				} 
			}
		}
	}

	void SysResume(){
		if(m_SysPause == 1){
			m_SysPause = 0;
			for(int i=0;i<m_CtlMax;i++){
				if((m_SePlayInf[i].m_Sts != SePlayInf.STS_BLANK) &&
				   (m_SePlayInf[i].m_Sts != SePlayInf.STS_PAUSE) ){
					m_SoundPool.resume(m_SePlayInf[i].m_StreamID);	
				} 
			}
		}
	}

	/**
	 * Frees every occupied slot at once and stops its stream with no fade.
	 */
	void SysStop(){
		for(int i=0;i<m_CtlMax;i++){
			if(m_SePlayInf[i].m_Sts != SePlayInf.STS_BLANK){
				m_SePlayInf[i].m_Sts = SePlayInf.STS_BLANK;
				m_SoundPool.stop(m_SePlayInf[i].m_StreamID);	
			}	
		}
	}

	/**
	 * time uses the same milliseconds as m_PlayTime and FADEOUTTIME and is the time since the
	 * previous call.
	 */
	int UpDate(long time){
		int PlayNum = 0;
		for(int i=0;i<m_CtlMax;i++){
			if(m_SePlayInf[i].m_Sts != SePlayInf.STS_BLANK){
				// Non-looping slots lose time from their lifetime, and PlaySe always stores loop
				// 0; paused slots count down too.
				if(m_SePlayInf[i].m_Loop == 0){	
					m_SePlayInf[i].m_PlayTime -= time;
				}
				if(m_SePlayInf[i].m_PlayTime <= 0){
					m_SePlayInf[i].m_Sts = SePlayInf.STS_BLANK;
				} else {
					if(m_SePlayInf[i].m_Sts == SePlayInf.STS_FADEOUT){
						m_SePlayInf[i].m_FadeOutTime -= time;
						if(m_SePlayInf[i].m_FadeOutTime <= 0.0f){
							m_SoundPool.stop(m_SePlayInf[i].m_StreamID);
							m_SePlayInf[i].m_Sts = SePlayInf.STS_BLANK;
						}else{
							// Volume falls on a square curve of the remaining fade time: with 125
							// of 250 ms left, rate is 0.5 and then 0.25, so a 0.8 left volume
							// plays at 0.2.
							float rate=m_SePlayInf[i].m_FadeOutTime/SePlayInf.FADEOUTTIME;
							rate = rate*rate;        //２次曲線
							m_SoundPool.setVolume(m_SePlayInf[i].m_StreamID, 
										m_SePlayInf[i].m_Lvol * rate, 
										m_SePlayInf[i].m_Rvol * rate);
						}
					}
					PlayNum++;
				}
			} 
		}
		// The recount replaces m_PlayNum, which frees room for PlaySe once slots have expired.
		m_PlayNum = PlayNum;
		return PlayNum;
	}
	
}
