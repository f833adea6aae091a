/*
 * Grid of the extra pick-up photos: the add icon until a photo is uploaded, then the photo.
 */
package view.view4control;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.client.proj.dixun.R;

import java.util.List;

import model.MuchPicBean;

/**
 * Binds each MuchPicBean in the list to one grid cell, in list order.
 */
public class UpLoadMuchPicAdapter extends BaseQuickAdapter<MuchPicBean, BaseViewHolder> {
    /**
     * Glide loads each photo against this context.
     */
    private final Context context;

    public UpLoadMuchPicAdapter(Context context, int layoutResId, List<MuchPicBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MuchPicBean item) {
        // The item layout passed to the constructor must contain much_pic_item.
        ImageView image = holder.getView(R.id.much_pic_item);
        // A null or empty picAderess means no photo yet, so the cell shows the add icon; any other
        // value goes to Glide as the image source.
        if (TextUtils.isEmpty(item.picAderess)) image.setImageResource(R.drawable.icon_car_photo_add);
        else Glide.with(context).load(item.picAderess).into(image);
    }
}
