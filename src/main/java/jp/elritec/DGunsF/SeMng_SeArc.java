/*
 * Manages sound effects stored in one archive. initArc opens the archive, and LoadSeAll loads the
 * entries into the shared SoundPool as SE numbers 1 to m_FileNum. The play, stop and pause calls
 * map SE numbers to sound IDs through LoadSeCtl and hand off to SePlayCtl. The constructor creates
 * the pool if it is absent, and term tears down the archive, playback, loaded sounds and pool.
 */
package jp.elritec.DGunsF;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

class SeMng_SeArc {
    /**
     * Static and shared by every instance: the constructor and term reset it, and LoadSeAll sets
     * it to 1 only when gInfo.sndMngExist is still nonzero at the end.
     */
    static int s_loadEndf=0;
	protected ArcInf	m_Arc;			// アーカイバ
	protected String		m_FilePath;		// アーカイバ ファイル名

	LoadSeCtl		m_LoadSeCtl;	// SEロードCTL インスタンス
	SePlayCtl		m_SePlayCtl;	// SE再生CTL インスタンス

	protected Activity	m_Activity;

	SeMng_SeArc(){
		s_loadEndf=0;
		m_Arc = new ArcInf();		// インスタンス
		SeBase.CreateSoundPool();	// サウンドプールの作成
		m_LoadSeCtl	= new LoadSeCtl();		// インスタンス
		m_SePlayCtl	= new SePlayCtl(96);		// インスタンス
	}


	 void initArc(Activity actvt,String str,int type) {
		m_Activity		=	actvt;
		m_FilePath	=	str;
		// Type DATA opens the archive from the app's private files and any other type from assets;
		// LoadSeAll branches the same way on m_Arc.m_Type.
		if( type==ArcInf.DATA ) {
			m_Arc.ReadData(m_Activity,str);// アーカイブをオープンする
		}
		else {
			m_Arc.ReadAsset(m_Activity,str);// アーカイブをオープンする
		}
	}

	void	term(){
		s_loadEndf=0;

		m_Arc.term();
		m_SePlayCtl.term();			// SE再生CTL
		m_LoadSeCtl.term( );		// SEロードCTL インスタンス

		// The pool is released last because LoadSeCtl.term unloads through m_SoundPool, which
		// would be null if it were released first.
		SeBase.ReleaseSoundPool();	// サウンドプールの解放
	}

	//=============================================================//
	// 説明： すべての SE を最大数まで読み込む
	//=============================================================//
	int LoadSeAll( ){

		int		i;

		// ここで本当に読み込む
		if((m_Arc.m_FileNum + 1) < m_LoadSeCtl.GetSOUNDPOOL_MAX()) {

			// Loading is tried only when m_FileNum + 1 is below 255. For example, 253 entries
			// load, while 254 are skipped without a log and s_loadEndf is still set to 1.
			try {

					if(m_Arc.m_Type==ArcInf.DATA){
						FileInputStream is = m_Activity.openFileInput(m_FilePath);
						FileDescriptor fd=is.getFD();

						// SE numbers start at 1 and run through m_FileNum inclusive, and each
						// one's offset and size come from the archive by that number.
						for( i = 1; i < m_Arc.m_FileNum + 1; ++i ) { // Se番号 1 から
							long o=m_Arc.GetOfs(i);
							long s=m_Arc.GetSize(i);

							m_LoadSeCtl.LoadData(i,fd, o,s);
							// Checked after each load, so an absent sound manager stops the loop
							// early and the check after it calls term.
							if(gInfo.sndMngExist==0)break;
						}
						is.close();
					}
					else{
						AssetFileDescriptor assetFileDescriptor=m_Arc.m_Activity.getAssets().openFd(m_FilePath);
						for( i = 1; i < m_Arc.m_FileNum + 1; ++i ) { // Se番号 1 から
							long o=m_Arc.GetOfs(i);
							long s=m_Arc.GetSize(i);

							m_LoadSeCtl.LoadAsset(i,assetFileDescriptor, o,s);
							if(gInfo.sndMngExist==0)break;
						}
						assetFileDescriptor.close();

					}
				}catch(IOException e){
					// An IOException abandons the remaining entries, and the code then falls
					// through to the flag check below.
					Log.d("TEST ERR:",e.getMessage());
					e.printStackTrace();
			}


		}

		if(gInfo.sndMngExist==0){
            term();
		}else{
			s_loadEndf=1;
		}

		// Always returns 0, whether loading ran, was skipped or failed.
		return 0;
	}
	//=============================================================//
	// 説明：特定番号のSE を再生する
	//	引数：　AppID コールした場所の識別ID(重複してしまった場合には同じSEのコントロールが互いにできなくなる)
    //			Se番号
    //			左音量
    //			右音量
    //			ループフラグ
	//=============================================================//
	int PlaySe(int AppId,	// コールした場所の識別ID
						  int SeNo,	//Se番号
						  float volL,// 左音量
						  float volR,// 右音量
						  int loopf
	)
	{
		int	soundID;

		// GetSoundId returns -1 when the SE number is not loaded, and that -1 is passed on to
		// SePlayCtl unchanged.
		soundID = m_LoadSeCtl.GetSoundId( SeNo );

		return m_SePlayCtl.PlaySe(soundID,AppId, SeNo, volL,volR,loopf);
	}

