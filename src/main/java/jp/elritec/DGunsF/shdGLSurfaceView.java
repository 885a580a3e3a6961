/*
 * Hosts the renderer and turns touch events into its two touch slots. For a press or release it
 * finds the pointer that changed and reports it by index. For a move it reports the position of
 * each pointer. The renderer is created with the view and installed in the constructor.
 */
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
        // With a single pointer, the id of index 0 becomes the slot.
        idx = event.getPointerId(0);
        float x = event.getX(); //pixcel単位
        float y = event.getY(); //pixcel単位

        pc = event.getPointerCount();

        //マルチタッチ判定　（アクション値の上位8ビットがポインタのインデックス）
        if(pc>1) {
            // The pointer index is used only when it is below the pointer count.
            nidx = (MotionEvent.ACTION_POINTER_INDEX_MASK & act) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            // For example, a second finger gives ACTION_POINTER_DOWN with index 1, which then
            // becomes slot 1.
            if(nidx<pc) {
                idx = nidx;
                x = event.getX(idx);
                y = event.getY(idx);
            }
        }

        //2本目以降のプレス/リリースも通常のプレス/リリースとして扱う
        act &= MotionEvent.ACTION_MASK;
        if( act == MotionEvent.ACTION_POINTER_DOWN ) act =MotionEvent.ACTION_DOWN;
        if( act == MotionEvent.ACTION_POINTER_UP ) act =MotionEvent.ACTION_UP;

        switch (act) {
        case MotionEvent.ACTION_DOWN:
            typ = 1;
            mRenderer.set_tap_pos( idx, typ, x, y );
            break;
        case MotionEvent.ACTION_MOVE:
        	typ = -1; //この値だとtap_typ内容は変更されない
            // set_tap_pos ignores indices of 2 and above.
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

        // Returning true consumes every event, so later moves and releases of the gesture keep
        // arriving.
        return true;
    }

    //デバッグ用printf
    public void cprintf(String str) {
        Log.d("debout",str);
    }
}
