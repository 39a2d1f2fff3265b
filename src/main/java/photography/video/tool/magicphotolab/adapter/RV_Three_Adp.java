/*
 * Keeps RV_one_Adp's tiles, sizing and tap handling, and only turns each item's LinearLayout
 * horizontal so its children sit side by side.
 */
package photography.video.tool.magicphotolab.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

import photography.video.tool.magicphotolab.model.Result_C;

/** Promoted apps as rows. */
public class RV_Three_Adp extends RV_one_Adp {
    public RV_Three_Adp(Context context, int height, int width, List<Result_C> apps) {
        super(context, height, width, apps, LinearLayout.HORIZONTAL);
    }
}
