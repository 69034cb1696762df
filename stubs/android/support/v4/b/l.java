// Stand-in for the support library's Fragment under its shrunk name; hands on to android.app.Fragment.
package android.support.v4.b;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public class l extends Fragment {

    // The framework Fragment has no public getter for this, so o() reads it from here.
    private boolean menuVisible = true;

    // Framework callbacks, each handed on to the shrunk name the project overrides.

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        a(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        c();
    }

    @Override
    public void onPause() {
        r();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        s();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        e();
        super.onDestroy();
    }

    // Callers of the framework setter (e.g. a pager adapter) also reach e(boolean).
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        e(menuVisible);
    }

    // Shrunk callbacks: empty defaults, so a subclass's super call does not loop back.

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void a(View view, Bundle savedInstanceState) {
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }

    public void a(Menu menu, MenuInflater inflater) {
    }

    public void a(Menu menu) {
    }

    public void c() {
    }

    public void r() {
    }

    public void s() {
    }

    public void e() {
    }

    // Shrunk helpers.

    public void e(boolean visible) {
        menuVisible = visible;
        super.setMenuVisibility(visible);
    }

    public boolean o() {
        return menuVisible;
    }

    public void d(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    public Context g() {
        return getActivity();
    }

    public Activity h() {
        return getActivity();
    }

    public Resources i() {
        return getResources();
    }

    public final String a(int resId) {
        return getString(resId);
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public ChildManager k() {
        return new ChildManager(getChildFragmentManager());
    }

    // Child fragment manager as the project calls it: a() begins a transaction.
    public static class ChildManager {
        private final FragmentManager manager;

        ChildManager(FragmentManager manager) {
            this.manager = manager;
        }

        public Transaction a() {
            return new Transaction(manager.beginTransaction());
        }
    }

    // Transaction as the project calls it: b(id, fragment, tag) replaces, b() commits.
    public static class Transaction {
        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        public Transaction b(int containerId, l fragment, String tag) {
            transaction.replace(containerId, fragment, tag);
            return this;
        }

        public int b() {
            return transaction.commit();
        }
    }
}
