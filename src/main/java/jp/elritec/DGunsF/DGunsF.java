/*
 * Main Activity. It stacks a full-size GL surface view and a banner ad aligned to the view's
 * bottom-right in a RelativeLayout, then creates DGunsFSub, which receives the lifecycle, focus
 * and key events from here. Native-side calls to reqNativeCommand and reqOpenFeintCommand post
 * message codes to the static handler m_Handler. On the thread that created the handler, these
 * codes show or hide the banner and an icon ad grid, finish the activity, show a quit dialog, or
 * open a store page. Most fields are static, so they are shared across instances, and onCreate
 * replaces them.
 */
package jp.elritec.DGunsF;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

public class DGunsF extends Activity{
    private final  String    title_bar_str_mas = "Destroy Gunners F";
           private String    title_bar_str = null;
    shdGLSurfaceView  m_View;

    /**
     * Static, so it is shared across activity instances and replaced on each onCreate.
     */
    static DGunsFSub   m_DGunsFSub = null;

/**
 * Overwritten in onCreate with whether the package is debuggable.
 */
static boolean debug = true;

/**
 * Codes read from the first slot of a native command list in reqNativeCommand.
 */
static final int REQGREE_OPENAFF  = 1003;
static final int REQGREE_CLOSEAFF = 1004;

//AdMob関係
static AdRequest m_Request = null;
     static  AdView m_AdView = null;

//コマンド
static final int	MSG_OPEN			= 1;
static final int	MSG_CLOSE			= 2;
static final int	MSG_FINISH			= 8;
static final int	MSG_EXIT			= 9;
/**
 * Codes the handler receives after reqOpenFeintCommand adds OF_TOP to its argument.
 */
static final int	OF_LINK_top			= 200;
static final int	OF_DGUNSSPLINK		= 200;
static final int	OF_DGUNSZLINK		= 201;
static final int	OF_DGUNSSP2LINK		= 202;
static final int	OF_SHADELINK		= 203;
static final int	OF_LINK_end			= 210;


static final int	SYS_ERROR			= 100;
/**
 * OF_TOP serves both as the GL view's id and as the offset that reqOpenFeintCommand adds.
 */
static final int	OF_TOP				= 100;
static final int	OF_END				= 100+5;
static final int	OF_TEMP				= 100+6;
static RelativeLayout layout; 
/**
 * Replaced on each onCreate, so static senders always post to the handler of the most recently
 * created activity.
 */
static MessHdlr m_Handler = null;
static int m_ScoreMode = 0;
static int m_ScoreValue =0;
static boolean ad_initf = false;
public static int hot_start =0;

View ad2_view;


static{ 
	Log.d("debout","static INIT");
    hot_start = 0;
} 

