/*
 * Bridges an Android activity to the native shd_lib engine: the libraries load when the class
 * loads, construction sets up paths and sound, and lifecycle, focus and key events are forwarded
 * to the renderer and sound manager. On a cold start (DGunsF.hot_start == 0), init also runs the
 * native global init with the language string and computes the private and external save
 * directories. On a restart, those static paths keep their earlier values. Handled keys are kept
 * as a bit mask in keyD, and the whole mask is pushed to the renderer on each press or release.
 */
package jp.elritec.DGunsF;

import android.app.Activity;
import android.app.ProgressDialog;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;

import java.io.File;

public class DGunsFSub {


		private String title_bar_str="Destroy Gunners F";


		/**
		 * Bit mask of held keys: 0x01 is Menu and 0x02 is Camera.
		 */
		private int keyD=0;

        public static native void shdAdInit(String dpath, String extPath);
        public static native void shdAdHotstart();
        public static native void shdAdGlobalInit(String lang);


		// アプリ情報
		public static String sdcard_path;
		public static String sdsave_path;
		public static String java_err_string;


	    static{
	        // The static block runs before any constructor, so both native libraries are present
	        // before the first native call in init.
	        System.loadLibrary("shd_lib");
	        SndNvIf.loadlib();
	    }

		Activity	 m_Activity;
		shdGLRenderer m_Renderer;
		GLSurfaceView m_View;
	    ProgressDialog progressDialog;
	    shdSndMng m_Snd;
		/**
		 * Static and set only on a cold start, so it keeps its earlier value across restarts.
		 */
		public static  String	dir_path;




		DGunsFSub(Activity Acti, GLSurfaceView view, shdGLRenderer Render,int plt_mode) {
			init(Acti, view, Render,plt_mode);
		}

		public void SetTitleBarStr(String str) {
			title_bar_str=str;
		}
		public void init(Activity Acti, GLSurfaceView view, shdGLRenderer Render,int plt_mode) {

			SndNvIf.StsInit();
			SndNvIf.SendMesNv(SndNvIf.NvMes_MODE,plt_mode);

			if(DGunsF.hot_start == 0)
			{
				shdAdGlobalInit(Acti.getString(R.string.lang_flag));
			}

			m_Activity = Acti;
			m_View = view;
			m_Renderer = Render;

			if(DGunsF.hot_start == 0)
			{
				cprintf(" ");
				cprintf("------- start shdLib ---------");
				cprintf("android ver " + Build.VERSION.RELEASE);
			}
			else
			{
				cprintf(" ");
				cprintf("------- Restart shdLib ---------");
			}


		    if(DGunsF.hot_start == 0)
		    {

		        // Built by hand from the package name, for example "/data/data/<package>/files/".
		        dir_path = "/data/data/"+m_Activity.getPackageName()+"/files/";

		        File ExternalStorageDirectory = Environment.getExternalStorageDirectory();

		        sdcard_path = ExternalStorageDirectory.getPath();
		        cprintf("sdcard_path=["+sdcard_path+"]");
		        // For example, an sdcard path of "/sdcard" gives "/sdcard/data/<package>/", and
		        // the directory plus any missing parents are created below.
		        sdsave_path = sdcard_path + "/data/"+m_Activity.getPackageName()+"/";


		        {
		            File d=new File(sdsave_path);
		            if(d.exists()==false){
		            	cprintf("make dir ["+sdsave_path+"]");
		                d.mkdirs();
		            }
		        }

		    }

	        // A new sound manager is made on every init, cold or restart, and handed to the
	        // renderer together with the activity.
	        m_Snd = new shdSndMng();
			m_Renderer.setSndMng( m_Snd , m_Activity);


		}

		public  void onDestroy() {

	        m_Snd.onDestroy();
			// The renderer is detached only after the sound manager has shut down.
			m_Renderer.setSndMng( null , null);

			cprintf( "------- end shdLib ---------");
		}



	    /**
	     * Sound is paused before the view, and onResume reverses that order.
	     */
	    protected void onPause() {
			m_Snd.onWindowFocusChanged(false);
			m_View.onPause();
	    }

	    protected void onResume() {
			m_View.onResume();
			m_Snd.onWindowFocusChanged(true);

	    }

		public void onWindowFocusChanged(boolean hasWindowFocus) {
			m_Renderer.focus_f = hasWindowFocus? 1:0;
			m_Snd.onWindowFocusChanged( hasWindowFocus);
		}

		public boolean dispatchKeyEvent(KeyEvent event)
		{
		    int type=0;
		    boolean decide=true;
		    int  key_mask=0;

		    // Actions other than down or up leave type at 0, so a handled key leaves keyD
		    // unchanged but still re-sends it.
		    switch(event.getAction())
		    {
		        case KeyEvent.ACTION_DOWN:      type=1;     break;
		        case KeyEvent.ACTION_UP:        type=2;     break;
		    }

		    switch(event.getKeyCode())
		    {
		    case KeyEvent.KEYCODE_MENU:     key_mask=0x01;
		        break;
		    case KeyEvent.KEYCODE_CAMERA:   key_mask=0x02;
		        break;
		    // Back posts the exit request on key down only, and both down and up are consumed
		    // without touching keyD.
		    case KeyEvent.KEYCODE_BACK:
		        if(type==1)
		        {
		        	cprintf("finish (key)");
		            DGunsF.m_Handler.sendEmptyMessage(DGunsF.MSG_EXIT);	// 終了要求
		        }
		        return true;
		    default:
		        decide=false;
		        break;
		    }

		    // For example, Menu down then Camera down gives 0x03, and Menu up then leaves 0x02.
		    if(decide==true)
		    {

		        if(type==1)
		        	keyD |= key_mask;
		        else if(type==2)
		        	keyD &= ~key_mask;

		        m_Renderer.set_key_data(keyD);
		    }

		    return decide;
		}




		public void cprintf(String text) {
			Log.d("debout", text);
		}





}
