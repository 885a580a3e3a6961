/*
 * Sound manager that loads bgm.bin and se.bin, loads sound effects on a background task and feeds
 * the base class elapsed-time updates. It also forwards focus changes only when the state flips.
 * gInfo.sndMngExist marks whether it currently exists.
 */
package jp.elritec.DGunsF;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

class shdSndMng extends JavaSndMng {
   private long m_Time;
   private boolean focus_f=false;
   private boolean m_init_f=false; //SEの読み込みが完了していればtrue

   //コンストラクタ
   shdSndMng() {
	   focus_f=false;
	   //サウンドマネージャーが生成された事を保存
	   gInfo.sndMngExist = 1;
   }

   public void InitSnd(Activity atv) {
	   String bgmfile = "bgm.bin";
	   String sefile = "se.bin";
	   SetUp(atv,bgmfile,sefile);

		//Seの読み込み処理(非同期ロード)
		AsyncLoadTask task = new AsyncLoadTask();
		task.execute();

		//時間設定
		m_Time = -1;
   }

   public void onDestroy() {
       if( m_init_f ) {
           cprintf("shdSndMng onDestroy");
           m_init_f = false;
       }
       term();
       gInfo.sndMngExist = 0;
   }

   @Override
   public void onWindowFocusChanged( boolean hasWindowFocus ) {
       // Repeated notices of the same state never reach the base class.
       if( hasWindowFocus ) {
           if( focus_f==false ) {
               cprintf("snd onWindowFocusChanged(1)");
               focus_f=true;
               super.onWindowFocusChanged(true);
           }
       } else {
           if( focus_f ) {
               cprintf("snd onWindowFocusChanged(0)");
               focus_f=false;
               super.onWindowFocusChanged(false);
           }
       }
   }

   //サウンドの更新
   public void  UpDate() {
       long sub_val,time;

       time = System.currentTimeMillis();
       sub_val = time-m_Time;
       // A call 5 ms after the last update does nothing and keeps m_Time, so the gap builds up. A
       // 20 ms gap passes 20, and a 3 s pause passes 1000.
       if( sub_val> 7 ) {
           if( sub_val > 1000 ) sub_val = 1000;
           UpDate(sub_val);
           m_Time = time;
       }
   }

   //デバッグ用printf
   public void cprintf(String str) {
	   Log.d("debout",str);
   }

   class AsyncLoadTask extends AsyncTask<Void, Void, String> {

	    //バックグラウンド処理
        @Override
        protected String doInBackground(Void... arg0) {
        	String str = " ";
        	cprintf("AsyncLoadTask : Thread Start");

        	//Seのロード
        	m_SeMng.LoadSeAll();

        	// 初期化を行った事を保存
        	m_init_f = true;
    		cprintf("AsyncLoadTask : end");
    		return str;
        }

   }

}
