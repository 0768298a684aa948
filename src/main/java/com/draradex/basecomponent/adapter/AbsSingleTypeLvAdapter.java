/*
 * Single-row-type list adapter: getView reuses a recycled row, or builds one by reflection through
 * the item class's (Context, int) constructor, then passes it the position and the whole list.
 * setDatas swaps the list and asks the list view to redraw.
 */
package com.draradex.basecomponent.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.draradex.basecomponent.adapterview.AbsLvItemView;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * A list adapter with one kind of row: each row is an instance of the item view class, built from
 * its (Context, int layoutId) constructor and refreshed with updateUi.
 */
public abstract class AbsSingleTypeLvAdapter<T, A extends Activity> extends BaseAdapter {
    private final Activity mPActivity;
    /**
     * Kept as a Class so each new row can be built by reflection; it must declare a (Context, int)
     * constructor.
     */
    private final Class<? extends AbsLvItemView<T, A>> itemViewClass;
    private final int layoutId;
    private List<T> datas;

    /**
     * Takes a raw Class so callers can pass a generic item class literal; it is not checked
     * against T and A.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public AbsSingleTypeLvAdapter(Activity mPActivity, Class itemViewClass, int layoutId) {
        this.mPActivity = mPActivity;
        this.itemViewClass = itemViewClass;
        this.layoutId = layoutId;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows rather than failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when rows are added or removed.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a single row type, any recycled view is an item view of the same class, so the cast
        // holds.
        AbsLvItemView<T, A> itemView = (AbsLvItemView<T, A>) convertView;
        if (itemView == null) {
            try {
                // The item classes are often package-private nested classes.
                Constructor<? extends AbsLvItemView<T, A>> constructor = itemViewClass.getDeclaredConstructor(Context.class, int.class);
                // Needed for non-public constructors; otherwise newInstance throws
                // IllegalAccessException.
                constructor.setAccessible(true);
                itemView = constructor.newInstance(mPActivity, layoutId);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot build the row view " + itemViewClass.getName(), e);
            }
        }
        // The row gets the whole list and picks its own item by position.
        itemView.updateUi(position, datas);
        return itemView;
    }
}
