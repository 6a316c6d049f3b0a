package ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for an ad network's banner: no network is reached, it only shows a plain labelled bar
 * where the banner would be.
 */
public class BannerView extends TextView {
    public BannerView(Context context) {
        super(context);
        setText("广告");
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFE0E0E0);
        setTextColor(0xFF424242);
        setPadding(0, 24, 0, 24);
    }
}
