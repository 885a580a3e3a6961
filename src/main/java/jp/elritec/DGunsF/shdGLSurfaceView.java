package jp.elritec.DGunsF;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

/**
 * 描画とタッチ入力を扱うGLViewです。
 */
class shdGLSurfaceView extends GLSurfaceView {
    shdGLRenderer mRenderer = new shdGLRenderer();

    /**
     * コンストラクタです。
     */
    public shdGLSurfaceView(Context context) {
        super(context);

        setRenderer(mRenderer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int act = event.getAction();
        int idx,nidx,pc;
        int typ = 0;
        idx = event.getPointerId(0);
        float x = event.getX(); //pixcel単位
        float y = event.getY(); //pixcel単位

        pc = event.getPointerCount();

        //マルチタッチ判定　（アクション値の上位8ビットがポインタのインデックス）
        if(pc>1) {
            // Bits 8 to 15 of the action hold the pointer index. It is used only when it is below
            // the pointer count.
            nidx = (0xff00 & act) >> 8;
            if(nidx<pc) {
                idx = nidx;
                x = event.getX(idx);
                y = event.getY(idx);
            }
        }

        //2本目以降のプレス/リリースも通常のプレス/リリースとして扱う
        act &= 0xff;
        // 5 (pointer down) and 6 (pointer up) become DOWN (0) and UP (1), so extra fingers press
        // and release like the first.
        if( act == 5 ) act =0;
        if( act == 6 ) act =1;

        switch (act) {
        case MotionEvent.ACTION_DOWN:
            typ = 1;
            mRenderer.set_tap_pos( idx, typ, x, y );
            break;
        case MotionEvent.ACTION_MOVE:
        	typ = -1; //この値だとtap_typ内容は変更されない
            // Every pointer's position is sent by index, and indexes above 1 are dropped by
            // set_tap_pos.
            for( int i=0; i<pc; i++ ) {
            	mRenderer.set_tap_pos( i, typ,event.getX(i), event.getY(i) );
            }
            break;
        case MotionEvent.ACTION_UP:
            typ = 0;
            mRenderer.set_tap_pos( idx, typ, x, y );
            break;
        case MotionEvent.ACTION_CANCEL:
            typ = 0;
            mRenderer.set_tap_pos( idx, typ, x, y );
            break;
        }

        // Returning true consumes the DOWN, so later MOVE and UP events keep arriving.
        return true;
    }

    //デバッグ用printf
    public void cprintf(String str) {
        Log.d("debout",str);
    }
}
