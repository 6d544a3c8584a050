/*
 * Sets one ListView as the whole screen and asks the catalog API for page 1 of decorations sorted
 * "new". When the response arrives, it fills the list with the mods' titles. A tapped position
 * indexes the same response list, so the full Mod, not just its title, goes to
 * ModActivity.showActivity. A failed call or an empty body leaves the list with no adapter.
 */
package com.rensazo.mods.glgl;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.rensazo.mods.glgl.mod.Mod;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: lists the catalog's decorations; a tap opens that mod's screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView listView = new ListView(this);
        setContentView(listView);
        // The callback runs on the main thread through App's executor, so views can be changed
        // directly inside it.
        App.getRetrofitApi().getDecorations("new", 1).enqueue(new Callback<List<Mod>>() {
            @Override
            public void onResponse(Call<List<Mod>> call, Response<List<Mod>> response) {
                final List<Mod> mods = response.body();
                // Retrofit gives a null body for an error status. The list then stays empty.
                if (mods == null) {
                    return;
                }
                List<String> titles = new ArrayList<>();
                for (Mod mod : mods) {
                    titles.add(mod.getTitle());
                }
                // Row i shows titles.get(i), which was taken from mods.get(i), so a clicked
                // position maps back to the same Mod.
                listView.setAdapter(new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_list_item_1, titles));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ModActivity.showActivity(MainActivity.this, mods.get(position));
                    }
                });
            }

            // Network errors are dropped, and the screen stays blank.
            @Override
            public void onFailure(Call<List<Mod>> call, Throwable t) {
            }
        });
    }
}
