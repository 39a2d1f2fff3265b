/*
 * Binds promoted apps to fixed-size RecyclerView tiles. onCreateViewHolder inflates item_app with
 * the constructor's orientation and a width x height size. onBindViewHolder sets the name, loads
 * the icon through the shared Volley queue and opens the app's link on tap. The list is kept by
 * reference, not copied, so changes to it appear only after the caller notifies the adapter.
 */
package photography.video.tool.magicphotolab.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import java.util.List;

import photography.video.tool.magicphotolab.R;
import photography.video.tool.magicphotolab.application.MyApplication;
import photography.video.tool.magicphotolab.constants.WebConstants;
import photography.video.tool.magicphotolab.model.Result_A;

/** Promoted apps as tiles of height x width: name, icon, and a tap opens the app's link. */
public class RV_one_Adp extends RecyclerView.Adapter<RV_one_Adp.Holder> {
    private final Context context;
    private final int height, width, orientation;
    private final List<? extends Result_A> apps;

    public RV_one_Adp(Context context, int height, int width, List<? extends Result_A> apps) {
        this(context, height, width, apps, LinearLayout.VERTICAL);
    }

    RV_one_Adp(Context context, int height, int width, List<? extends Result_A> apps, int orientation) {
        this.context = context;
        this.height = height;
        this.width = width;
        this.apps = apps;
        this.orientation = orientation;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself, and the cast needs
        // item_app's root to be a LinearLayout.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        view.setOrientation(orientation);
        view.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final Result_A app = apps.get(position);
        final String icon = WebConstants.BASE_APP_ICON_URL + app.getApp_icon();
        holder.tv_name.setText(app.getApp_name());
        // Clearing the drawable and tagging the view with this URL before the request means a
        // recycled holder shows no old icon while loading, and onResponse can drop answers for a
        // URL the view no longer holds.
        holder.iv_icon.setImageDrawable(null);
        holder.iv_icon.setTag(icon);
        // width and height are the request's maximum size; with CENTER_INSIDE, Volley scales the
        // icon to fit inside them and keeps its aspect ratio, and with no error listener a failed
        // load leaves the icon blank.
        MyApplication.getInstance().getRequestQueue().add(new ImageRequest(icon, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // a recycled view may show another app by now
                if (icon.equals(holder.iv_icon.getTag())) {
                    holder.iv_icon.setImageBitmap(bitmap);
                }
            }
        }, width, height, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link goes out as an ACTION_VIEW URI, so whichever installed app handles that
                // URI opens it.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getApp_link())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView iv_icon;
        final TextView tv_name;

        Holder(View view) {
            super(view);
            iv_icon = view.findViewById(R.id.iv_icon);
            tv_name = view.findViewById(R.id.tv_name);
        }
    }
}
