// Stand-in for the banner ad SDK's AdView: a view of its ad size that loads and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    /**
     * Here this only logs, while the real AdView sends the request and shows the ad it receives.
     */
    public void loadAd(AdRequest request) {
        Log.d("AdView", "no ad for " + adUnitId);
    }

    public void destroy() {
        Log.d("AdView", "destroyed " + adUnitId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
    }
}
