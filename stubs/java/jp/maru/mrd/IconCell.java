// Stand-in for the icon-ad SDK's IconCell: an empty view that joins and leaves an IconLoader.
package jp.maru.mrd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class IconCell extends View {
    private IconLoader<?> loader;
    private int titleColor;

    public IconCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addToIconLoader(IconLoader<?> loader) {
        this.loader = loader;
        loader.cells.add(this);
    }

    public void removeFromIconLoader() {
        if (loader != null) {
            loader.cells.remove(this);
            loader = null;
        }
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }
}
