/*
 * A ViewPager that also carries a package-visible reference to a page, for other code in the
 * package to read and set.
 */
package com.mivorio.dev623844.app944925;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The photo viewer's pager. */
public class PhotoViewPager extends ViewPager {

    /** The page last shown; cleared when another page is selected. */
    View currentPage;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
