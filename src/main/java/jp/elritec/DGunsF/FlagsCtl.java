package jp.elritec.DGunsF;

/**
 * Packed bit set: flag No lives in byte No/8 at bit No%8.
 */
class FlagsCtl {
	int m_FlagNum;	//フラグ数
	byte[] m_FlagBuff;

	FlagsCtl(int FlagNum){

		// 変数初期化
		m_FlagNum		=	FlagNum;

		//フラグ領域 の確保と，初期化
		int		ByteNum	=	(m_FlagNum + 7) / 8;
        m_FlagBuff = new byte[ByteNum];
		for (int i = 0; i < ByteNum; i++) {
			m_FlagBuff[i] = 0x00;
		}

	}


	//= SetFlagValue =============================================================//
	// 説明：指定の番号のフラグを 1 にセットする
	//============================================================================//
	void	SetFlag( int No)				//	Setするフラグ番号
	{
		// A negative No, or one at or past the array's bit count, throws
		// ArrayIndexOutOfBoundsException. For example, No=10 gives idx 1 and bit 0x04.
		int		idx		=	No / 8;		// 0 - (m_FlagNum+7/8) :すべての配列の番号
		byte	bit	=   (byte)(1<<  (No % 8));	// フラグ領域
		m_FlagBuff[idx] |= bit;				// フラグをセット
	}


	//= ClrFlagValue =============================================================//
	// 説明：指定の番号のフラグを 0 にクリアする
	//============================================================================//
	void	ClrFlag( int No)				//	Clrするフラグ番号
	{
		int		idx		=	No / 8;		// 0 - (m_FlagNum+7/8) :すべての配列の番号
		// Mask with every bit set except the target, e.g. No=3 gives ~0x08 = 0xF7.
		byte	bit	=	(byte)~(1 << (No % 8));	// フラグ領域
		m_FlagBuff[idx] &= bit;								// フラグをクリア
	}


	//=============================================================================//
	// 説明：指定の番号のフラグを調べる
	//	return:	フラグが立っていたらtrue、立っていなかったらfalse
	//	 引数:	指定番号フラグ No: 指定したいフラグ番号 No に 0 - (No数-1)
	//============================================================================//
	boolean	ChkFlag( int No)	//	チェックしたいフラグ番号
	{
		int	idx		=	No / 8;		// 0 - (m_FlagNum+7/8) :すべての配列の番号
		byte	bit	=	(byte)(1<<  (No % 8));	// フラグ領域
		return( (m_FlagBuff[idx] & bit) !=  0 ); // フラグが立っていれば true、立っていなければ false
	}



}
