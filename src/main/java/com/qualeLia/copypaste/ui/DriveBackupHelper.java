/*
 * Backs up the clipboard records to Google Drive as one JSON file and restores them from it. A
 * backup runs as a chain of Drive callbacks. backup() requests a sync, then queries for a file
 * titled STORE_FILE_NAME, deletes the first match, creates new contents, writes the records to a
 * local cache file on a worker thread, copies that file into the contents and creates it in the
 * root folder. A restore runs its own chain: query, fetch the file by resource id, then
 * DriveRestoreTask downloads it to the same cache path and imports it into ClipboardDatabase. Both
 * chains share apiClient, which setApiClient must set first, and progressDialog; only backups read
 * syncInProgress.
 */
package com.qualeLia.copypaste.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.widget.Toast;

import com.qualeLia.copypaste.R;
import com.qualeLia.copypaste.storage.AppPreferences;
import com.qualeLia.copypaste.storage.ClipboardDatabase;
import com.qualeLia.copypaste.storage.DatabaseHelper;
import com.qualeLia.copypaste.model.Record;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state that the chained callbacks of one backup or restore read and write. The three
 * transaction listener methods near the end do nothing.
 */
public class DriveBackupHelper implements SQLiteTransactionListener {

    /**
     * Supplies the contexts, cache directories and strings, and hosts the progress dialog.
     */
    Activity activity;

    /**
     * Every Drive call uses this client, so setApiClient must run before backup() or restore().
     */
    private GoogleApiClient apiClient;


    /**
     * Assigned in backup() and read in uploadResultCallback, which stores the last sync time in
     * it.
     */
    private AppPreferences lastBackupStore;

    /**
     * Serves both as the local cache file name and as the Drive title, so the query, delete,
     * upload and download all match on this exact string.
     */
    public static final String STORE_FILE_NAME = "COPYPASTE.json";


    /**
     * Replaced at the start of each backup or restore; the callbacks that end a run dismiss it.
     */
    ProgressDialog progressDialog;

    /**
     * Makes backup() return early while a backup chain is running; each place that ends a backup
     * chain sets it back to false.
     */
    boolean syncInProgress = false;

    /**
     * Stores only the activity; apiClient stays null until setApiClient is called.
     */
    DriveBackupHelper(Activity activity) {
        this.activity = activity;
    }