	//=============================================================//
	// 説明：AppID の発声をすべて中断する
	//	引数：　AppID コールした場所の識別ID(重複してしまった場合には同じSEのコントロールが互いにできなくなる)
	//=============================================================//
	void	StopSe(int AppId )		//	AppID コールした場所の識別ID
	{
		// Affects only the voices started under this AppId, so callers that share an AppId also
		// share control of their voices.
		m_SePlayCtl.StopSe_AppId(AppId);
	}

	//=============================================================//
	// 説明：AppID の発声をすべてポーズする
	//	引数：　AppID コールした場所の識別ID(重複してしまった場合には同じSEのコントロールが互いにできなくなる)
	//=============================================================//
	void	PauseSe(int AppId )		//	AppID コールした場所の識別ID
	{
		m_SePlayCtl.PauseSe_AppId(AppId);
	}

	//=============================================================//
	// 説明：AppID の発声をすべて復帰する
	//	引数：　AppID コールした場所の識別ID(重複してしまった場合には同じSEのコントロールが互いにできなくなる)
	//=============================================================//
	void	ResumeSe(int AppId )		//	AppID コールした場所の識別ID
	{
		m_SePlayCtl.ResumeSe_AppId(AppId);
	}


	//=============================================================//
	// 説明：すべての発声をすべて止める
	//=============================================================//
	void	StopSeAll( )
	{
		m_SePlayCtl.StopSeALL();
	}

	//=============================================================//
	// 説明：すべての発声をポーズする
	//=============================================================//
	void	PauseSeAll( )
	{
		m_SePlayCtl.PauseSeALL();
	}
	//=============================================================//
	// 説明：すべての発声を復帰する
	//=============================================================//
	void	ResumeSeAll( )
	{
		m_SePlayCtl.ResumeSeALL();
	}

	//=============================================================//
	// 説明：すべての発声をポーズする
	//=============================================================//
	void	SysPause( )
	{
		m_SePlayCtl.SysPause();
	}
	//=============================================================//
	// 説明：すべての発声を復帰する
	//=============================================================//
	void	SysResume( )
	{
		m_SePlayCtl.SysResume();
	}
	//=============================================================//
	// 説明：すべての発声を止める
	//=============================================================//
	void	SysStop( )
	{
		m_SePlayCtl.SysStop();
	}


	//=============================================================//
	// 説明： SE再生管理の UpDate
	//=============================================================//
	int UpDate(long time)
	{
	  // Returns SePlayCtl's count, which JavaSndMng keeps as m_SePlayNum.
	  return m_SePlayCtl.UpDate(time);
	}



}
