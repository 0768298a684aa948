package com.draradex.basecomponent.adapterview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.util.List;

import butterknife.ButterKnife;

/**
 * A list row that inflates its layout into itself and binds its views with Butter Knife;
 * updateUi keeps the row's entity.
 */
public abstract class AbsLvItemView<T, A extends Activity> extends FrameLayout {
    protected T entity;

    public AbsLvItemView(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        ButterKnife.bind(this);
    }

    public void updateUi(int position, List<? extends T> datas) {
        entity = datas.get(position);
    }
}