    /**
     * Writes the database records as a json file to the application cache folder.
     *
     * @return the cache file, or null if it could not be written
     */
    private File writeBackupFile() {

        // Closed in the finally block together with the print stream.
        DatabaseHelper database = new DatabaseHelper(activity.getApplicationContext());

        // Uses the same path that the restore download and importBackupFile use, so backup and
        // restore share one cache file.
        File cacheFile = getBackupFile();
        FileOutputStream fop = null;
        try {
            fop = new FileOutputStream(cacheFile, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // Closing this stream in the finally block also closes fop.
        PrintStream ps = new PrintStream(fop);

        JSONArray jsonArray = new JSONArray();


        try {

            cacheFile.createNewFile();

            SQLiteDatabase db = database.getReadableDatabase();

            // Each row of COPYPASTE_RECORDS becomes one JSON object, so an empty table yields the
            // text "[]".
            Cursor records = db.rawQuery("SELECT * FROM COPYPASTE_RECORDS", null);

            while (records.moveToNext()) {
                JSONObject newRecord = new JSONObject();

                // Each key is obtained through getColumnName, so it equals the column name, e.g.
                // "record" or "timestamp". importBackupFile reads these keys but ignores _ID and
                // timestamp.
                newRecord.put(records.getColumnName(records.getColumnIndex(BaseColumns._ID)), records.getLong(records.getColumnIndex(BaseColumns._ID)));
                newRecord.put(records.getColumnName(records.getColumnIndex("record")), records.getString(records.getColumnIndex("record")));
                newRecord.put(records.getColumnName(records.getColumnIndex("timestamp")), records.getLong(records.getColumnIndex("timestamp")));
                newRecord.put(records.getColumnName(records.getColumnIndex("fav")), records.getString(records.getColumnIndex("fav")));
                newRecord.put(records.getColumnName(records.getColumnIndex("title")), records.getString(records.getColumnIndex("title")));
                // Stored as a number; on import it is read back with getString and parsed as an
                // int.
                newRecord.put(records.getColumnName(records.getColumnIndex("edit")), records.getInt(records.getColumnIndex("edit")));
                newRecord.put(records.getColumnName(records.getColumnIndex("secrets")), records.getString(records.getColumnIndex("secrets")));

                jsonArray.put(newRecord);
            }

            records.close();

            // The whole array is written as a single line of text.
            ps.append(jsonArray.toString());

        } catch (JSONException e) {
            e.printStackTrace();
            // A null return makes driveContentsCallback end the backup without uploading.
            cacheFile = null;
        } catch (IOException e) {
            e.printStackTrace();
            cacheFile = null;

        } finally {
            // Runs on success and on error, releasing the database and flushing and closing the
            // file.
            database.close();
            ps.close();
        }


        return cacheFile;
    }

    /**
     * Uses the external cache when it exists and falls back to the internal cache otherwise, e.g.
     * when getExternalCacheDir returns null.
     */
    private File getBackupFile() {
        File cacheDir = activity.getExternalCacheDir();
        if (cacheDir == null || !cacheDir.exists()) {
            cacheDir = activity.getCacheDir();
        }
        return new File(cacheDir, STORE_FILE_NAME);
    }

    /**
     * Reads the cache file, parses it as a JSON array and inserts one new Record per element.
     * Returns true only after insertRecords completes. Once the file has been opened it is deleted
     * and the database closed, whether the import succeeds or not.
     */
    private boolean importBackupFile() {
        ClipboardDatabase clipboardDatabase = ClipboardDatabase.getInstance(activity);
        try {
            // A SQLException from opening the database is caught by the outer handler, and the
            // method returns false.
            clipboardDatabase.open();

            FileInputStream fileInputStream;
            File cacheFile = getBackupFile();

            try {
                fileInputStream = new FileInputStream(cacheFile);
                String slurpedFile = null;
                try {
                    FileChannel fileChannel = fileInputStream.getChannel();
                    // Maps the whole file and decodes it with the platform default charset. The
                    // backup was written through PrintStream, which also uses the default
                    // encoding.
                    MappedByteBuffer mappedFile = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size());
                    Charset charset = Charset.defaultCharset();
                    slurpedFile = charset.decode(mappedFile).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    fileInputStream.close();
                }
                // The top-level value must be an array; anything else throws JSONException and the
                // method returns false.
                JSONArray jsonArray = new JSONArray(slurpedFile);

                List<Record> restoredRecords = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Neither the stored timestamp nor the stored _ID is restored. Each record is
                    // stamped with the time of import, read separately for each element.
                    Long time = new Date().getTime();
                    Record record = new Record();
                    record.setTimestamp(time);
                    // A null column was left out of the backup, so it comes back as null.
                    record.setTitle(jsonObject.optString("title", null));
                    record.setRecord(jsonObject.optString("record", null));
                    // getString throws JSONException when "edit" is absent, which aborts the whole
                    // import before any record is inserted.
                    record.setEdit(Integer.parseInt(jsonObject.getString("edit")));
                    record.setFav(jsonObject.optString("fav", null));
                    record.setSecrets(jsonObject.optString("secrets", null));
                    restoredRecords.add(record);
                }
                // Inserts all records in one call, and only after every element has parsed.
                clipboardDatabase.insertRecords(restoredRecords);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Removes the downloaded copy on both success and failure.
                cacheFile.delete();
                clipboardDatabase.close();
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        return false;
    }

    /**
     * Ignores the call while a backup is already running. Otherwise it shows a non-cancelable
     * dialog and starts the chain that ends in uploadResultCallback.
     */
    public void backup() {
        if (syncInProgress) {
            return;
        }
        syncInProgress = true;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.syncToGoogle));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Fetched here so the final callback can record the time of the sync.
        lastBackupStore = AppPreferences.getInstance(activity.getApplicationContext());
        // Asks Drive to sync before the title query. connectedCallback runs that query whatever
        // the returned status.
        Drive.DriveApi.requestSync(apiClient).setResultCallback(connectedCallback);
    }


