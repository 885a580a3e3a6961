/*
 * Runs the game's GL render loop and, on the first surface creation of a cold start, prepares the
 * packaged data before native code takes over. It compares the asset bin.tm with a saved copy and
 * extracts bin.zip into private app files only when they differ or when dat.bin or the saved copy
 * is missing, then saves the marker. After that it initialises sound and the ad hooks and calls
 * the native create hook. Each frame copies the touch state under the renderer's lock, draws
 * natively, updates sound and forwards any pending command code. setSndMng must run before the
 * surface is created, because onSurfaceCreated uses both the activity and the sound manager.
 */
package jp.elritec.DGunsF;

import android.app.Activity;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class shdGLRenderer implements GLSurfaceView.Renderer {

	/**
	 * Set to 1 after the one-time setup, so a later onSurfaceCreated on the same renderer skips
	 * extraction and sound init but still calls the native create hook.
	 */
	private int init_f = 0;

	private int keyD = 0;
	public void set_key_data(int _keyD) {keyD = _keyD;}

	private int tap_typ0 = 0; //上タッチ状態  0:リリース  1:プレス
	private int tappos_x0 = 0; //上タッチのX座標(pixcel)
	private int tappos_y0 = 0; //上タッチのY座標(pixcel)
	private int tap_typ1 = 0; //下タッチ状態  0:リリース  1:プレス
	private int tappos_x1 = 0; //下タッチのX座標(pixcel)
	private int tappos_y1 = 0; //下タッチのY座標(pixcel)

	public int focus_f = 0; //ウィンドウフォーカス状態

	/**
	 * bin_tm_buf and bin_tm_sz are filled by chk_zip_new and written back unchanged by
	 * bin_tm_save.
	 */
	private int bin_tm_sz = 0;
	private byte bin_tm_buf[];  //assetsから読んだbin.tmの内容

	//OpenFeint共通
	private int mem_disp_f = 0; //メモリ表示関連処理を行うためのフラグ
	/**
	 * Pending command code that onDrawFrame consumes and clears; 0 means none, and opf_cmd_v1/v2
	 * are forwarded only with codes 2, 7 and 8.
	 */
	private int opf_cmd_f = 0; //OpenFeint呼び出しコマンド依頼フラグ
	private int opf_cmd_v1 = 0; //OpenFeintスコアモード
	private int opf_cmd_v2 = 0; //OpenFeintスコア値
	private Activity m_Activity;


	/**
	 * tap_typ is 1 for press, 0 for release and negative for a move, which updates only the
	 * coordinates; an idx other than 0 or 1 is ignored. If the first finger lifts, the remaining
	 * finger arrives as index 0 in move events, so it is redirected here and keeps updating slot
	 * 1.
	 */
	public synchronized void set_tap_pos(int idx,int tap_typ, float x, float y) {
		//移動時(tap_typ<0)に上タッチが離されていれば下タッチとして扱う
		if( tap_typ < 0  &&  idx == 0 && tap_typ0 == 0 ) {
			idx = 1;
		}

		if(idx==0) {
			if( tap_typ >= 0 ) tap_typ0=tap_typ;
			tappos_x0 = (int)x;
			tappos_y0 = (int)y;
		} else if(idx==1) {
			if( tap_typ >= 0 ) tap_typ1=tap_typ;
			tappos_x1 = (int)x;
			tappos_y1 = (int)y;
		}
	}

	//エラー時のアプリ終了関数
	private void app_finish() {
		cprintf("finish. "+DGunsFSub.java_err_string);
		// Clearing hot_start makes the next launch take the full cold-start path again.
		DGunsF.hot_start = 0;
		m_Activity.finish();
	}

	//=======================================
	//イベント系
	//

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		int ret;

		cprintf("onSurfaceCreated()");
		if( init_f == 0 ) {
			if( DGunsF.hot_start == 0 ) {
				// 0 means extract and save the marker, 1 means the data is unchanged, and 2 means
				// a read failed and the app finishes.
				ret = chk_zip_new();
				if( ret == 0 ) {
					//アプリ本体の展開
					ret = extractZipFiles("bin.zip");
					if( ret == 1 ) {
						app_finish();
						return;
					}

					//bin.tm(更新有無判定ファイル)を保存
					ret = bin_tm_save();
					if( ret != 0 ) {
						app_finish();
						return;
					}
				}
				else
				if( ret == 1 ) {
					//変化無しの場合は展開しない
				}
				else
				if( ret == 2 ) {
					app_finish();
					return;
				}
			}

			//サウンドマネージャーの初期化
			m_Snd.InitSnd(m_Activity);

			if( DGunsF.hot_start == 0 ) {
				DGunsFSub.shdAdInit( DGunsFSub.dir_path, DGunsFSub.sdcard_path );
			} else {
				DGunsFSub.shdAdHotstart();
			}
			init_f = 1;
		}
		// Runs on every call, including the repeat calls that skip the block above, with hot_start
		// still 0 on the first cold start.
		onNdkSurfaceCreated(DGunsFSub.dir_path,DGunsF.hot_start );
		if( DGunsF.hot_start == 0 ) DGunsF.hot_start = 1;
	}

	//画面サイズ変更時
	//入力引数:画面解像度
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		cprintf("onSurfaceChanged()");
		onNdkSurfaceChanged(width, height);
		DevInf.screen_width = width;
		DevInf.screen_height = height;
	}

	//ループ処理
	@Override
	public void onDrawFrame(GL10 gl) {
		// The touch fields are written by set_tap_pos from the view's touch handler and read here
		// on the GL thread, both under the renderer's lock, so a frame sees each touch whole.
		int t0,x0,y0,t1,x1,y1;
		synchronized(this) { t0=tap_typ0; x0=tappos_x0; y0=tappos_y0; t1=tap_typ1; x1=tappos_x1; y1=tappos_y1; }
		onNdkDrawFrame( focus_f, keyD, t0,x0,y0, t1,x1,y1 );
		// m_Snd stays null until setSndMng is called.
		if(m_Snd!=null) m_Snd.UpDate();
		if(mem_disp_f!=0) {
			mem_disp_f = 0;
		}
		// Codes 2, 7 and 8 copy the score mode and value before the request; every other code is
		// passed on alone. The flag is cleared afterwards, so each setting yields one request.
		if(opf_cmd_f!=0) {
			if(opf_cmd_f==1) {
				DGunsF.reqOpenFeintCommand( 1 );
			} else if(opf_cmd_f==2) {
				DGunsF.m_ScoreMode = opf_cmd_v1;
				DGunsF.m_ScoreValue = opf_cmd_v2;
				DGunsF.reqOpenFeintCommand( 2 );
			} else if(opf_cmd_f==7 || opf_cmd_f==8) {
				DGunsF.m_ScoreMode = opf_cmd_v1;
				DGunsF.m_ScoreValue = opf_cmd_v2;
				DGunsF.reqOpenFeintCommand( opf_cmd_f );
			} else {
				DGunsF.reqOpenFeintCommand( opf_cmd_f );
			}
			opf_cmd_f = 0;
		}

	}

	//=======================================
	//準備系
	//

	//新バイナリチェック
	//戻値: 0=新バイナリ、1:変化無し、2=読込error
	private int chk_zip_new() {
		int n2=0;
		InputStream in1,in2;
		String str1,str2;

		try {
			in1 = m_Activity.getResources().getAssets().open("zip/bin.tm");
			bin_tm_buf = new byte[in1.available()];
			bin_tm_sz = in1.read(bin_tm_buf);
			in1.close();
			str1 = new String(bin_tm_buf);
			cprintf("read1 ["+str1+"]");
		} catch (IOException e) {
			cprintf("err1 : "+e.getMessage());
			DGunsFSub.java_err_string = "File copy error! (1) "+e.getMessage();
			return 2;
		}

		try {
	    	// Only whether dat.bin opens and reads matters here; its bytes are not compared.
	    	FileInputStream ifs = m_Activity.openFileInput( "dat.bin" );
	    	byte[] lb = new byte[16];
	    	n2 = ifs.read(lb);
	    	cprintf("n2="+n2);
	    	ifs.close();
		} catch (FileNotFoundException e2) {
			//ファイルが見つからない場合は新バイナリ扱い
			return 0;
		} catch (IOException e2) {
			cprintf("err40 : "+e2.getMessage());
			DGunsFSub.java_err_string = "File copy error! (40) "+e2.getMessage();
			return 2;
		}

		try {
			File encfile2 = new File( DGunsFSub.sdsave_path + "bin.tm" );
			in2 = new FileInputStream(encfile2);

			byte[] buffer2 = new byte[in2.available()];
			n2 = in2.read(buffer2); // 読み込んだバイト数
			in2.close();
			str2 = new String(buffer2);
			cprintf("read2 ["+str2+"]");

			// Both the byte count and the decoded text must match.
			if( bin_tm_sz==n2 &&  str1.equals(str2)==true ) return 1; //変化無し
			else return 0;

		} catch (FileNotFoundException e3) {
			//bin.tmが未保存の場合は新バイナリ扱い
			return 0;
		} catch (IOException e3) {
			cprintf("err41 : "+e3.getMessage());
			DGunsFSub.java_err_string = "File copy error! (41) "+e3.getMessage();
			return 2;
		}
	}

	//更新有無チェック用bin.tmを保存する
	private int bin_tm_save() {
		OutputStream out2;
		cprintf("SAVE bin.tm");
		try {
			File dstfile = new File( DGunsFSub.sdsave_path + "bin.tm" );

			out2 = new FileOutputStream( dstfile );
			out2.write(bin_tm_buf, 0, bin_tm_sz);
			out2.close();
		} catch (IOException e) {
			cprintf("err2 : "+e.getMessage());
			DGunsFSub.java_err_string = "File copy error! (2) "+e.getMessage();
		}

		return 0;
	}

	//zip内ファイルの展開
	private int extractZipFiles(String inZipFileName) {
		cprintf("MELT bin.zip");
		try (InputStream is = m_Activity.getResources().getAssets().open("zip/bin.zip",AssetManager.ACCESS_STREAMING );
			ZipInputStream zis = new ZipInputStream(is)) {
			ZipEntry ze = zis.getNextEntry();

			int size;
			int BUFFER_SIZE = 131072;
			byte[] buffer = new byte[BUFFER_SIZE];
			while (ze != null) {
				String fileName = ze.getName();
				try (FileOutputStream fos = m_Activity.openFileOutput( fileName, Activity.MODE_PRIVATE )) {
					// read returns -1 at the end of the current entry, so this loop copies exactly
					// one file.
					while ((size = zis.read(buffer, 0, BUFFER_SIZE)) > -1) {
						fos.write(buffer, 0, size);
					}
				}
				zis.closeEntry();
				ze = zis.getNextEntry();
			}
		} catch (Exception e) {
			cprintf("err : " + e.getMessage() );
			DGunsFSub.java_err_string = "File unzip error! "+e.getMessage();
			return 1;
		}

		return 0;
	}

	private shdSndMng m_Snd=null;	//サウンドマネージャ

	//サウンドマネージャの設定
	public void setSndMng(shdSndMng snd, Activity actvt) {
		m_Snd = snd; 	//サウンドマネージャの設定
		m_Activity = actvt;
	}

	//デバッグ用printf
	public void cprintf(String str) {
		Log.d("debout",str);
	}

	/**
	 * Native hooks, called on the GL thread.
	 */
	private native void onNdkSurfaceCreated(String dir_path, int hot_start);
	private native void onNdkSurfaceChanged(int width, int height);
	private native void onNdkDrawFrame(int winfcs, int key, int tap_typ0, int tappos_x0, int tappos_y0, int tap_typ1, int tappos_x1, int tappos_y1);

}
