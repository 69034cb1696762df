/*
 * Shows the title and text of the record read from the data extra. Editing starts
 * AddNewTextActivity for a result with isEdit and isEditFromView set, so the saved record comes
 * back and is shown here at once. After a saved edit, this screen's own result is RESULT_OK.
 */
package com.qualeLia.copypaste.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.qualeLia.copypaste.R;
import com.qualeLia.copypaste.model.Record;
import com.qualeLia.copypaste.util.ToolbarHelper;

/**
 * Shows the record passed as data; its edit action opens AddNewTextActivity and shows the saved
 * change.
 */
public class ViewAcitivity extends AppCompatActivity {

    /**
     * Replaced by the returned copy after each saved edit, so a second edit starts from the saved
     * text.
     */
    private Record record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        ToolbarHelper.setupToolbar(this);
        record = getIntent().getParcelableExtra("data");
        showRecord();
        findViewById(R.id.edit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewAcitivity.this, AddNewTextActivity.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("isEditFromView", true);
                intent.putExtra("data", record);
                // The request code is not checked on return; any RESULT_OK with data is taken as
                // the edited record.
                startActivityForResult(intent, 1);
            }
        });
    }

    private void showRecord() {
        ((TextView) findViewById(R.id.view_title)).setText(record.getTitle());
        ((TextView) findViewById(R.id.view_text)).setText(record.getRecord());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Going back from the editor without saving gives no RESULT_OK, so the shown record
            // and this screen's result stay as they were.
            record = data.getParcelableExtra("data");
            showRecord();
            // the list that opened this screen reloads when it closes
            setResult(RESULT_OK);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
