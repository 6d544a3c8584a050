package com.rensazo.mods.glgl;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.norrito.decofurni.BuildConfig;

import java.io.File;

public class Utils {

    /**
     * Hands a downloaded file to the game, or whatever app opens it, through a chooser.
     */
    public static void installMod(Context context, String fileName, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".provider", file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, fileName));
    }
}
