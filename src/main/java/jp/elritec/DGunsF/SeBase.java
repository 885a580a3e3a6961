/*
 * Keeps one static SoundPool, with up to 255 streams on the music stream, shared by every SE
 * class. CreateSoundPool builds it only when it is absent, and ReleaseSoundPool clears the
 * reference so the pool can be built again.
 */
package jp.elritec.DGunsF;

import android.media.AudioManager;
import android.media.SoundPool;

class SeBase {
	// SE情報
	static final int	SOUNDPOOL_MAX=	255;		// 最大同時発声数(Mdxも含めて)

	static SoundPool m_SoundPool=null;
	int	GetSOUNDPOOL_MAX(){return SOUNDPOOL_MAX;}

	//=============================================================//
	// 説明：サウンドプールの解放
	//=============================================================//
	static void	ReleaseSoundPool(){

		if(m_SoundPool!=null){
			m_SoundPool.release();
			m_SoundPool=null;
		}
	}
	//=============================================================//
	// 説明：サウンドプールの作成
	//=============================================================//
	static void	CreateSoundPool(){

		if(m_SoundPool==null){
			m_SoundPool=new SoundPool(SOUNDPOOL_MAX, AudioManager.STREAM_MUSIC,0);
		}
	}

}
