/*
 * Started service that runs each start request on its own background thread. The worker picks one
 * download entry from the Mod extra, streams it over HTTP into a ".part" file and renames that
 * file into place. Progress goes out as Download objects posted through a main-thread handler. A
 * worker stops the service only for its own startId, so one that ends early does not stop the
 * service while a later start is pending.
 */
package com.rensazo.mods.glgl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.rensazo.mods.glgl.mod.Mod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file of the mod in "mod", the one at "position", into FileUtil's folder, and
 * broadcasts its progress on "message_progress". The file appears only once it is whole.
 */
public class DownloadService extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported: null tells the system that no client can bind.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Mod mod = (Mod) intent.getSerializableExtra("mod");
        // "position" indexes mod.getDownloads() and defaults to 0. An index out of range throws
        // here, on the calling thread, before any worker starts.
        final com.rensazo.mods.glgl.mod.Download download = mod.getDownloads().get(intent.getIntExtra("position", 0));
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = FileUtil.getFile(DownloadService.this, download.getFileName());
                // The partial name lets a reader of the real name see either no file or the whole
                // file.
                File part = new File(file.getPath() + ".part");
                try {
                    fetch(download.getUrl(), download.getFileName(), part);
                    // renameTo reports failure by returning false, so that case is turned into an
                    // IOException and reaches the same cleanup.
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot rename " + part);
                    }
                    // fetch never reports more than 99, so listeners see 100 only once the
                    // complete file is under its real name.
                    sendProgress(download.getFileName(), 100);
                } catch (IOException e) {
                    Log.e("DownloadService", "download failed", e);
                    // Removes partial data after a failed fetch or rename. No failure broadcast is
                    // sent, so listeners keep the last progress they got.
                    part.delete();
                }
                // Runs after success and failure alike.
                stopSelf(startId);
            }
        }).start();
        // If the process is killed, the download is not restarted.
        return START_NOT_STICKY;
    }

    private void fetch(String url, String id, File part) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // This is -1 when the server sends no Content-Length. Every report is then 0 until the
        // final 100.
        long length = connection.getContentLengthLong();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            long read = 0;
            // read returns -1 at the end of the stream and never 0 for a non-empty buffer. last
            // starts at -1, so the first chunk is always reported.
            for (int n, last = -1; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                read += n;
                // The scale stops at 99, which keeps 100 for after the rename. For example,
                // 500,000 of 1,000,000 bytes gives 500000*99/1000000 = 49. The product is computed
                // as a long, so read*99 does not overflow on files over about 21 MB.
                int progress = length > 0 ? (int) (read * 99 / length) : 0;
                // Only changes are broadcast. With values from 0 to 99 and no repeats, that is at
                // most 100 broadcasts per file rather than one per 8 KB chunk.
                if (progress != last) {
                    sendProgress(id, last = progress);
                }
            }
        }
    }

    private void sendProgress(final String id, final int progress) {
        // Posting to the main looper sends the broadcasts from the UI thread, in the order the
        // worker queued them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent("message_progress").putExtra("item", new Download(id, progress)));
            }
        });
    }
}
