/*
 * One certificate entry: its name from the androidMe titleText attribute; the screen handles taps.
 */
package view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.client.proj.dixun.R;

/**
 * Inflates the certificate row layout into itself and sets its label from the androidMe titleText
 * attribute given in XML.
 */
public class CertificateComp extends LinearLayout {
    public CertificateComp(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.comp_certificate, this, true);
        TypedArray s = context.obtainStyledAttributes(attrs, R.styleable.androidMe);
        ((TextView) findViewById(R.id.txt_name)).setText(s.getString(R.styleable.androidMe_titleText));
        // Returned after reading, because TypedArray instances are pooled and must be recycled.
        s.recycle();
    }
}
