/*
 * Shows the favourite records and lets the user copy, edit, view, share, delete, unfavourite or
 * move an item, and filter the list with a search box. loadRecords builds a new adapter, while
 * reloadRecords refills the current one, so a load must happen before any reload. Writes go
 * through ClipboardActions and are followed by a reload. Edit and view screens report back under
 * request code 321. Search swaps in an adapter over the matching records, and an empty query
 * restores the full list.
 */
package com.qualeLia.copypaste.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qualeLia.copypaste.R;
import com.qualeLia.copypaste.adapter.ClipboardAdapter;
import com.qualeLia.copypaste.model.Record;
import com.qualeLia.copypaste.storage.ClipboardDatabase;
import com.qualeLia.copypaste.util.AnalyticsLogger;

import java.sql.SQLException;
import java.util.List;

/**
 * Favourites list. It reloads after every commit on the shared database through the listener
 * registered in onViewCreated(View, Bundle) and removed in onDestroy().
 */
public class FavouritesFragment extends BaseFragment
        implements SQLiteTransactionListener,
        ClipboardAdapter.ItemActionListener,
        SearchView.OnCloseListener,
        SearchView.OnQueryTextListener {

    RecyclerView recyclerView;
    /**
     * Replaced on each loadRecords and each non-empty search; reloadRecords and onRefresh act on
     * whichever adapter is current.
     */
    ClipboardAdapter adapter;
    TextView emptyView;

    ClipboardManager clipboardManager;
    private ClipboardDatabase database;
    private AlertDialog dialog;
    /**
     * Keeps showOverflowDialog from stacking a second dialog; it is set after show() and cleared
     * by the dismiss listener.
     */
    private boolean dialogOpen;
    SwipeRefreshLayout refreshLayout;
    /**
     * Null until onCreateOptionsMenu runs; collapseSearch checks it before touching searchView.
     */
    MenuItem searchMenuItem;
    SearchView searchView;
    TextView noSearchResultView;
    Record placeholderRecord = new Record();

    //creates view of the activity and initializes database object, which is used for crud operation
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = setupRefreshLayout(view);
        recyclerView = setupRecyclerView(view);
        clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        database = ClipboardDatabase.getInstance(getContext());
        database.addTransactionListener(this);//registers listener for database transaction
        emptyView = (TextView) view.findViewById(R.id.noData);
        // Runs before noSearchResultView is looked up, which is fine because loadRecords only
        // touches emptyView, recyclerView and refreshLayout.
        loadRecords();
        noSearchResultView = (TextView) view.findViewById(R.id.no_content_found_search);
        setHasOptionsMenu(true); //loads search view menu
    }

    //react to result of child activity start, while editing an item
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 321 is the request code used by both the edit and the view launches in
        // showOverflowDialog. The search collapses on any result from them, but the list reloads
        // only on RESULT_OK.
        if (requestCode == 321) {
            collapseSearch();
            if (resultCode == Activity.RESULT_OK)
                reloadRecords();//if the result of the edit operation was successful reload the user interface
        }
    }

    //on each load initialize list and adapter object, bind them to the recycler view
    private void loadRecords() {
        try {
            List<Record> records =
                    database.getFavouriteRecords();
            // A null list shows the empty view and leaves the current adapter, if any, bound.
            if (records != null) {
                updateEmptyView(records);
                adapter = new ClipboardAdapter(records, getContext());
                recyclerView.setAdapter(adapter);
                adapter.setItemActionListener(this);
            } else
                emptyView.setVisibility(View.VISIBLE);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Stops the pull-to-refresh spinner on every path, including a failed query.
        refreshLayout.setRefreshing(false);
    }

    //reloads all records from the database and refreshes the list
    private void reloadRecords() {
        try {
            List<Record> records =
                    database.getFavouriteRecords();
            // Refills the existing adapter in place instead of binding a new one; updateEmptyView
            // then reads records.size(), so this expects a non-null list.
            adapter.updateRecords(records);
            adapter.notifyDataSetChanged();
            updateEmptyView(records);
            // Collapsing the search makes the visible list match the full favourites list just
            // loaded.
            collapseSearch();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //collapses the search view menu item
    private void collapseSearch(){
        // Does nothing before the options menu exists.
        if(searchMenuItem != null){
            searchMenuItem.collapseActionView();
            searchView.clearFocus();
        }
    }

    //shows the empty view when the list has no items
    private void updateEmptyView(List<Record> records) {
        if (records.size() > 0)
            emptyView.setVisibility(View.GONE);
        else
            emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(int position, Record current) {
        AnalyticsLogger.logEvent("favourites_item_click", "Long Press Button Clicked", getContext());

        // The toast appears only when ClipboardHelper reports that the copy succeeded.
        if (ClipboardHelper.copyToClipboard(clipboardManager, current.getRecord()))
            Toast.makeText(getContext(), getString(R.string.copiedToClipboard), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemLongPress(int position, Record current) {
        AnalyticsLogger.logEvent("favourites_item_longPress_click", "Long Press Clicked", getContext());

        // A long press and an overflow click open the same action dialog.
        showOverflowDialog(position, current);
    }

    //shows the dialog with the actions for a record
    private void showOverflowDialog(final int position, final Record current) {

        // While a dialog is shown, further taps are ignored. Every button below dismisses the
        // dialog, and that dismissal reopens the gate.
        if (!dialogOpen) {
            // Inflated with no parent because the dialog supplies its own container; the
            // annotation silences the lint warning about that.
            @SuppressLint("InflateParams") View v = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_box, null, false);
            dialog = new AlertDialog.Builder(getContext()).setView(v).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogOpen = false;
                }
            }).show();
            dialogOpen = true;
            v.findViewById(R.id.recordEdit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsLogger.logEvent("favourites_edit_record", "Edit Button Clicked", getContext());
                    Intent intent = new Intent(getContext(), AddNewTextActivity.class);
                    // The record travels as the "data" extra with "isEdit" set, and the result
                    // returns to onActivityResult under 321.
                    intent.putExtra("data", current);
                    intent.putExtra("isEdit", true);
                    FavouritesFragment.this.startActivityForResult(intent, 321);
                    dialog.dismiss();
                }
            });
            v.findViewById(R.id.recordDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsLogger.logEvent("favourites_delete_record", "Edit Button Clicked", getContext());
                    // Deletion asks for confirmation in a second dialog. The overflow dialog is
                    // dismissed right after this one is shown, before the user answers.
                    final AlertDialog deleteAlertDialog = new AlertDialog.Builder(getContext())
                            .setTitle(R.string.delete_contact_title)
                            .setMessage(R.string.delete_contact_message)
                            .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The list reloads only when deleteRecord reports success; on
                                    // "no" nothing changes.
                                    if (ClipboardActions.deleteRecord(database, current)) {
                                        reloadRecords();
                                    }
                                }
                            }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).show();
                    // AlertDialog returns its buttons only after show(), so the colours are
                    // applied after it.
                    deleteAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.active_tab_color));
                    deleteAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.active_tab_color));

                    dialog.dismiss();
                }
            });
            v.findViewById(R.id.recordView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsLogger.logEvent("favourites_view_record", "View Button Clicked", getContext());

                    Intent intent = new Intent(getContext(), ViewAcitivity.class);
                    intent.putExtra("data", current);
                    // Viewing uses the same request code, so a RESULT_OK from the viewer also
                    // reloads the list.
                    FavouritesFragment.this.startActivityForResult(intent, 321);
                    dialog.dismiss();
                }
            });
            v.findViewById(R.id.recordShare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsLogger.logEvent("favourites_share_record", "Share Button Clicked", getContext());

                    ClipboardActions.shareRecord(current, getContext());
                    dialog.dismiss();
                }
            });
            v.findViewById(R.id.move_to_secret).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delegates to onMoveSecret, which acts only on records whose secrets value is
                    // "0".
                    onMoveSecret(position, current);
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onFavouriteClick(int position, Record current) {
        // result stays null unless the fav value is "1" and the update succeeds. In that case the
        // toast shows and the list reloads; any other record is left untouched and nothing
        // reloads.
        Record result = null;
        if (current.getFav().contentEquals("1")) {
            // The record is rebuilt keeping its id, title, text and timestamp, with the literal
            // values shown passed for the remaining arguments.
            result = ClipboardActions.upsertRecord(
                    Record.create(
                            current.getId(),
                            current.getTitle(),
                            current.getRecord(),
                            "FAV STATIC",
                            "0",
                            current.getTimestamp(),
                            0
                    ), database);
            if (result != null)
                Toast.makeText(getContext(), getString(R.string.unfavourite), Toast.LENGTH_SHORT).show();
        }
        if (result != null)
            reloadRecords();
    }

    @Override
    public void onOverflowClick(int position, Record current) {
        AnalyticsLogger.logEvent("favourites_item_overflowMenu", "Overflow menu Button Clicked", getContext());

        showOverflowDialog(position, current);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        // Keeps the menu item and its SearchView so that collapseSearch and the query callbacks
        // can reach them later.
        inflater.inflate(R.menu.search, menu);

        super.onCreateOptionsMenu(menu, inflater);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setQueryHint(getResources().getString(R.string.search_hint_favourites));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // Integer.MAX_VALUE lets the expanded search field use the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
    }

    /**
     * Typing "ab" binds an adapter over only the matches; clearing back to "" runs loadRecords,
     * which rebinds the full favourites list and hides the no-result view.
     */
    private void search(String text) {
        try {
            if(text.isEmpty()){
                loadRecords();
                noSearchResultView.setVisibility(View.INVISIBLE);
            }
            else {
                // The two extra arguments are "1" and "0" here, while SecretFragment passes "" and
                // "1".
                List<Record> records = database.search(text, "1", "0");
                adapter = new ClipboardAdapter(records, getContext());
                recyclerView.setAdapter(adapter);
                // Each query creates a new adapter, so the item listener must be attached again.
                adapter.setItemActionListener(this);

                if(records.size() > 0)
                    noSearchResultView.setVisibility(View.INVISIBLE);
                else{
                    noSearchResultView.setText(getContext().getString(R.string.no_search_result_text_clipboard));
                    noSearchResultView.setVisibility(View.VISIBLE);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        search(query);
        // Returning false leaves SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        search(newText);
        return false;
    }

    //search view closed
    @Override
    public boolean onClose() {
        // Closing the search counts as an empty query, which reloads the full list.
        search("");
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onViewCreated(View, Bundle). Without it, commits would keep
        // calling reloadRecords on this fragment after it is gone.
        database.removeTransactionListener(this);
    }

    //pull to refresh
    @Override
    public void onRefresh() {
        // Empties the current adapter so the old rows vanish before loadRecords binds a new
        // adapter and stops the spinner.
        adapter.clear();
        collapseSearch();
        loadRecords();
    }

    /**
     * Only commits matter to this screen; begin and rollback are ignored.
     */
    @Override
    public void onBegin() {

    }

    @Override
    public void onCommit() {
        // reloadRecords also collapses the search, so a commit made during a search returns to the
        // full list.
        reloadRecords();
    }

    @Override
    public void onRollback() {

    }

    @Override
    public void onMoveSecret(int position, Record current) {
        Record result = null;
        // Only a record whose secrets value is "0" is rebuilt, with "1" as the fifth argument and
        // its fav and edit values kept. A successful update shows the toast and reloads the list;
        // otherwise nothing happens.
        if (current.getSecrets().contentEquals("0")) {
            result = ClipboardActions.upsertRecord(
                    Record.create(
                            current.getId(),
                            current.getTitle(),
                            current.getRecord(),
                            current.getFav(),
                            "1",
                            current.getTimestamp(),
                            current.getEdit()
                    ), database);
            if (result != null)
                Toast.makeText(getContext(), getString(R.string.secret_move), Toast.LENGTH_SHORT).show();
        }
        if (result != null)
            reloadRecords();
    }
}