    public static boolean isDebugMode(Context context) {
        PackageManager manager = context.getPackageManager();
        ApplicationInfo info;
        try {
            info = manager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;  // 適当に
        }
          // The package lookup above returns false when the package isn't found; otherwise the
          // debuggable flag decides the result.
          return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	cprintf("DGunsF.onCreate()\n");

        super.onCreate(savedInstanceState);

        debug = isDebugMode(this);
    	title_bar_str = title_bar_str_mas;
        ad_initf = false;

        m_View = new shdGLSurfaceView(this);
        m_Handler = new MessHdlr();
        // The id lets the banner's layout rules below refer to the GL view.
        m_View.setId(OF_TOP);

////////////////////
//Layout part
//////////////////////

        layout= new RelativeLayout(this); 
        layout.addView(m_View,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

	m_AdView = new AdView(this); 
        m_AdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000"); 
        m_AdView.setAdSize(AdSize.BANNER); 
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams( 
        RelativeLayout.LayoutParams.WRAP_CONTENT, 
        RelativeLayout.LayoutParams.WRAP_CONTENT); 

        // Places the banner over the GL view's bottom-right corner; it draws on top because it is
        // added after the view.
        param.addRule(RelativeLayout.ALIGN_BOTTOM,OF_TOP);
        param.addRule(RelativeLayout.ALIGN_RIGHT,OF_TOP);		 
        layout.addView(m_AdView, param); 
	AdRequest adrequest = new AdRequest.Builder().build();
	m_AdView.loadAd(adrequest); 

        setContentView(layout); 

    	// DGunsFSub receives the view and its renderer and handles pause, resume, focus, key and
    	// destroy events from this activity.
    	m_DGunsFSub = new DGunsFSub(this,m_View,m_View.mRenderer, SndNvIf.MODE_SHADE);

      //フルスクリーン　＋　Title表示
      setFullscreen();
    }

/*Icon Load Define part*/
IconLoader<Integer> myIconLoader = null;

IconCell adCell1;
IconCell adCell2;
IconCell adCell3;


private void ad_init() {

// The flag stops a repeated MSG_OPEN from adding the icon grid to the layout a second time.
if(ad_initf==false){
	String STR_IBAPPKEY = "jp.elritec.DGunsF";
	myIconLoader = new IconLoader<Integer> (STR_IBAPPKEY, this);
	if(myIconLoader != null) {
	/*ICONApad Created*/
	LayoutInflater mInflater = getLayoutInflater();
	// The inflated view is added to the content layout, so findViewById on the activity finds the
	// three cells inside it.
	ad2_view = mInflater.inflate(R.layout.activity_main, null);
	layout.addView(ad2_view);	

                adCell1 = findViewById(R.id.myCell1);
                adCell2 = findViewById(R.id.myCell2);
                adCell3 = findViewById(R.id.myCell3);
                adCell1.addToIconLoader(myIconLoader);
                adCell2.addToIconLoader(myIconLoader);
                adCell3.addToIconLoader(myIconLoader);

                adCell1.setTitleColor(Color.WHITE);
                adCell2.setTitleColor(Color.WHITE);
                adCell3.setTitleColor(Color.WHITE);

      // Sets a refresh interval of 30 before loading starts.
      myIconLoader.setRefreshInterval (30);
      myIconLoader.startLoading();

      ad_initf=true;
	}
    }
}
private void ad_delete() {

    // Only undoes a completed ad_init.
    if((ad_initf==true)&&(myIconLoader!=null)) {

    adCell1.removeFromIconLoader();
    adCell2.removeFromIconLoader();
    adCell3.removeFromIconLoader();

    layout.removeView(ad2_view);
    myIconLoader.stopLoading();
    // Clearing the loader keeps onResume from restarting loading after the grid has been closed.
    myIconLoader = null;
    ad_initf=false;
    }
}



    @Override
    public void onDestroy() {
        cprintf("DGunsF.onDestroy()\n");
        m_DGunsFSub.onDestroy();
        m_AdView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        cprintf("DGunsF.onPause() 1\n");

        m_DGunsFSub.onPause();
        super.onPause();
	// Stops icon loading while the activity is paused; onResume restarts it unless the grid has
	// been closed.
	if(myIconLoader != null) {  
            myIconLoader.stopLoading();
        }
    }

    @Override
    protected void onResume() {
        cprintf("DGunsF.onResume()\n");
        super.onResume();
        m_DGunsFSub.onResume();
	if(myIconLoader != null) {  
            myIconLoader.startLoading();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        cprintf("DGunsF.onWindowFocusChanged()\n");
        m_DGunsFSub.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When DGunsFSub consumes the event, the result is true; otherwise default dispatch
        // handles it.
        return (!m_DGunsFSub.dispatchKeyEvent(event) ? 
                      super.dispatchKeyEvent(event) :
                      true);
    }

    public void cprintf(String str) {
        Log.d("debout",str);
    }

//FullScreen
  private void setFullscreen() {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setTitle(title_bar_str); 
        } 

  static void reqOpenFeintCommand(int Command) {

//コマンドメッセージ 
    Command += OF_TOP; 
    // The handler only acts on the shifted codes 200 and 202. For example, Command 2 becomes 102,
    // which matches no case and is ignored.
    m_Handler.sendEmptyMessage(Command);

}

/***
Reads one command from the list and returns the index of the next one
****/
static int reqNativeCommand(int[] Cmdlist, int ofs) {
    int Param[];

    int Param_num;
    int i;
    
    // A command occupies code, count, then count parameters. Param_num is read from ofs + 1.
    Param_num  = Cmdlist[ofs + 1 + 0];
    Param      = new int[Param_num + 1];
    
    for(i = 0; i < Param_num; i++) {
      Param[i] = Cmdlist[ofs + i + 2];
    }

    Log.d("mess",Integer.toString(Cmdlist[ofs + 0]));
    switch(Cmdlist[ofs + 0]){
	case REQGREE_OPENAFF:
        m_Handler.sendEmptyMessage(MSG_OPEN);
	break;
	case REQGREE_CLOSEAFF:
    	m_Handler.sendEmptyMessage(MSG_CLOSE);
	break;

	default:
	break;
    }

    
    // Returns the index just past this command. For example, at ofs 0 the list {1003, 2, 5, 6, …}
    // posts MSG_OPEN and returns 0 + 3 + 1 = 4.
    return(ofs + (1 + Param_num) + 1);
}

/***
Handler定義
***/

    class MessHdlr extends Handler {  
    	/**
    	 * Created in onCreate on the main thread, so these UI calls run on that thread.
    	 */
    	public void handleMessage (Message m) {  
		Log.d("mess",m.toString());
      switch(m.what) {  
      case MSG_OPEN: 
      	m_AdView.setVisibility(View.VISIBLE);
	ad_init();
        cprintf("MSG_OPEN\n");
      break;
      case MSG_CLOSE: 
	m_AdView.setVisibility(View.INVISIBLE);
	ad_delete();
	cprintf("MSG_CLOSE\n");
      break;
      case MSG_FINISH:
        hot_start = 0;
       	finish();
        break;
      case MSG_EXIT: 
    		{ 
			// The GL view stays paused while the dialog is open.
			m_View.onPause();
			AlertDialog.Builder dlg = new AlertDialog.Builder(DGunsF.this); 
			dlg.setIcon(R.drawable.icon); 
			dlg.setTitle(getString(R.string.quit_dlg_ttl)); 
			dlg.setMessage(getString(R.string.quit_dlg_msg)); 
			dlg.setPositiveButton(getString(R.string.quit_dlg_y),  
			new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) { 
			//アプリケーション終了 
        		hot_start = 0;
			// Yes clears hot_start and finishes; No or cancel only resumes the GL view.
			finish(); 
			} 
			}); 
			dlg.setNegativeButton(getString(R.string.quit_dlg_n),  
			new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) { 
			m_View.onResume();
			} 
			}); 
			dlg.setOnCancelListener( 
			new DialogInterface.OnCancelListener() { 
			//キャンセル時に呼び出し 
			public void onCancel(DialogInterface dialog) { 
			m_View.onResume();
			} 
			} 
			); 
			dlg.show(); 
    		} 
        break;   
      case OF_DGUNSSPLINK: 
		{
        	Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens a store page through any app that handles ACTION_VIEW for this URI.
		intent.setData(Uri.parse("market://details?id=jp.elritec.DGunsSP"));
		startActivity(intent);
		}
		break;
      case OF_DGUNSSP2LINK: 
		{
        	Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=jp.elritec.DGunsSP_IB"));
		startActivity(intent);
		}
		break;
      // Other codes, including 201 and 203, are ignored.
      default:
        	break;   
        }   
    }   
}   
} 

//EOF
