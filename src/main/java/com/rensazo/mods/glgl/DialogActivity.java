/*
 * Confirmation screen started for a result: it shows the title of the Mod in its intent and
 * finishes on either button, setting a result only for Download.
 */
package com.rensazo.mods.glgl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rensazo.mods.glgl.mod.Mod;

/**
 * Asks whether to download the mod in the "item" extra: Download answers RESULT_OK, Cancel nothing.
 */
public class DialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        // The "item" extra is required; without it item is null and the next line throws
        // NullPointerException.
        Mod item = (Mod) getIntent().getSerializableExtra("item");
        ((TextView) findViewById(R.id.dialog_title)).setText(item.getTitle());
        findViewById(R.id.dialog_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no setResult here, so the caller receives RESULT_CANCELED, the default
                // result of a finished activity.
                finish();
            }
        });
    }
}
