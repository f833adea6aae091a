/*
 * Car row: the car's number on the left and a count or note on the right.
 */
package view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.client.proj.dixun.R;

/**
 * Compound row that inflates its own layout and exposes its two text views only through setters.
 * Its one constructor takes a Context and an AttributeSet, as XML inflation does.
 */
public class LeftImgEndVerticalTwoTxtComp extends LinearLayout {
    private final TextView txtLeft;
    private final TextView txtRight;

    public LeftImgEndVerticalTwoTxtComp(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.comp_left_img_two_txt, this, true);
        txtLeft = findViewById(R.id.txt_left);
        txtRight = findViewById(R.id.txt_right);
    }

    /**
     * Sets the left-hand text, such as the car's number.
     */
    public void setText(String text) {
        txtLeft.setText(text);
    }

    /**
     * Sets the right-hand text, such as a count or note.
     */
    public void setRightText(String text) {
        txtRight.setText(text);
    }
}
