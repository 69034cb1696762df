// Stand-in for the support library's ActionBar; wraps android.app.ActionBar.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar actionBar;

    public ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    // getTitle
    public CharSequence a() {
        return actionBar.getTitle();
    }

    // setTitle
    public void a(int resId) {
        actionBar.setTitle(resId);
    }

    // setDisplayHomeAsUpEnabled
    public void b(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    // setDisplayShowHomeEnabled
    public void a(boolean showHome) {
        actionBar.setDisplayShowHomeEnabled(showHome);
    }
}
