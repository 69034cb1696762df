/*
 * Base for the list screens. It inflates the shared content_list layout and offers helpers that
 * find and configure its RecyclerView and SwipeRefreshLayout. Subclasses call the helpers from
 * onViewCreated with the inflated root. The refresh helper registers this fragment as the pull
 * listener, so a subclass that overrides onRefresh receives the swipe events.
 */
package com.qualeLia.copypaste.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualeLia.copypaste.R;

public class BaseFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener {

    //inflates the list layout shared by the list fragments
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_list, container, false);
    }

    //pull to refresh callback, handled by the subclasses
    @Override
    public void onRefresh() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Lays items out in a vertical LinearLayoutManager; setHasFixedSize tells the RecyclerView
     * that adapter changes do not alter its own size.
     */
    protected RecyclerView setupRecyclerView(View rootView) {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return recyclerView;
    }

    protected SwipeRefreshLayout setupRefreshLayout(View rootView) {
        SwipeRefreshLayout swipeRefreshLayout;
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        // The listener is this fragment, so a pull reaches the subclass override of onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        return swipeRefreshLayout;
    }
}
