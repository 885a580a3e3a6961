/*
 * Bridges to the native library java_sndif, and loadlib must run before any native method is
 * called. Analyze pulls the pending command list from native code and hands it to SndCmd.Analyze
 * when the list holds more than its length element.
 */
package jp.elritec.DGunsF;

class SndNvIf {

	static final int NvMes_ClrSts = 0;
	static final int NvMes_MODE = 1;
	static final int NvMes_RANKINGDLG_STS = 2;
	static final int NvMes_SCREENSHOTDLG_STS = 3;

	static final int MODE_SHADE = 100;
	static final int MODE_GREE_00 =	200;
	static final int MODE_GREE_01 =	201;

	static int m_TestGree = 0;

	void term(){
		//none
	}

	static int Analyze(){
		
		//コマンドリスト読み込み
		int[] CmdList = NvGetCmdListNum();

		//データ数取得
		int num = CmdList[0];
		// A length of 1 or less means the list holds only its length, so nothing is dispatched.
		if(num <= 1){
			return num;
		}

		//コマンド振り分け
		SndCmd.Analyze(CmdList);

		//デバッグ用カウンタ
		m_TestGree++;
		if(m_TestGree == 10){
			m_TestGree = 11;
		}
		if(m_TestGree == 20){
			m_TestGree = 21;
		}

		return num;
	}

	public static void loadlib(){ 
		System.loadLibrary("java_sndif");
	}

	public static void StsInit(){
		SendMesNv(NvMes_ClrSts, 0);
	}
	public static void SendMesNv(int msg, int prm){
		NvSendMsg(msg, prm);
	}

	public static native int  NvSendMsg(int msg, int prm);

	public static native int[]  NvGetCmdListNum();

	public static native int  NvGetCmdNum();

	private static native int  NvInitCmdLst();

	public static void InitList(){
		NvInitCmdLst();
	}	

// テスト用ソース

	static native int  NvTest(int mode, int value);
}
