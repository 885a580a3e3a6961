/*
 * Decodes a flat int command list and dispatches each command to the BGM or SE manager stored by
 * SetSoundMng, which must be called before Analyze. Element 0 holds the list length, and each
 * command is an opcode followed by a fixed number of int parameters. Each handler reads its
 * parameters from idx+1 onward and returns the index of the next opcode. SE commands are ignored
 * while SeMng_SeArc.s_loadEndf is zero, though their parameters are still skipped. Opcodes from
 * 1000 to 1100 go to DGunsF.reqNativeCommand, which must likewise return the next index.
 */
package jp.elritec.DGunsF;

class SndCmd {
	//Mng
	protected static BgmMng_BgmArc m_BgmMng = null;
	protected static SeMng_SeArc m_SeMng = null;

	/**
	 * Stores the managers in static fields shared by all handlers.
	 */
	static void SetSoundMng(BgmMng_BgmArc Bgm, SeMng_SeArc Se){
		m_BgmMng = Bgm;
		m_SeMng = Se;
	}

	//設定数
	static final int SYSCMD_SIZE = 1;

	//設定コマンド群
	static final int REQGREE_TOP = 1000;
	/**
	 * Inclusive upper bound: Analyze sends any opcode from REQGREE_TOP to REQGREE_END to
	 * DGunsF.reqNativeCommand.
	 */
	static final int REQGREE_END = 1100;

	//BGM再生群 
	static final int BGMCMD_PLAY = 101;
	static final int BGMCMD_STOP = 102;
	static final int BGMCMD_FADEOUT = 103;
	static final int BGMCMD_PAUSE = 104;
	static final int BGMCMD_RESUME = 105;
	static final int BGMCMD_ALLSTOP = 106;
	static final int BGMCMD_ALLPAUSE = 107;
	static final int BGMCMD_ALLRESUME = 108;

	//SE再生群
	private static final int SECMD_PLAY = 201;
	static final int SECMD_STOP = 202;
	static final int SECMD_PAUSE = 203;
	static final int SECMD_RESUME = 204;
	static final int SECMD_ALLSTOP = 205;
	static final int SECMD_ALLPAUSE = 206;
	static final int SECMD_ALLRESUME = 207;

	/**
	 * Layout is opcode, channel, BGM number and loop flag; with the opcode at idx 1, the
	 * parameters are at 2, 3 and 4, and the next opcode is at 5.
	 */
	static int BGMCMD_Play(int[] CmdList, int idx){
		int idx_ch = idx+1 + 0;		//Ch
		int idx_BgmNo = idx+1 + 1;		//BgmNo
		int idx_Loop = idx+1 + 2;		//Loop

		//コマンド処理
		int sz = idx+1 + 3;		//全コマンドサイズ

		boolean bLoop = true;
		// Any nonzero loop value means loop.
		if(CmdList[idx_Loop] == 0){
			bLoop = false;
		}

		m_BgmMng.BgmPlay(CmdList[idx_ch], CmdList[idx_BgmNo], bLoop); 

		return sz;
	}

	static int BGMCMD_Stop(int[] CmdList, int idx){
		int ch = idx+1 + 0;		//Ch

		//コマンド処理
		int sz = idx+1 + 1;		//全コマンドサイズ

		m_BgmMng.BgmStop(CmdList[ch]); 

		return sz;
	}

	/**
	 * Takes a channel and a duration in milliseconds, so the command spans three ints.
	 */
	static int BGMCMD_FadeOut(int[] CmdList, int idx){
		int ch = idx+1 + 0;		//Ch

		int time = idx+1 + 1;		//時間(ms)

		//コマンド処理
		int sz = idx+1 + 2;		//全コマンドサイズ

		m_BgmMng.BgmFadeT(CmdList[time], CmdList[ch], 0.0f, 0.0f, 2); 

		return sz;
	}

	static int BGMCMD_Pause(int[] CmdList, int idx){
		int ch = idx+1 + 0;		//Ch

		//コマンド処理
		int sz = idx+1 + 1;		//全コマンドサイズ

		m_BgmMng.BgmPause(CmdList[ch]); 

		return sz;
	}

	static int BGMCMD_Resume(int[] CmdList, int idx){
		int ch = idx+1 + 0;		//Ch

		//コマンド処理
		int sz = idx+1 + 1;		//全コマンドサイズ

		m_BgmMng.BgmResume(CmdList[ch]); 

		return sz;
	}

	/**
	 * Opcode only, so the next command starts right after it.
	 */
	static int BGMCMD_AllStop(int[] CmdList, int idx){
		//コマンド処理
		int sz = idx+1 + 0;		//全コマンドサイズ

		m_BgmMng.BgmAllStop(); 

		return sz;
	}

	static int BGMCMD_AllPause(int[] CmdList, int idx){
		//コマンド処理
		int sz = idx+1 + 0;		//全コマンドサイズ

		m_BgmMng.BgmAllPause(); 

		return sz;
	}

	static int BGMCMD_AllResume(int[] CmdList, int idx){
		//コマンド処理
		int sz = idx+1 + 0;		//全コマンドサイズ

		m_BgmMng.BgmAllResume(); 

		return sz;
	}

