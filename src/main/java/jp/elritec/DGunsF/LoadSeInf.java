package jp.elritec.DGunsF;

/**
 * One load slot: m_State 0 empty, 1 loaded, with the SE number and SoundPool id.
 */
class LoadSeInf {
	int	m_SeNo;	// SE番号
	int	m_State;				// このロード領域のステート
	int	m_soundID;				// 渡り部屋に ソングID登録

}
