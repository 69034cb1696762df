// Stand-in for the support library's MenuItemCompat under its shrunk name; hands on to android.view.MenuItem.
package android.support.v4.j;

import android.view.MenuItem;
import android.view.View;

public class q {

    // getActionView
    public static View a(MenuItem item) {
        return item.getActionView();
    }
}