	/**
	 * Layout is opcode, AppId, SE number, left volume, right volume and loop flag, six ints in
	 * all. Volumes are sent in thousandths, so 500 becomes 0.5f and 1000 becomes 1.0f.
	 */
	static int SECMD_Play(int[] CmdList, int idx){
		int idx_AppId = idx+1 + 0;		//AppId
		int idx_SeNo = idx+1 + 1;		//SeNo
		int idx_volL = idx+1 + 2;		//volL
		int idx_volR = idx+1 + 3;		//volR
		int idx_loopf = idx+1 + 4;		//loopf

		//コマンド処理
		int sz = idx+1 + 5;		//全コマンドサイズ

		// Until SE loading has finished the command is ignored, but sz is still returned so that
		// parsing stays aligned.
		if(SeMng_SeArc.s_loadEndf != 0){
			m_SeMng.PlaySe( CmdList[idx_AppId], 
					CmdList[idx_SeNo], 
					CmdList[idx_volL]/1000.0f, 
					CmdList[idx_volR]/1000.0f, 
					CmdList[idx_loopf]
				); 
		}	
		return sz;
	}

	static int SECMD_Stop(int[] CmdList, int idx){
		int idx_AppId = idx+1 + 0;		//AppId

		//コマンド処理
		int sz = idx+1 + 1;		//全コマンドサイズ

		if(SeMng_SeArc.s_loadEndf != 0){
			m_SeMng.StopSe(CmdList[idx_AppId]); 
		}	

		return sz;
	}

	static int SECMD_Pause(int[] CmdList, int idx){
		int idx_AppId = idx+1 + 0;		//AppId

		//コマンド処理
		int sz = idx+1 + 1;		//全コマンドサイズ

		if(SeMng_SeArc.s_loadEndf != 0){
			m_SeMng.PauseSe(CmdList[idx_AppId]); 
		}	

		return sz;
	}

	static int SECMD_Resume(int[] CmdList, int idx){
		int idx_AppId = idx+1 + 0;		//AppId

		//コマンド処理
		int sz = idx+1 + 1;		//全コマンドサイズ

		if(SeMng_SeArc.s_loadEndf != 0){
			m_SeMng.ResumeSe(CmdList[idx_AppId]);
		}
	 
		return sz;
	}

	/**
	 * These SE all-commands return idx+2, so the encoded list carries one int after the opcode
	 * that is never read.
	 */
	static int SECMD_AllStop(int[] CmdList, int idx){
		//コマンド処理
		int sz = idx+1 + 1;		//全コマンドサイズ

		if(SeMng_SeArc.s_loadEndf != 0){
			m_SeMng.StopSeAll();
		}

		return sz;
	}

	static int SECMD_AllPause(int[] CmdList, int idx){
		//コマンド処理
		int sz = idx+1 + 1;		//全コマンドサイズ

		if(SeMng_SeArc.s_loadEndf != 0){
			m_SeMng.PauseSeAll();
		}

		return sz;
	}

	static int SECMD_AllResume(int[] CmdList, int idx){
		//コマンド処理
		int sz = idx+1 + 1;		//全コマンドサイズ

		if(SeMng_SeArc.s_loadEndf != 0){
			m_SeMng.ResumeSeAll();
		}

		return sz;
	}
/***********************************************/
/*コマンドリスト解析                            */
/*引数                                         */
//int[] CmdList		コマンドリスト
/*戻り                                         */
//int				データ数(CmdList[0])
/***********************************************/
	static int Analyze(int[] CmdList){
		//コマンド処理・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・
		int idx;
		// Element 0 is the total int count, including itself, so a value of 1 or less means there
		// are no commands.
		int num = CmdList[0];
		if(num <= 1){
			return num;	
		}

		idx=1;
		// Each case replaces idx with the handler's return value, so a handler that miscounts its
		// parameters misaligns every command after it.
		while(idx < num){
			switch(CmdList[idx]){
				case BGMCMD_PLAY :
					idx = BGMCMD_Play(CmdList, idx);		//BGM再生
					break;

				case BGMCMD_STOP :
					idx = BGMCMD_Stop(CmdList, idx);		//BGM停止
					break;

				case BGMCMD_FADEOUT :
					idx = BGMCMD_FadeOut(CmdList, idx);	//BGMフェードアウト
					break;

				case BGMCMD_PAUSE :
					idx = BGMCMD_Pause(CmdList, idx);		//BGMポーズ
					break;

				case BGMCMD_RESUME :
					idx = BGMCMD_Resume(CmdList, idx);	//BGMレジューム
					break;

				case BGMCMD_ALLSTOP :
					idx = BGMCMD_AllStop(CmdList, idx);	//全BGM停止
					break;

				case BGMCMD_ALLPAUSE :
					idx = BGMCMD_AllPause(CmdList, idx); 	//全BGMポーズ
					break;

				case BGMCMD_ALLRESUME :
					idx = BGMCMD_AllResume(CmdList, idx);	//全BGMレジューム
					break;

				case SECMD_PLAY :
					idx = SECMD_Play(CmdList, idx);	//SE再生
					break;

				case SECMD_STOP :
					idx = SECMD_Stop(CmdList, idx);	//SE停止
					break;

				case SECMD_PAUSE :
					idx = SECMD_Pause(CmdList, idx);	//SEポーズ
					break;

				case SECMD_RESUME :
					idx = SECMD_Resume(CmdList, idx);	//SEレジューム
					break;

				case SECMD_ALLSTOP :
					idx = SECMD_AllStop(CmdList, idx); 	//全SE停止
					break;

				case SECMD_ALLPAUSE :
					idx = SECMD_AllPause(CmdList, idx); 	//全SEポーズ
					break;

				case SECMD_ALLRESUME :
					idx = SECMD_AllResume(CmdList, idx);	//全SEレジューム
					break;

				// Unknown opcodes outside the native range are skipped one int at a time.
				default:
					if( (REQGREE_TOP <= CmdList[idx])
					 &&
					    (CmdList[idx] <= REQGREE_END) ){
						idx = DGunsF.reqNativeCommand(CmdList, idx); 
					}else{
						++idx;
					}
					break;
			}	
		}	
		// Returns the length from element 0, not the number of commands run.
		return num;
	}

}
