/*
 * Reads four bytes from idx as a little-endian int, so the bytes 01 02 03 04 give 0x04030201.
 */
package jp.elritec.DGunsF;

/*
リバーズ系 共通
★endianの違い(intel,mac,arm->little,power,mot->big)を吸収する
*/

class Revers {

	public Revers(){            //コンストラクタ
	}


	public static int Rev32( byte[] src ,int idx ){

		int		dat0, dat1, dat2, dat3;

		// byte[]をint型に変換して返してあげる

		dat0 = src[idx+0] & 0xff;
		dat1 = src[idx+1] & 0xff;
		dat2 = src[idx+2] & 0xff;
		dat3 = src[idx+3] & 0xff;

		return (dat3<<24)+(dat2<<16)+(dat1<<8)+(dat0<<0);	// return リバーズ後の int型変数
	}

}
