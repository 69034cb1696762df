/*
 * Collects feedback text, refuses it with a toast when it is empty after trimming, and otherwise
 * starts an e-mail draft with a fixed subject and the trimmed text as body.
 */
package com.qualeLia.copypaste.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.qualeLia.copypaste.R;
import com.qualeLia.copypaste.util.ToolbarHelper;

/**
 * Hands the typed feedback to an e-mail app.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ToolbarHelper.setupToolbar(this);
        final EditText feedbackInput = (EditText) findViewById(R.id.feedback_input);
        findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String feedback = feedbackInput.getText().toString().trim();
                if (feedback.isEmpty()) {
                    Toast.makeText(FeedbackActivity.this, getString(R.string.feedback_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                // ACTION_SENDTO with a bare mailto: URI is answered by e-mail apps; no recipient
                // is set, so the draft opens without one.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
                intent.putExtra(Intent.EXTRA_TEXT, feedback);
                startActivity(intent);
                // Finishing right after the mail app starts means returning from it skips this
                // screen, and the typed text is not kept.
                finish();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
