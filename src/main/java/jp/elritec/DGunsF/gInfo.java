/*
 * Holds one static int, shared program-wide, recording whether sound is present.
 */
package jp.elritec.DGunsF;

/*************************************************************************

	Description  : 共通変数

**************************************************************************/
class gInfo{ 
	public static int 	sndMngExist = 0;	// サウンドがあるかの情報
}
