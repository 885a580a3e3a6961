package jp.elritec.DGunsF;

import android.content.res.AssetFileDescriptor;
import android.util.Log;

import java.io.FileDescriptor;

/**
 * Tracks up to SOUNDPOOL_MAX loaded SEs in the shared SoundPool; the table and count are static,
 * shared by every instance.
 */
class LoadSeCtl extends SeBase {


	static int	m_Entry_num			= 0;
	static LoadSeInf[] m_LoadSeInf = null;			// 読み込んだ SE の情報


	LoadSeCtl(){
	}

	//= Init =============================================================////
	// 説明：変数初期化
	//============================================================////
	static void		init()
	{
		m_Entry_num			= 0;
		// Resets all slots to empty and the count to 0; the static block below runs it once at
		// class load.
		m_LoadSeInf = new LoadSeInf[SOUNDPOOL_MAX];

		for(int i=0;i<SOUNDPOOL_MAX;i++){
			m_LoadSeInf[i]=new LoadSeInf();
			m_LoadSeInf[i].m_State=0;
		}
	}

	static	{init();}

	//= UnInit =============================================================////
	// 説明：読み込んでいるSEをすべて外して登録数を戻す
	//============================================================////
	void		term()
	{UnLoadAll();
		// The count is reset here, since UnLoadAll only empties slots.
		m_Entry_num		=	0;
	}


	//============================//
	// 説明：空いている渡り部屋の配列番号を検索
	//	 return	 空いている渡り部屋の配列番号
	//============================////
	protected int GetBlankIdx(){
		// Returns -1 once the count reaches SOUNDPOOL_MAX or no slot has state 0.
		if(m_Entry_num<SOUNDPOOL_MAX){
			for(int i=0;i<SOUNDPOOL_MAX;i++){
				if(m_LoadSeInf[i].m_State==0)
				   return i;
			}
		}
		return -1;
	}


	//============================SE//
	// 説明：SEの読み込み(アセット)
	//	 return	 このSEのSoundID
	//  @parm  SeNo SeNumber:SEの総合番号
	//		   fd SE:データー
	//		   ofs オフセット
	//		   sz 容量
	//============================SE////
	int LoadAsset(int SeNo,		// SeNumber:SEの総合番号
			  		   AssetFileDescriptor fd,// SE:データー
			  		   long ofs,
			  		   long sz							// 容量
	)
	{
		int	Idx;
		int sID=0;

		// 空いている渡り部屋 を検索
		Idx=GetBlankIdx();

			if(Idx>=0){
				// The archive offset is relative to the asset's start, e.g. start 4096 plus ofs
				// 128 reads from 4224.
				sID=m_SoundPool.load(fd.getFileDescriptor(), fd.getStartOffset()+ofs,sz, 1);


					// SoundPool.load returns 0 on failure; nothing is recorded and 0 is returned.
					if(sID!=0){
						m_LoadSeInf[m_Entry_num].m_State=1;			// 読み込み済み にする


						m_LoadSeInf[m_Entry_num].m_SeNo= SeNo;	// この SE番号 を登録
						m_LoadSeInf[m_Entry_num].m_soundID=sID;	// 渡り部屋に ソングID登録

						m_Entry_num++;			// エントリーSE数をアップ
					}
		}

		if(sID==0){
			Log.d("TEST :","Se\ufffd\ufffd\ufffd[\ufffdh\ufffdG\ufffd\ufffd\ufffd[");
		}

		return sID;
	}
	//============================SE//
	// 説明：SEの読み込み(ファイル)
	//	 return	 このSEのSoundID
	//  @parm  SeNo SeNumber:SEの総合番号
	//		   fd SE:データー
	//		   ofs オフセット
	//		   sz 容量
	//============================SE////
	int LoadData(int SeNo,		// SeNumber:SEの総合番号

				  FileDescriptor fd,// SE:データー
				  long ofs,
			  		   long sz							// 容量
	)
	{
		int	Idx;
		int sID=0;

		// 空いている渡り部屋 を検索
		Idx=GetBlankIdx();

			if(Idx>=0){
				// Here ofs is used as an absolute position in the file.
				sID=m_SoundPool.load(fd, ofs,sz, 1);


					if(sID!=0){
						m_LoadSeInf[m_Entry_num].m_State=1;			// 読み込み済み にする


						m_LoadSeInf[m_Entry_num].m_SeNo= SeNo;	// この SE番号 を登録
						m_LoadSeInf[m_Entry_num].m_soundID=sID;	// 渡り部屋に ソングID登録

						m_Entry_num++;			// エントリーSE数をアップ
					}
		}

		if(sID==0){
			Log.d("TEST :","Se\ufffd\ufffd\ufffd[\ufffdh\ufffdG\ufffd\ufffd\ufffd[");
		}

		return sID;
	}

	//============================//
	// 説明：読み込んでいるSEをすべて外す
	//============================////
	void	UnLoadAll()
	{

		// 渡り部屋をすべて調べる
		for( int i = 0; i < SOUNDPOOL_MAX; ++i )
		{

			// Only loaded slots are unloaded; each is marked empty before its sound is released.
			if( m_LoadSeInf[i].m_State==1 ) {	// 何か読み込まれている渡り部屋だったら
				m_LoadSeInf[i].m_State=0;				// 読み込み初期状態に
				m_SoundPool.unload(m_LoadSeInf[i].m_soundID);
			}
		}
	}


	//============================SoundID//
	// 説明：SoundID 取得
	//============================SoundID////
	int	GetSoundId(int SeNo)		//	SeNo:SE番号
	{
		// The first loaded slot with a matching SeNo wins; -1 means that SE is not loaded.
		for( int i = 0; i < SOUNDPOOL_MAX; ++i ) {
			if( (m_LoadSeInf[i].m_State == 1) && (m_LoadSeInf[i].m_SeNo == SeNo) ) {	// 番号 が一致する渡り部屋だったら
				return m_LoadSeInf[i].m_soundID;				// 渡し
			}
		}
		return -1;
	}

}
