/*
 * Single tile of the bottom panel. It inflates an icon, a label, a divider line and a second
 * image, then configures them from the androidMe styleable attributes set in XML.
 */
package view.z_newapp;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.client.proj.dixun.R;
import com.kulala.staticsview.RelativeLayoutBase;

public class ViewMainBottomItem extends RelativeLayoutBase {
    public ImageView imageview;
    public TextView textView;
    public View line;
    public ImageView imageview1;

    public ViewMainBottomItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_main_bottom_item, this, true);
        imageview = findViewById(R.id.imageview);
        textView = findViewById(R.id.textview);
        line = findViewById(R.id.line);
        imageview1 = findViewById(R.id.imageview1);
        TypedArray s = context.obtainStyledAttributes(attrs, R.styleable.androidMe);
        String text = s.getString(R.styleable.androidMe_text);
        int image = s.getResourceId(R.styleable.androidMe_image, 0);
        boolean lineShow = s.getBoolean(R.styleable.androidMe_lineShow, true);
        boolean imageShow = s.getBoolean(R.styleable.androidMe_imageShow, false);
        s.recycle();
        // A missing or empty text attribute keeps the label the layout defines. An icon id of 0,
        // meaning unset, likewise keeps the layout's image.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        if (image != 0) {
            imageview.setImageResource(image);
        }
        // The divider shows unless its attribute is false. The second image stays hidden unless
        // its attribute is true.
        line.setVisibility(lineShow?VISIBLE:GONE);
        imageview1.setVisibility(imageShow?VISIBLE:GONE);
        initViews();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void invalidateUI() {

    }
}