    public void setApiClient(GoogleApiClient apiClient) {
        this.apiClient = apiClient;
    }


    private ResultCallback<Status> connectedCallback = new ResultCallback<Status>() {
        @Override
        public void onResult(Status status) {
            if (!status.isSuccess()) {
            }
            // Matches files whose title equals STORE_FILE_NAME exactly.
            Query query = new Query.Builder()
                    .addFilter(Filters.eq(SearchableField.TITLE, STORE_FILE_NAME))
                    .build();
            Drive.DriveApi.query(apiClient, query).setResultCallback(metadataCallback);
        }
    };
    /**
     * If a result has exactly the backup title, only the first one is deleted, and uploading
     * continues in uploadStatusCallback. With no match, new contents are requested directly. A
     * failed query ends the backup with an error toast.
     */
    private final ResultCallback<DriveApi.MetadataBufferResult> metadataCallback = new ResultCallback<DriveApi.MetadataBufferResult>() {
        @Override
        public void onResult(DriveApi.MetadataBufferResult result) {
            if (result.getStatus().isSuccess()) {
                MetadataBuffer metadataBuffer = result.getMetadataBuffer();
                for (Metadata metadata : metadataBuffer) {
                    DriveId foundFileId = metadata.getDriveId();
                    if (metadata.getTitle().equals(STORE_FILE_NAME)) {
                        // The result and buffer are released here because the method returns from
                        // inside the loop.
                        result.release();
                        metadataBuffer.close();
                        metadataBuffer.release();
                        // remove the previous backup before a new one is uploaded
                        foundFileId.asDriveResource().delete(apiClient).setResultCallback(uploadStatusCallback);
                        return;
                    }
                }
                result.release();
                if (metadataBuffer != null) {
                    metadataBuffer.close();
                    metadataBuffer.release();
                }
                Drive.DriveApi.newDriveContents(apiClient).setResultCallback(driveContentsCallback);

            } else {
                // A failed query ends the backup, so the flag is cleared to allow a retry.
                progressDialog.dismiss();
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.problemRetrieve), Toast.LENGTH_LONG).show();
                syncInProgress = false;
            }
        }
    };


    /**
     * Receives the result of deleting the old backup. Only a successful delete leads to new
     * contents; a failed one ends the backup without uploading.
     */
    final ResultCallback<Status> uploadStatusCallback = new ResultCallback<Status>() {
        @Override
        public void onResult(Status status) {
            if (status.isSuccess()) {
                Drive.DriveApi.newDriveContents(apiClient).setResultCallback(driveContentsCallback);
            } else {
                progressDialog.dismiss();
                syncInProgress = false;
            }
        }
    };


    /**
     * Runs the database export and byte copy on a new thread, then creates the Drive file from
     * that thread. If no contents are available, the backup ends.
     */
    private final ResultCallback<DriveApi.DriveContentsResult> driveContentsCallback = new ResultCallback<DriveApi.DriveContentsResult>() {
        @Override
        public void onResult(DriveApi.DriveContentsResult result) {
            if (result.getStatus().isSuccess()) {

                final DriveContents contents = result.getDriveContents();
                new Thread() {
                    @Override
                    public void run() {
                        OutputStream outputStream = contents.getOutputStream();
                        FileInputStream fileInputStream = null;

                        // Null when the file could not be written: the backup then ends without
                        // an upload.
                        File cacheFile = writeBackupFile();
                        if (cacheFile == null) {
                            progressDialog.dismiss();
                            syncInProgress = false;
                            return;
                        }

                        try {
                            try {
                                fileInputStream = new FileInputStream(cacheFile);

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // Transfer bytes from the file to the output stream.
                            byte[] buffer = new byte[1024];
                            int bytesRead;
                            try {
                                if (fileInputStream != null) {
                                    // The loop stops when read returns 0 or -1.
                                    while ((bytesRead = fileInputStream.read(buffer)) > 0) {
                                        outputStream.write(buffer, 0, bytesRead);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } finally {
                            // The local cache file is deleted after the copy, whatever the copy's
                            // outcome.
                            cacheFile.delete();
                            try {
                                fileInputStream.close();
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The title is set to STORE_FILE_NAME so that later backup and restore
                        // queries find this file.
                        MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                                .setTitle(STORE_FILE_NAME)
                                .setMimeType("text/plain")
                                .setStarred(true)
                                .build();
                        // The file is created in the Drive root folder, and the result goes to
                        // uploadResultCallback.
                        Drive.DriveApi.getRootFolder(apiClient).createFile(apiClient, changeSet, contents).setResultCallback(uploadResultCallback);

                    }
                }.start();
            } else {
                progressDialog.dismiss();
                syncInProgress = false;
            }
        }
    };

    /**
     * Clears the flag first, so a new backup can start whether or not the upload succeeded. Only a
     * success records the sync time and shows a confirmation.
     */
    private final ResultCallback<DriveFolder.DriveFileResult> uploadResultCallback = new ResultCallback<DriveFolder.DriveFileResult>() {
        @Override
        public void onResult(DriveFolder.DriveFileResult result) {
            syncInProgress = false;
            if (result.getStatus().isSuccess()) {
                progressDialog.dismiss();
                lastBackupStore.setLastSyncTime(System.currentTimeMillis());
              Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.successBackup),Toast.LENGTH_SHORT).show();
            } else {
                progressDialog.dismiss();
            }

        }
    };

    /**
     * Starts the restore chain with its own dialog. It neither reads nor sets syncInProgress.
     */
    public void restore() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.restoreFromGoogle));
        progressDialog.setCancelable(false);
        progressDialog.show();
        Drive.DriveApi.requestSync(apiClient).setResultCallback(restoreConnectedCallback);
    }

    /**
     * When the sync fails, the dialog is dismissed, but the title query below still runs.
     */
    private ResultCallback<Status> restoreConnectedCallback = new ResultCallback<Status>() {
        @Override
        public void onResult(Status status) {
            if (!status.isSuccess()) {
                progressDialog.dismiss();
                if (status.getStatusCode() == 1507) {
                }

            }
            Query query = new Query.Builder()
                    .addFilter(Filters.eq(SearchableField.TITLE, STORE_FILE_NAME))
                    .build();
            Drive.DriveApi.query(apiClient, query).setResultCallback(restoreMetadataCallback);
        }
    };

    /**
     * Takes the first valid, non-trashed entry with the exact title. If it has a resource id, it
     * is fetched for download; if not, the user is told the backup is not ready yet. found is set
     * in both cases, so the "no backup" message appears only when no title matched.
     */
    private final ResultCallback<DriveApi.MetadataBufferResult> restoreMetadataCallback = new ResultCallback<DriveApi.MetadataBufferResult>() {
        @Override
        public void onResult(DriveApi.MetadataBufferResult result) {
            if (result.getStatus().isSuccess()) {
                MetadataBuffer metadataBuffer = null;
                boolean found = false;
                try {
                    metadataBuffer = result.getMetadataBuffer();
                    for (Metadata metadata : metadataBuffer) {
                        if (metadata != null && metadata.isDataValid()) {
                            if (metadata.isTrashed()) {
                                //skip
                            } else {
                                final DriveId foundFileId = metadata.getDriveId();
                                if (metadata.getTitle().equals(STORE_FILE_NAME)) {
                                    if (foundFileId.getResourceId() != null) {
                                        Drive.DriveApi.fetchDriveId(apiClient, foundFileId.getResourceId()).setResultCallback(downloadContentsCallback);
                                        found = true;
                                    } else {
                                        progressDialog.dismiss();
                                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.backupNotready), Toast.LENGTH_SHORT).show();
                                        found = true;
                                    }
                                    // Stops at the first matching file, so at most one download
                                    // starts.
                                    break;
                                }
                            }
                        }
                    }
                    if (!found) {
                        progressDialog.dismiss();
                        Toast.makeText(activity, activity.getString(R.string.notBackUpYet), Toast.LENGTH_LONG).show();
                    }
                } finally {
                    // The finally block releases the buffer and the result on every path,
                    // including an exception inside the loop.
                    if (metadataBuffer != null) {
                        metadataBuffer.close();
                        metadataBuffer.release();
                    }
                    result.release();
                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(activity, activity.getString(R.string.problemRetrieve), Toast.LENGTH_LONG).show();
            }
        }
    };


    /**
     * A failed fetch ends the restore with an authorization message. A success starts
     * DriveRestoreTask on the file.
     */
    final ResultCallback<DriveApi.DriveIdResult> downloadContentsCallback = new ResultCallback<DriveApi.DriveIdResult>() {
        @Override
        public void onResult(DriveApi.DriveIdResult result) {
            if (!result.getStatus().isSuccess()) {
                progressDialog.dismiss();
                Toast.makeText(activity, activity.getString(R.string.notAuthorized), Toast.LENGTH_LONG).show();
            } else {
              DriveFile file = result.getDriveId().asDriveFile();
              // The download and import run in doInBackground; showRestoreResult then runs with
              // its result on the UI thread.
              new DriveRestoreTask().execute(new DriveFile[]{file});
            }
        }
    };

    /**
     * No action is taken on transaction events.
     */
    @Override
    public void onBegin() {

    }

    @Override
    public void onCommit() {

    }

    @Override
    public void onRollback() {

    }

  /**
   * A raw AsyncTask: doInBackground returns the String from downloadBackup, and onPostExecute
   * casts it back.
   */
  public class DriveRestoreTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] params) {
      // Only the first element of the array is used by downloadBackup.
      return downloadBackup((DriveFile[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
      showRestoreResult((String)o);
    }


    /**
     * downloads the backup from google.
     * stores it in the application's cache folder and imports it
     * runs in the background
     *
     * @param drive the drive file
     * @return "Success" when the backup was downloaded and imported, otherwise null
     */
    protected String downloadBackup(DriveFile... drive) {
      // Open drive file input stream (read-only mode).

      String resultData = null;

      // await blocks until the file opens, which is why this runs in doInBackground.
      DriveApi.DriveContentsResult result = drive[0].open(apiClient, DriveFile.MODE_READ_ONLY, null).await();
      if (!result.getStatus().isSuccess()) {
        // The file could not be opened.
        resultData = null;
      } else {
        //has a backup
        DriveContents contents = result.getDriveContents();
        BufferedInputStream inputStream = new BufferedInputStream(contents.getInputStream());

        byte data[] = new byte[1024];
        int count;
        FileOutputStream fop = null;
        try {
          File cacheFile = getBackupFile();
          // Opened without append, so any earlier cache file is overwritten.
          fop = new FileOutputStream(cacheFile);
          // read returns -1 at the end of the stream, which ends the copy.
          while ((count = inputStream.read(data)) != -1) {
            fop.write(data,0,count);
          }
          // close and import the file.
          try {
            // Set before closing the streams and importing. An IOException from a close therefore
            // still reports success; a failed import reports failure.
            resultData = "Success";
            fop.flush();
            inputStream.close();
            fop.close();
            // importBackupFile reads the file just written at the same path and deletes it.
            if (!importBackupFile()) {
              resultData = null;
            }
          } catch (IOException e) {
            // the download is already complete, a failing close is ignored
          }

        } catch (FileNotFoundException e) {
          // Raised when the cache file cannot be opened for writing.
          resultData = null;
        } catch (IOException e) {
          // A read or write failed during the copy; both streams are closed and a null result is
          // returned.
          resultData = null;
          try {
            inputStream.close();
            fop.close();
          } catch (IOException closeFailed) {
          }
        }
        // The contents were opened read-only and nothing is committed, so they are discarded.
        contents.discard(apiClient);
      }
      return resultData;
    }

    /**
     * A null result means the download, the copy or the import failed. Any other value means
     * success.
     */
    protected void showRestoreResult(String result) {
      // Either branch dismisses the dialog; only the toast message differs.
      if (result == null) {
        progressDialog.dismiss();
        Toast.makeText(activity, activity.getString(R.string.problemEdit), Toast.LENGTH_LONG).show();
      } else {
        progressDialog.dismiss();
        Toast.makeText(activity, activity.getString(R.string.restoreSuccess), Toast.LENGTH_LONG).show();
      }
    }
  }
}
