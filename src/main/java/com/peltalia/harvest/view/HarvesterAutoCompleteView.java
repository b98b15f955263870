package com.peltalia.harvest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Custom AutoCompleteTextview which ignores the text currently typed, so that the completion
 * list is not filtered.
 */
public class HarvesterAutoCompleteView extends AutoCompleteTextView {

    public HarvesterAutoCompleteView(Context context) {
        super(context);
    }


    public HarvesterAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public HarvesterAutoCompleteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering("", keyCode);
    }
}
