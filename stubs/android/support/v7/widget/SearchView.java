// Stand-in for the support library's SearchView; hands on to android.widget.SearchView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {

    // Close listener under its shrunk name.
    public interface b {
        boolean b();
    }

    // Query text listener under its shrunk name: a_ on submit, b on change.
    public interface c {
        boolean a_(String query);

        boolean b(String newText);
    }

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQueryTextListener(final c listener) {
        setOnQueryTextListener(listener == null ? null : new OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return listener.a_(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return listener.b(newText);
            }
        });
    }

    public void setOnCloseListener(final b listener) {
        setOnCloseListener(listener == null ? null : new OnCloseListener() {
            @Override
            public boolean onClose() {
                return listener.b();
            }
        });
    }
}
