/*
 * Shows the stored clipboard records in a list and lets the user add, paste, search, copy,
 * favourite, edit, view, share, delete and move records to secrets. onCreateView wires the
 * floating buttons and list widgets. onViewCreated then gets the shared ClipboardDatabase,
 * registers the fragment as its transaction listener and fills the list with loadClips, which
 * needs views from both methods. Later changes go through refreshClips, which reloads the
 * non-secret records into the current adapter and collapses search, while a search swaps in a new
 * adapter of matching records. Add, edit and view screens all use request code 123, so their
 * results arrive in onActivityResult.
 */
package com.qualeLia.copypaste.ui;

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
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qualeLia.copypaste.R;
import com.qualeLia.copypaste.adapter.ClipboardAdapter;
import com.qualeLia.copypaste.storage.ClipboardDatabase;
import com.qualeLia.copypaste.model.Record;
import com.qualeLia.copypaste.util.AnalyticsLogger;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * The fragment is its own listener for database transactions, search view events and adapter item
 * actions, so all these callbacks share the fields below.
 */
public class ClipboardFragment extends BaseFragment implements SQLiteTransactionListener, SearchView.OnCloseListener, SearchView.OnQueryTextListener, ClipboardAdapter.ItemActionListener {

    /**
     * Assigned in onViewCreated rather than onCreateView, so it exists only once that has run.
     */
    TextView noClipDataView;
    SwipeRefreshLayout swipeRefresh;
    FloatingActionMenu fabMenu;
    RecyclerView recyclerView;
    /**
     * Replaced with a new instance by loadClips and by every non-empty search; refreshClips
     * updates whichever adapter is current in place.
     */
    ClipboardAdapter adapter;
    FloatingActionButton pasteFab, addFab;
    ClipboardManager clipboardManager;
    SearchView searchView;
    /**
     * Both stay null until onCreateOptionsMenu runs, which is why collapseSearchView checks them.
     */
    MenuItem searchMenuItem;
    TextView searchEmptyText;

