/*
 * Lists the records from getSecretRecords, with the same copy, edit, view, share, delete and
 * search flow as the favourites screen. Favourite taps are ignored, and the dialog's move action
 * is relabelled and moves a record out of the secret set. The search item shows only while the
 * fragment's menu is visible, a state SecretContainerFragment forwards. Commits on the shared
 * database and edit or view results under request code 321 both trigger reloadRecords, which
 * refills the adapter built by loadRecords.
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

import java.sql.SQLException;
import java.util.List;

public class SecretFragment extends BaseFragment
        implements SQLiteTransactionListener,
        ClipboardAdapter.ItemActionListener,
        SearchView.OnCloseListener,
        SearchView.OnQueryTextListener {

    RecyclerView recyclerView;
    ClipboardAdapter adapter;
    /**
     * noClipDataView is shown only when the secret query returns null.
     */
    TextView emptyView, noClipDataView;
    /**
     * Holds the move label of the dialog shown most recently.
     */
    public TextView moveSecretView;
    private AlertDialog dialog;
    /**
     * Keeps showOverflowDialog from stacking a second dialog; it is set after show() and cleared
     * on dismiss.
     */
    private boolean dialogOpen;
    ClipboardManager clipboardManager;
    private ClipboardDatabase database;
    SwipeRefreshLayout refreshLayout;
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
        // Replaces the shared layout's empty text with the secret-specific message.
        emptyView.setText(getContext().getString(R.string.no_secret_data_message));
        noSearchResultView = (TextView) view.findViewById(R.id.no_content_found_search);
        noClipDataView = (TextView) view.findViewById(R.id.noClipData);
        // Runs after every view it touches has been looked up.
        loadRecords();
        setHasOptionsMenu(true); //loads search view menu
    }

    //react to result of child activity start, while editing an item
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 321 matches the edit and view launches below. The search collapses on any result, but
        // the list reloads only on RESULT_OK.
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
                    database.getSecretRecords();
            // A null list shows both empty views and leaves the current adapter, if any, bound.
            if (records != null) {
                updateEmptyView(records);
                adapter = new ClipboardAdapter(records, getContext());
                recyclerView.setAdapter(adapter);
                adapter.setItemActionListener(this);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                noClipDataView.setVisibility(View.VISIBLE);
            }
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
                    database.getSecretRecords();
            // Refills the adapter built by loadRecords in place; updateEmptyView then reads
            // records.size(), so this expects a non-null list.
            adapter.updateRecords(records);
            adapter.notifyDataSetChanged();
            // As in FavouritesFragment, the search is collapsed to match the full list.
            updateEmptyView(records);
            collapseSearch();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //collapses the search view menu item
    private void collapseSearch(){
        // Null until onCreateOptionsMenu runs, so this does nothing before the menu exists.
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
        // The toast shows only when the copy succeeds; its text is a literal rather than a string
        // resource.
        if (ClipboardHelper.copyToClipboard(clipboardManager, current.getRecord()))
            Toast.makeText(getContext(), "Copied to Clipboard", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemLongPress(int position, Record current) {
        showOverflowDialog(position, current);
    }

    //shows the dialog with the actions for a record
    private void showOverflowDialog(final int position, final Record current) {
        // Further taps are ignored while a dialog is open. Each button below dismisses it, and
        // that dismissal reopens the gate.
        if (!dialogOpen) {
            @SuppressLint("InflateParams") View v = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_box, null, false);
            moveSecretView = (TextView) v.findViewById(R.id.move_secret);
            // Only the label changes. The click listener is still bound to move_to_secret and
            // calls this fragment's onMoveSecret.
            moveSecretView.setText(getContext().getString(R.string.move_to_clipboard));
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
                    Intent intent = new Intent(getContext(), AddNewTextActivity.class);
                    intent.putExtra("data", current);
                    intent.putExtra("isEdit", true);
                    SecretFragment.this.startActivityForResult(intent, 321);
                    dialog.dismiss();
                }
            });
            v.findViewById(R.id.recordDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirmation runs in a second dialog, and the action dialog is dismissed
                    // before the user answers.
                    final AlertDialog deleteAlertDialog = new AlertDialog.Builder(getContext())
                            .setTitle(R.string.delete_contact_title)
                            .setMessage(R.string.delete_contact_message)
                            .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The list reloads only when deleteRecord reports success.
                                    if (ClipboardActions.deleteRecord(database, current)) {
                                        reloadRecords();
                                    }
                                }
                            }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).show();
                    // AlertDialog returns its buttons only after show(), so the colours are
                    // applied afterwards.
                    deleteAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.active_tab_color));
                    deleteAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.active_tab_color));

                    dialog.dismiss();
                }
            });
            v.findViewById(R.id.recordView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ViewAcitivity.class);
                    intent.putExtra("data", current);
                    // Viewing shares request code 321, so a RESULT_OK from the viewer also reloads
                    // the list.
                    SecretFragment.this.startActivityForResult(intent, 321);
                    dialog.dismiss();
                }
            });
            v.findViewById(R.id.recordShare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardActions.shareRecord(current, getContext());
                    dialog.dismiss();
                }
            });
            v.findViewById(R.id.move_to_secret).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moves the record out of the secret set when its secrets value is "1".
                    onMoveSecret(position, current);
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onOverflowClick(int position, Record current) {
        showOverflowDialog(position, current);
    }

    /**
     * Favouriting is disabled on this screen.
     */
    @Override
    public void onFavouriteClick(int position, Record current) {
        //do nothing
    }

    //shows the search item only while the menu is visible
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The search item follows isMenuVisible(), which SecretContainerFragment drives through
        // setMenuVisibility.
        menu.findItem(R.id.action_search).setVisible(isMenuVisible());
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        // Only delegates; onPrepareOptionsMenu reads the resulting state.
        super.setMenuVisibility(visible);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.search, menu);

        super.onCreateOptionsMenu(menu, inflater);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.action_search);
        // Keeps the item and its SearchView so that collapseSearch and the query callbacks can
        // reach them later.
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setQueryHint(getResources().getString(R.string.search_hint_secret));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // Integer.MAX_VALUE lets the expanded search field use the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
    }

    /**
     * An empty query reloads all secret records and hides the no-result view. Any other text, for
     * example "ab", binds an adapter over only the matches.
     */
    private void search(String text) {
        try {
            if(text.isEmpty()){
                loadRecords();
                noSearchResultView.setVisibility(View.INVISIBLE);
            }
            else {
                // The two extra arguments are "" and "1" here, while FavouritesFragment passes "1"
                // and "0".
                List<Record> records = database.search(text, "", "1");
                adapter = new ClipboardAdapter(records, getContext());
                recyclerView.setAdapter(adapter);
                // Each query creates a new adapter, so the item listener must be attached again.
                adapter.setItemActionListener(this);

                // The no-result view keeps whatever text it already has; only its visibility
                // changes here.
                if(records.size() > 0)
                    noSearchResultView.setVisibility(View.INVISIBLE);
                else
                    noSearchResultView.setVisibility(View.VISIBLE);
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
        // Closing the search counts as an empty query, which reloads the full secret list.
        search("");
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onViewCreated(View, Bundle), so commits stop reaching this
        // fragment after teardown.
        database.removeTransactionListener(this);
    }

    //pull to refresh
    @Override
    public void onRefresh() {
        // Empties the current adapter before loadRecords binds a new one and stops the spinner.
        adapter.clear();
        loadRecords();
        collapseSearch();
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
        // Only a record whose secrets value is "1" is rebuilt, with "0" as the fifth argument and
        // its fav and edit values kept. A successful update shows the toast and reloads the list;
        // otherwise nothing happens.
        if (current.getSecrets().contentEquals("1")) {
            result = ClipboardActions.upsertRecord(
                    Record.create(
                            current.getId(),
                            current.getTitle(),
                            current.getRecord(),
                            current.getFav(),
                            "0",
                            current.getTimestamp(),
                            current.getEdit()
                    ), database);
            if (result != null)
                Toast.makeText(getContext(), getString(R.string.unsecret), Toast.LENGTH_SHORT).show();
        }
        if (result != null)
            reloadRecords();
    }
}
