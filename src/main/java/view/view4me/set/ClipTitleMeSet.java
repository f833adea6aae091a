/*
 * Title bar: a back arrow (img_left) and the title given by the androidMe titleText attribute.
 */
package view.view4me.set;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.client.proj.dixun.R;

/**
 * Inflates clip_title_me_set into itself, so that layout must supply img_left and txt_title.
 */
public class ClipTitleMeSet extends RelativeLayout {
    /**
     * Public so the hosting screen can attach its own back action; nothing here sets a listener on
     * it.
     */
    public ImageView img_left;

    public ClipTitleMeSet(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.clip_title_me_set, this, true);
        img_left = findViewById(R.id.img_left);
        // Reads the attributes from the XML tag that declared this view; without titleText,
        // getString yields null and the title shows empty.
        TypedArray s = context.obtainStyledAttributes(attrs, R.styleable.androidMe);
        ((TextView) findViewById(R.id.txt_title)).setText(s.getString(R.styleable.androidMe_titleText));
        s.recycle();
    }
}