    /**
     * Set while the item menu dialog is open and cleared by its dismiss listener, so a second long
     * press or overflow click does not stack another dialog.
     */
    private boolean dialogShowing;
    /**
     * The open item menu; its button handlers close it through this field.
     */
    private AlertDialog dialog;
    /**
     * Assigned in onViewCreated and used by every load, search and update after that.
     */
    private ClipboardDatabase database;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clipboard, container, false);
        recyclerView = setupRecyclerView(view);
        swipeRefresh = setupRefreshLayout(view);
        clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        fabMenu = (FloatingActionMenu) view.findViewById(R.id.menu);
        fabMenu.setClosedOnTouchOutside(true);

        pasteFab = (FloatingActionButton) view.findViewById(R.id.menu_item1);
        addFab = (FloatingActionButton) view.findViewById(R.id.menu_item);
        searchEmptyText = (TextView) view.findViewById(R.id.no_content_found_search);


        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent("clipboard_floatingAction_add", "Add Button Clicked", getContext());
                fabMenu.close(true);
                Intent intent = new Intent(getContext(), AddNewTextActivity.class);
                intent.putExtra("isEdit", false);
                // Request code 123 routes the result to onActivityResult, which reloads the list
                // when the activity returns RESULT_OK.
                startActivityForResult(intent, 123);
            }
        });

        pasteFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent("clipboard_floatingAction_paste", "Add Button Clicked", getContext());
                fabMenu.close(true);
                pasteClipboard();
            }
        });

        // Without this the fragment's onCreateOptionsMenu is not called, so no search item would
        // exist.
        setHasOptionsMenu(true);
        return view;
    }

    private void pasteClipboard() {
        try {
            // Only the first item of the primary clip is read. If the clipboard is empty or the
            // item has no text, a null here throws and the outer catch swallows it, so nothing is
            // stored and no message is shown.
            String record = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
            Record newRecord = new Record();
            // Milliseconds since the epoch, stored as the record's timestamp.
            Long currentTimeStamp =  new Date().getTime();
            newRecord.setTitle("");
            newRecord.setRecord(record);
            newRecord.setEdit(0);
            // A pasted record starts with fav "FAV STATIC" and secrets "0", the values
            // onFavouriteClick treats as not favourite and onMoveSecret treats as movable.
            newRecord.setFav("FAV STATIC");
            newRecord.setSecrets("0");
            newRecord.setTimestamp(currentTimeStamp);
            try {
                // A result above zero counts as success; zero or a negative value shows the insert
                // error toast instead of refreshing.
                if (database.addRecord(newRecord) > 0) { //data is pasted successfully
                    refreshClips();
                } else {
                    Toast.makeText(getContext(), getString( R.string.errorInsertingOnDatabase), Toast.LENGTH_SHORT).show();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh adapter over the non-secret records, discarding any search adapter, and
     * attaches this fragment as its item listener. A null list leaves the old adapter in place and
     * shows the empty message.
     */
    private void loadClips() {
        try {
            List<Record> list = database.getNonSecretRecords();
            if (list != null) {
                updateEmptyState(list);
                adapter = new ClipboardAdapter(list, getContext());
                recyclerView.setAdapter(adapter);
                adapter.setItemActionListener(this);
            }else {
                noClipDataView.setVisibility(View.VISIBLE);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Runs on every path, including a SQLException, so a swipe refresh spinner always stops.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Unlike loadClips, keeps the current adapter and swaps its data, then collapses search so the
     * full list replaces old results. Needs an adapter already created by loadClips or
     * searchClips.
     */
    private void refreshClips() {
        try {
            List<Record> list = database.getNonSecretRecords();
            adapter.updateRecords(list);
            adapter.notifyDataSetChanged();
            updateEmptyState(list);
            collapseSearchView();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a non-null list; for example size 0 shows the empty message and size 3 hides it.
     */
    private void updateEmptyState(List<Record> list) {
        if (list.size() > 0) {
            noClipDataView.setVisibility(View.GONE);
        } else {
            noClipDataView.setVisibility(View.VISIBLE);
        }
    }

    private void collapseSearchView() {
        // The search item comes from the options menu, which can be created after the list first
        // loads.
        if (searchMenuItem != null && searchView != null) {
            searchMenuItem.collapseActionView();
            searchView.clearFocus();
        }
    }

    private void searchClips(String query) {
        try {
            // An empty query, from clearing the text or closing search, restores the full list
            // through loadClips and hides the no-results text.
            if (query.isEmpty()) {
                loadClips();
                searchEmptyText.setVisibility(View.INVISIBLE);
            } else {
                // The query is sent with the same fav and secrets values a pasted record gets.
                List<Record> list = database.search(query, "FAV STATIC", "0");
                adapter = new ClipboardAdapter(list, getContext());
                recyclerView.setAdapter(adapter);
                adapter.setItemActionListener(this);
                // A search with no matches still installs its empty adapter, then shows the
                // no-results text with its message.
                if(list.size()>0){
                    searchEmptyText.setVisibility(View.INVISIBLE);
                }else {
                    searchEmptyText.setText(getContext().getString(R.string.no_search_result_text_clipboard));
                    searchEmptyText.setVisibility(View.VISIBLE);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBegin() {

    }

    /**
     * Commits reported through the listener registered in onViewCreated reload the list; begin and
     * rollback need no change to the screen.
     */
    @Override
    public void onCommit() {
        refreshClips();
    }

    @Override
    public void onRollback() {

    }

    /**
     * Empties the visible list, leaves search, then rebuilds the adapter; loadClips turns the
     * spinner off at the end.
     */
    @Override
    public void onRefresh() {
        adapter.clear();
        collapseSearchView();
        loadClips();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three activities started here use 123. Search collapses on any result, but the list
        // reloads only on RESULT_OK, so a cancelled add or edit leaves the shown data as it was.
        if (requestCode == 123) {
            collapseSearchView();
            if (resultCode == Activity.RESULT_OK) {
                refreshClips();
            }
        }
    }

    @Override
    public void onItemClick(int adapterPosition, Record record) {
        //a click copies the record to the clipboard
        AnalyticsLogger.logEvent("clipboard_item_click", "Item Clicked", getContext());
        // The toast appears only when the helper reports that the copy succeeded.
        if (ClipboardHelper.copyToClipboard(clipboardManager, record.getRecord())) {
            Toast.makeText(getContext(), getString(R.string.copiedToClipboard), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);
        super.onCreateOptionsMenu(menu, inflater);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setQueryHint(getResources().getString(R.string.search_hint_clipboard));
        // Search configuration is looked up for the hosting activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // Lets the expanded search field take the full toolbar width instead of its default
        // maximum.
        searchView.setMaxWidth(Integer.MAX_VALUE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        database = ClipboardDatabase.getInstance(getContext());
        // This registration is paired with removeTransactionListener in onDestroy(). Without that
        // pairing, commits would keep calling refreshClips on a fragment that no longer has its
        // views.
        database.addTransactionListener(this);
        noClipDataView = (TextView) view.findViewById(R.id.noClipData);
        // Loading here rather than in onCreateView ensures database and noClipDataView are set
        // before loadClips uses them.
        loadClips();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchClips(query);
        // Returning false leaves the default submit handling to SearchView after the list is
        // filtered.
        return false;
    }

    @Override
    public void onItemLongPress(int adapterPosition, final Record record) {
        AnalyticsLogger.logEvent("clipboard_item_longPress_click", "Long Press Clicked", getContext());
        showItemMenu(adapterPosition, record);
    }

    @Override
    public boolean onClose() {
        searchClips("");
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchClips(newText);
        return false;
    }

    @Override
    public void onFavouriteClick(int adapterPosition, Record record) {
        // Stays null when fav is neither "1" nor "FAV STATIC", so such records are left untouched
        // and the list is not refreshed.
        Record changed=null;
        if (record.getFav().contentEquals("1")) { //to remove from fav
            // Toggling rebuilds the record with the opposite fav value, secrets "0" and edit 0.
            // Example: fav "1" is upserted as "FAV STATIC" and the unfavourite toast shows; a null
            // result from upsertRecord skips both toast and refresh.
            changed= ClipboardActions.upsertRecord(Record.create(record.getId(), record.getTitle(), record.getRecord(), "FAV STATIC", "0", record.getTimestamp(), 0), database);
            if (changed != null)
                Toast.makeText(getContext(), getString(R.string.unfavourite), Toast.LENGTH_SHORT).show();
        } else if (record.getFav().contentEquals("FAV STATIC")) {  // to add to fav
            changed= ClipboardActions.upsertRecord(Record.create(record.getId(), record.getTitle(), record.getRecord(), "1", "0", record.getTimestamp(), 0), database);
            if (changed != null)
                Toast.makeText(getContext(), getString(R.string.favourite), Toast.LENGTH_SHORT).show();
        }
        if(changed!=null){
            refreshClips();
        }
    }

    @Override
    public void onOverflowClick(int adapterPosition, Record record) {
        AnalyticsLogger.logEvent("clipboard_item_overflowMenu", "Overflow menu Button Clicked", getContext());
        showItemMenu(adapterPosition, record);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        database.removeTransactionListener(this);
    }

    @Override
    public void onMoveSecret(int adapterPosition, Record record) {
        Record changed=null;
        // Only records whose secrets value is "0" are moved; fav, edit and the other fields are
        // kept while secrets becomes "1".
        if (record.getSecrets().contentEquals("0")) { //to move it  to secrets
            changed = ClipboardActions.upsertRecord(Record.create(record.getId(), record.getTitle(), record.getRecord(), record.getFav(), "1", record.getTimestamp(), record.getEdit()), database);
            if (changed != null)
                Toast.makeText(getContext(), getString(R.string.secret_move), Toast.LENGTH_SHORT).show();
        }
        if(changed!=null){
            refreshClips();
        }
    }

    // shows the edit/view/delete/share/move dialog for a record, once at a time
    private void showItemMenu(final int position, final Record record) {
        // Ignores calls while a menu is open; the flag is set right after show and cleared in
        // onDismiss, whatever closed the dialog.
        if (!dialogShowing) {
            View customView = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_box, null, false);
            dialog = new AlertDialog.Builder(getContext()).setView(customView).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                }
            }).show();
            dialogShowing = true;
            customView.findViewById(R.id.recordEdit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsLogger.logEvent("clipboard_edit_record", "Edit Button Clicked", getContext());
                    Intent intent = new Intent(getContext(), AddNewTextActivity.class);
                    // The record travels as the extra "data" with isEdit true, and the result
                    // returns on request code 123 like an add.
                    intent.putExtra("data", record);
                    intent.putExtra("isEdit", true);
                    startActivityForResult(intent, 123);
                    dialog.dismiss();
                }
            });
            customView.findViewById(R.id.recordView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsLogger.logEvent("clipboard_view_record", "View Button Clicked", getContext());
                    Intent intent = new Intent(getContext(), ViewAcitivity.class);
                    intent.putExtra("data", record);
                    // View also uses request code 123, so a RESULT_OK from it reloads the list
                    // too.
                    startActivityForResult(intent, 123);
                    dialog.dismiss();
                }
            });
            customView.findViewById(R.id.recordDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsLogger.logEvent("clipboard_delete_record", "Edit Button Clicked", getContext());
                    // Deletion asks for confirmation in a second dialog; the item menu closes at
                    // once, and the record is removed only if Yes is pressed, with the list
                    // reloaded only when deleteRecord returns true.
                    final AlertDialog deleteAlertDialog =  new AlertDialog.Builder(getContext())
                            .setTitle(R.string.delete_contact_title)
                            .setMessage(R.string.delete_contact_message)
                            .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() { //YES
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (ClipboardActions.deleteRecord(database, record)) {
                                        refreshClips();
                                    }
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() { //NO
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                    // AlertDialog buttons exist only once the dialog is shown, so their colour is
                    // set after show().
                    deleteAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.active_tab_color));
                    deleteAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.active_tab_color));
                    dialog.dismiss();
                }
            });
            customView.findViewById(R.id.recordShare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsLogger.logEvent("clipboard_share_record", "Share Button Clicked", getContext());
                    ClipboardActions.shareRecord(record, getContext());
                    dialog.dismiss();
                }
            });
            customView.findViewById(R.id.move_to_secret).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Takes the same path as the adapter's move callback, including its toast and
                    // refresh.
                    onMoveSecret(position, record);
                    dialog.dismiss();
                }
            });
        }
    }

}
