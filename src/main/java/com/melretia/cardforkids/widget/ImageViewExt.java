/*
 * Image view that carries one arbitrary object set by its callers, read back with getData and
 * replaced with setData.
 */
package com.melretia.cardforkids.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewExt extends AppCompatImageView {

    public Object data = null;

    public ImageViewExt(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
