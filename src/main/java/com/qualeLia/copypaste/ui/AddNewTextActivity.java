/*
 * Offers a title and a text input and, on save, writes them through ClipboardDatabase: a new plain
 * record when none was passed in, otherwise the passed record changed in place. Blank text is
 * refused with a toast, and a database error shows its own toast; in both cases the screen stays
 * open. Only a successful save ends with RESULT_OK.
 */
package com.qualeLia.copypaste.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.qualeLia.copypaste.R;
import com.qualeLia.copypaste.model.Record;
import com.qualeLia.copypaste.storage.ClipboardDatabase;
import com.qualeLia.copypaste.util.ToolbarHelper;

import java.sql.SQLException;
import java.util.Date;

/**
 * Adds a record, or with isEdit edits the record passed as data in place. With isEditFromView the
 * saved record goes back in the result.
 */
public class AddNewTextActivity extends AppCompatActivity {

    private EditText titleInput, textInput;
    /**
     * Null for a new text; it is set only when isEdit is true, and save picks update over insert
     * by whether it is null.
     */
    private Record record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_text);
        ToolbarHelper.setupToolbar(this);
        titleInput = (EditText) findViewById(R.id.title_input);
        textInput = (EditText) findViewById(R.id.text_input);
        if (getIntent().getBooleanExtra("isEdit", false)) {
            record = getIntent().getParcelableExtra("data");
            titleInput.setText(record.getTitle());
            textInput.setText(record.getRecord());
        }
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    private void save() {
        String text = textInput.getText().toString();
        // Trimming is used only for the check: text made of spaces alone is refused, while saved
        // text keeps its surrounding whitespace.
        if (text.trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.empty_text_message), Toast.LENGTH_SHORT).show();
            return;
        }
        String title = titleInput.getText().toString();
        ClipboardDatabase database = ClipboardDatabase.getInstance(this);
        try {
            if (record == null) {
                database.addRecord(Record.create(null, title, text, "FAV STATIC", "0", new Date().getTime(), 0));
            } else {
                record.setTitle(title);
                record.setRecord(text);
                // Any save of an existing record sets edit to 1, even when neither input was
                // changed.
                record.setEdit(1);
                database.updateRecord(record);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.errorInsertingOnDatabase), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        if (getIntent().getBooleanExtra("isEditFromView", false)) {
            // Only the caller that asked with isEditFromView gets the saved record back; other
            // callers receive an intent with no extras.
            result.putExtra("data", record);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
