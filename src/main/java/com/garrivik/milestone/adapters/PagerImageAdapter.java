/*
 * Pager adapter that builds each page by inflating image_pager_view into the container and
 * returning the page's root view as its key object. isViewFromObject and destroyItem both cast
 * that key to LinearLayout, so the layout's root must be a LinearLayout.
 */
package com.garrivik.milestone.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.garrivik.R;

public class PagerImageAdapter extends PagerAdapter {

    // Context object
    Context mContext;

    // Layout Inflater
    LayoutInflater mLayoutInflater;

    public PagerImageAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        int dummy = 0;
        return dummy;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page's view is its own key, so identity comparison matches a view to its page.
        return (view == ((LinearLayout) object));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.image_pager_view, container,
                false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);

        // Inflated with attachToRoot false, so it must be added by hand before it is returned.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view instantiateItem added, using the key returned there.
        container.removeView((LinearLayout) object);
    }
}
