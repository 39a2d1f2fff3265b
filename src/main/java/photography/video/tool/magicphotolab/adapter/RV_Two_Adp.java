/*
 * Passes section-B apps straight to RV_one_Adp, so these tiles keep its default vertical item
 * orientation.
 */
package photography.video.tool.magicphotolab.adapter;

import android.content.Context;

import java.util.List;

import photography.video.tool.magicphotolab.model.Result_B;

public class RV_Two_Adp extends RV_one_Adp {
    public RV_Two_Adp(Context context, int height, int width, List<Result_B> apps) {
        super(context, height, width, apps);
    }
}
