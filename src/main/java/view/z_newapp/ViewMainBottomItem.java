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
        // Attributes are read by their position in the androidMe styleable array rather than by
        // named R.styleable index constants.
        TypedArray s = context.obtainStyledAttributes(attrs, R.styleable.androidMe);
        String text = s.getString(26);
        int cont = s.getResourceId(13, 0);
        boolean view = s.getBoolean(30, true);
        boolean image = s.getBoolean(12, false);
        s.recycle();
        // A missing or empty text attribute keeps the label the layout defines. An icon id of 0,
        // meaning unset, likewise keeps the layout's image.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        if (cont != 0) {
            imageview.setImageResource(cont);
        }
        // The divider shows unless its attribute is false. The second image stays hidden unless
        // its attribute is true.
        line.setVisibility(view?VISIBLE:GONE);
        imageview1.setVisibility(image?VISIBLE:GONE);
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
