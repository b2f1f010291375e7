/*
 * Builds a title bar by inflating base_title into this LinearLayout, giving a left button, title
 * text, search field, a right text button and a second right image button. Both constructors run
 * initUI, so the child fields are set before any setter is called. The setters show or hide each
 * part or set its text and images, and onclick sends clicks on the three buttons to one
 * ITitleCallback.
 */
package com.rd.cxy.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.china.cxy.R;

/**
 * 标题自定义栏
 */
public class CustomTitleOne extends LinearLayout {
    private View imageView1_left;
    private TextView imageView2_right;
    private TextView name;
    private EditText et_search;
    private ImageView imageView2_right1;


    public CustomTitleOne(Context context) {
        super(context);
        initUI(context);
    }

    private void initUI(Context context) {
        // With attachToRoot set to true, base_title's views are added directly inside this layout,
        // so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.base_title, this, true);
        name = (TextView) findViewById(R.id.textView_title);
        // The cast means the imageView1_left element in base_title must be an ImageView, even
        // though the field only keeps it as a View.
        imageView1_left = (ImageView) findViewById(R.id.imageView1_left);
        imageView2_right = (TextView) findViewById(R.id.imageView2_right);
        imageView2_right1 = (ImageView) findViewById(R.id.imageView2_right1);
        et_search = (EditText) findViewById(R.id.et_search);
    }

    public CustomTitleOne(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    /**
     * Replaces any earlier listeners on the three buttons; the callback must not be null, because
     * each click calls it directly.
     */
    public void onclick(final ITitleCallback callback) {
        imageView1_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.leftOnclik(v);
            }
        });
        imageView2_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.rightOnclick(v);
            }
        });
        imageView2_right1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.rightOnclick1(v);
            }
        });
    }

    public void setTitleTxt(String txt) {
        if (!TextUtils.isEmpty(txt))
            name.setText(txt);
    }

    public String getTitleTxt() {
        return name.getText().toString();
    }

    /**
     * Puts the drawable on the left side of the right text button. Bounds are set to the
     * drawable's minimum size because setCompoundDrawables draws nothing without bounds.
     */
    public void setTextleftImg(int rid) {
        Resources res = getResources();
        Drawable img_off = res.getDrawable(rid);
        img_off.setBounds(0, 0, img_off.getMinimumWidth(),
                img_off.getMinimumHeight());
        imageView2_right.setCompoundDrawables(img_off, null, null, null);//添加这句语句实现左边显示图像
    }

    public void setRightBackText(String string) {
        imageView2_right.setText(string);
    }

    public void setRightBack1(int rid) {
        imageView2_right1.setBackgroundResource(rid);
    }

    public void setRightImg1(int rid) {
        imageView2_right1.setImageResource(rid);
    }

    /**
     * Hiding uses INVISIBLE, so the left button keeps its space and the title does not shift; the
     * two right buttons behave the same way.
     */
    public void setIsLeftVisible(boolean b) {
        if (b) {
            imageView1_left.setVisibility(VISIBLE);
        } else {
            imageView1_left.setVisibility(View.INVISIBLE);
        }
    }

    public void setIsRightVisible(boolean b) {
        if (b) {
            imageView2_right.setVisibility(VISIBLE);
        } else {
            imageView2_right.setVisibility(View.INVISIBLE);

        }
    }

    public void setIsRight1Visible(boolean b) {
        if (b) {
            imageView2_right1.setVisibility(View.VISIBLE);
        } else {
            imageView2_right1.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the raw visibility constant (VISIBLE, INVISIBLE or GONE), not a boolean.
     */
    public int getIsSearchVisible() {
        return et_search.getVisibility();
    }

    public int getIsTitleVisible() {
        return name.getVisibility();
    }

    /**
     * When hiding, focus is first requested on the right text button, so the search field does not
     * keep focus while it is GONE.
     */
    public void setIsSearchVisible(boolean b) {

        if (b) {
            et_search.setVisibility(View.VISIBLE);
        } else {
            imageView2_right.requestFocus();
            et_search.setVisibility(View.GONE);
        }
    }


    /**
     * @return et_search
     */
    public EditText getSearchEditText() {
        return et_search;
    }

    /**
     * Unlike the buttons, a hidden title uses GONE and gives up its space.
     */
    public void setIsTitleVisible(boolean b) {
        if (b) {
            name.setVisibility(View.VISIBLE);
        } else {
            name.setVisibility(View.GONE);
        }
    }

    /**
     * @return 返回搜索框内容
     */
    public String getSearchText() {
        return et_search.getText().toString();
    }

    /**
     * @param text 把编辑搜索框text
     */
    public void setSearchText(String text) {
        et_search.setText(text);
    }

    /**
     * Changes only the second right button; calling onclick later sets its listener again, which
     * makes it clickable once more.
     */
    public void setRightImg1Clickable(boolean b) {
        imageView2_right1.setClickable(b);
    }
}
