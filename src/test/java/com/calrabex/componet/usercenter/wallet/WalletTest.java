package com.calrabex.componet.usercenter.wallet;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.calrabex.R;
import com.calrabex.ShopTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import static org.junit.Assert.assertEquals;

/** Helpers of the wallet screen tests: other members, the screen started next, list rows. */
public abstract class WalletTest extends ShopTest {

    /** Logs another seeded member in, as login() does. */
    /** Starts the screen the app started last, with the extras it was given. */
    protected <T extends Activity> T next(Class<T> cls) throws Exception {
        Intent i = started();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    protected static int rows(Activity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    /** The texts of row pos of a list, joined by "|". */
    protected static String row(Activity a, int list, int pos) {
        return texts(item(a, list, pos));
    }

    protected static View item(Activity a, int list, int pos) {
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(pos).itemView;
    }

    protected static void clickRow(Activity a, int list, int pos, int child) throws InterruptedException {
        View v = item(a, list, pos);
        (child == 0 ? v : v.findViewById(child)).performClick();
        settle();
    }

    /** Pulls the refresh layout up for the next page (more) or down to reload. */
    protected static void pull(Activity a, int layout, boolean more) throws InterruptedException {
        SmartRefreshLayout l = a.findViewById(layout);
        if (more) l.autoLoadmore();
        else l.autoRefresh();
        settle();
    }

    /** The first view of a class in a view tree. */
    protected static <V extends View> V find(View v, Class<V> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        return null;
    }

    protected static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
