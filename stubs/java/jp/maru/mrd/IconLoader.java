// Stand-in for the icon-ad SDK's IconLoader: it keeps its cells and its loading state, and
// fetches and shows no ads.
package jp.maru.mrd;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IconLoader<T> {
    final List<IconCell> cells = new ArrayList<>();
    private final String appKey;
    private int refreshInterval;

    public IconLoader(String appKey, Context context) {
        this.appKey = appKey;
    }

    public void setRefreshInterval(int seconds) {
        refreshInterval = seconds;
    }

    public void startLoading() {
        Log.d("IconLoader", "start " + appKey + " " + cells.size() + " cells every " + refreshInterval + " s");
    }

    public void stopLoading() {
        Log.d("IconLoader", "stop " + appKey);
    }
}
