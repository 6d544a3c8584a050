/*
 * Shows one mod's detail screen in one of three stages, chosen by the intent extras "next" and
 * "done", and loads a native ad into one of two template views for each stage. The passed Mod
 * fills the header at once. Its full page is then posted to the API, and the reply fills the
 * description, the screenshots and one row per download. Tapping a row does one of three things:
 * it relaunches the screen in the done stage, installs the file already on disk, or opens
 * DialogActivity for a result and starts DownloadService on RESULT_OK. A broadcast receiver lives
 * from onCreate to onDestroy and maps progress broadcasts back onto those rows through the mod
 * field that install() records.
 */
package com.rensazo.mods.glgl;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rensazo.mods.glgl.mod.Image;
import com.rensazo.mods.glgl.mod.Mod;
import com.varunjohn1990.iosdialogs4android.IOSDialog;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModActivity extends AppCompatActivity {


    @BindView(R.id.item_type)
    TextView textType;
    @BindView(R.id.item_mc_version)
    TextView textMcVersion;
    @BindView(R.id.item_image)
    ImageView imageView;
    @BindView(R.id.item_downloads)
    TextView textDownloads;
    @BindView(R.id.item_rating_count)
    TextView textRating;
    @BindView(R.id.item_text)
    TextView textText;
    @BindView(R.id.item_title)
    TextView textTitle;
    @BindView(R.id.item_ref)
    TextView textRef;

    @BindView(R.id.layout_images)
    LinearLayout layoutImages;
    @BindView(R.id.layout_downloads)
    LinearLayout layoutDownloads;
    @BindView(R.id.button_next)
    Button next;
    @BindView(R.id.button_done)
    Button buttonDone;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.my_template)
    TemplateView templateView;
    @BindView(R.id.my_template_2)
    TemplateView templateView2;
    @BindView(R.id.item_complete)
    LinearLayout layoutComplete;
    @BindView(R.id.layout_top)
    LinearLayout layoutTop;


    /**
     * The Mod from the "mod" extra. It fills the header and is posted to getPage, and it is what
     * gets forwarded whenever this screen relaunches itself.
     */
    private Mod item;
    private boolean mcInstalled = false;
    /**
     * The package name whose presence decides mcInstalled.
     */
    private String mc = "com.mojang.minecraftpe";
    private final int PERMISSION_KAY = 155;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Set only in install() or startDownload(). The progress receiver reads it, so progress
     * updates are ignored until a download has been requested here.
     */
    private Mod mod;
    /**
     * Index into mod.getDownloads() of the row waiting on the DialogActivity result;
     * onActivityResult passes it with mod to startDownload.
     */
    private int position;
    private SharedPreferences preferences;

    private List<String> permissionList;
    /**
     * From the "next" extra, which defaults to true, so a launch through showActivity starts in
     * the preview stage.
     */
    boolean typeNext = true;
    /**
     * From the "done" extra, which only install() sets to true, after the tapped file already
     * exists.
     */
    private boolean done = false;
    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver receiver;

    /**
     * Sets only "mod", so onCreate reads next as true and done as false.
     */
    public static void showActivity(Context context, Mod item) {
        Intent intent = new Intent(context, ModActivity.class);
        intent.putExtra("mod", item);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod);
        ButterKnife.bind(this);
        // Setting the toolbar first makes getSupportActionBar return it, and the title set further
        // down relies on that.
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        App.getInstance().showInter(this);

        // The next button is visible only in the preview stage; showRate decides whether the
        // rating dialog comes before the download stage.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRate();
            }
        });
        // Precondition: the intent must carry a serializable Mod under "mod", because
        // item.getTitle() below dereferences it.
        item = (Mod) getIntent().getSerializableExtra("mod");
        typeNext = getIntent().getBooleanExtra("next", true);
        done = getIntent().getBooleanExtra("done", false);

        // typeNext is checked first, so done changes the layout only when next is false: next=true
        // is the preview, next=false with done=false lists the downloads, and next=false with
        // done=true is the completion view.
        if (typeNext) {
            next.setVisibility(View.VISIBLE);
            layoutDownloads.setVisibility(View.GONE);
            templateView.setVisibility(View.VISIBLE);

            Log.e("tr", "next " + typeNext + " done " + done);

            // Each branch builds its own AdLoader with the R.string.nativ unit id and puts the
            // loaded ad into the template view that the branch made visible.
            AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.nativ))
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd ad) {
                            templateView.setNativeAd(ad);


                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // A failed load does nothing beyond the superclass call; no retry is
                            // made.
                            super.onAdFailedToLoad(adError);

                        }
                    })
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());

        } else {
            next.setVisibility(View.GONE);
            if (!done) {
                App.getInstance().loadNative();
                layoutDownloads.setVisibility(View.VISIBLE);
                templateView.setVisibility(View.VISIBLE);


                Log.e("tr", "next " + typeNext + " done " + done);

                AdLoader adLoader1 = new AdLoader.Builder(this, getResources().getString(R.string.nativ))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd ad) {
                                templateView.setNativeAd(ad);


                            }
                        })
                        .build();
                adLoader1.loadAd(new AdRequest.Builder().build());
            } else {
                // The completion view hides the header, screenshots and description, leaving the
                // complete banner, the download rows and the second ad template.
                layoutComplete.setVisibility(View.VISIBLE);
                layoutTop.setVisibility(View.GONE);
                layoutDownloads.setVisibility(View.VISIBLE);
                layoutImages.setVisibility(View.GONE);
                textText.setVisibility(View.GONE);
                templateView2.setVisibility(View.VISIBLE);

                Log.e("tr", "next " + typeNext + " done " + done);

                AdLoader adLoader1 = new AdLoader.Builder(this, getResources().getString(R.string.nativ))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd ad) {
                                templateView2.setNativeAd(ad);


                            }
                        })
                        .build();
                adLoader1.loadAd(new AdRequest.Builder().build());
            }

        }
        // mcInstalled becomes true only when the package named in mc is installed. A missing
        // package throws NameNotFoundException, which leaves it false.
        try {
            getPackageManager().getPackageInfo(mc, 0);
            mcInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        actionBar.setTitle(item.getTitle());
        textTitle.setText(item.getTitle());
        textMcVersion.setText(item.getSupport());
        textType.setText(item.getCategory());
        imageLoader.displayImage(item.getImage(), imageView);
        textDownloads.setText(item.getRates());
        // Posts the launch Mod and gets back its full page. The reply, not item, supplies the
        // text, images and downloads, and row taps pass this reply to install().
        App.getRetrofitApi().getPage(item).enqueue(new Callback<Mod>() {
            @Override
            public void onResponse(Call<Mod> call, Response<Mod> response) {
                final Mod mod = response.body();
                // A null body, as Retrofit gives for a non-2xx reply, leaves the header-only
                // screen; onFailure leaves it unchanged as well.
                if (mod == null) {
                    return;
                }
                textText.setText(Html.fromHtml(mod.getText()));
                // Clearing first keeps a repeated reply from duplicating screenshots or rows.
                layoutImages.removeAllViews();
                for (Image image : mod.getImages()) {
                    View v = LayoutInflater.from(ModActivity.this).inflate(R.layout.item_image, layoutImages, false);
                    ImageView imageView = (ImageView) v;
                    imageLoader.displayImage(image.getUrl(), imageView);
                    layoutImages.addView(imageView);
                }
                layoutDownloads.removeAllViews();
                for (int i = 0; i < mod.getDownloads().size(); i++) {
                    final com.rensazo.mods.glgl.mod.Download download = mod.getDownloads().get(i);
                    View v = LayoutInflater.from(ModActivity.this).inflate(R.layout.item_download, layoutImages, false);
                    ProgressBar progressBar = v.findViewById(R.id.progress_bar);
                    TextView textButtonInstall = v.findViewById(R.id.text_button_install);
                    TextView textLoad = v.findViewById(R.id.item_action);

                    textButtonInstall.setText(download.getTitle());

                    // p copies the loop index so the click listener captures a fixed value; it is
                    // the row's index in mod.getDownloads().
                    final int p = i;
                    File file = FileUtil.getFile(ModActivity.this, download.getFileName());
                    // A file already on disk shows the row as finished, with the title hidden, the
                    // bar at 100 and the label OPEN!, which is the same state the receiver sets at
                    // progress 100.
                    if (file.exists()) {
                        textButtonInstall.setVisibility(View.GONE);
                        progressBar.setProgress(100);
                        textLoad.setText("OPEN!");
                    } else {
                        textLoad.setText("DOWNLOAD");
                    }
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            install(mod, p);
                        }
                    });
                    // In the done stage only files on disk are listed; with three downloads of
                    // which only the second exists, one row is added.
                    if (done) {
                        if (file.exists()) {
                            layoutDownloads.addView(v);
                        }
                    } else {
                        layoutDownloads.addView(v);
                    }
                }


            }

            @Override
            public void onFailure(Call<Mod> call, Throwable t) {

            }
        });
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Download download = (Download) intent.getSerializableExtra("item");
                if (download != null && download.getId() != null && mod != null && mod.getDownloads() != null)
                    for (int i = 0; i < mod.getDownloads().size(); i++) {
                        com.rensazo.mods.glgl.mod.Download item = mod.getDownloads().get(i);
                        // A broadcast matches a row when its id contains that row's file name, and
                        // each match updates the child view at the same index i, so the order of
                        // layoutDownloads is assumed to follow mod.getDownloads().
                        if (download.getId().contains(item.getFileName())) {
                            View v = layoutDownloads.getChildAt(i);
                            ProgressBar progressBar = v.findViewById(R.id.progress_bar);
                            TextView textButtonInstall = v.findViewById(R.id.text_button_install);
                            progressBar.setProgress(download.getProgress());
                            TextView textLoad = v.findViewById(R.id.item_action);
                            // Exactly 100 switches the row to OPEN! and hides its title; any other
                            // value, for example 42, shows "LOADING (42 %) ".
                            if (download.getProgress() == 100) {
                                textButtonInstall.setVisibility(View.GONE);
                                textLoad.setText("OPEN!");
                            } else {
                                textLoad.setText("LOADING (" + download.getProgress() + " %) ");
                            }
                        }
                    }
            }
        };
        // Receives "message_progress" broadcasts for the activity's whole life; onDestroy makes
        // the matching unregisterReceiver call.
        registerReceiver(receiver, new IntentFilter("message_progress"));

        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Opens a fixed package's store listing through a market: URI and falls back to the web page
     * when no activity handles market: links.
     */
    @OnClick(R.id.itemInstal1)
    public void install1() {

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=com.example.modsone")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id=com.example.modsone")));
        }
    }

    /**
     * Same as install1, for a second fixed package.
     */
    @OnClick(R.id.itemInstal2)
    public void install2() {

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=com.example.modstwo")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id=com.example.modstwo")));
        }
    }

    @Override
    protected void onDestroy() {
        // receiver is null only if onCreate stopped before assigning it; the check avoids
        // unregistering a receiver that was never registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Row tap handler. The item parameter is the page reply and shadows the field, position is the
     * row index, and this.item, the launch Mod, is what gets forwarded.
     */
    public void install(Mod item, final int position) {
        File file = FileUtil.getFile(this, item.getDownloads().get(position).getFileName());
        if (file.exists()) {
            // show full mod post
            if (!done) {
                Intent intent = new Intent(this, ModActivity.class);
                // Relaunches in the done stage and keeps the current next value, so the completion
                // layout lists only the downloaded files of this mod.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("mod", this.item);
                intent.putExtra("next", typeNext);
                intent.putExtra("done", true);
                startActivity(intent);
            } else {
                Utils.installMod(this, item.getDownloads().get(position).getFileName(), file);
            }
        } else {
            // download mod
            this.mod = item;
            this.position = position;
            Intent intent = new Intent(this, DialogActivity.class);
            intent.putExtra("item", this.item);
            // 300 is the request code that onActivityResult checks; DialogActivity receives the
            // launch Mod, not the reply.
            startActivityForResult(intent, 300);
        }
    }


    /**
     * Records mod and position again, then starts DownloadService with the same pair; the method
     * always returns true.
     */
    private boolean startDownload(Mod item, final int position) {
        this.mod = item;
        this.position = position;
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("mod", item);
        intent.putExtra("position", position);
        startService(intent);
        return true;
    }


    private void showRate() {
        // "show_rate" defaults to true and is cleared before the dialog is shown, so the dialog
        // appears at most once while the stored preferences last, even if it is dismissed without
        // a choice.
        if (preferences.getBoolean("show_rate", true)) {
            preferences.edit().putBoolean("show_rate", false).apply();
            IOSDialog iosDialog = new IOSDialog.Builder(this)
                    .title("Hello! ")
                    .message("I am the developer of this application." +
                            "Please take 2 seconds to rate this app. This will help make it better!  ❤️ ")
                    .positiveButtonText(" Rate")
                    .negativeButtonText("Cancel")
                    .positiveClickListener(new IOSDialog.Listener() {
                        @Override
                        public void onClick(IOSDialog dialog) {
                            dialog.dismiss();
                            final String appPackageName = getPackageName();
                            try {
                                // Tries the market: URI first and the web URL if no activity can
                                // handle it.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                            // After Rate the screen closes rather than moving on to the download
                            // stage.
                            finish();
                        }
                    })
                    .negativeClickListener(new IOSDialog.Listener() {
                        @Override
                        public void onClick(IOSDialog dialog) {
                            dialog.dismiss();
                            // Cancel, like the branch where the dialog was already shown once,
                            // relaunches with next=false to reach the download stage.
                            Intent intent = new Intent(ModActivity.this, ModActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("mod", item);
                            intent.putExtra("next", false);
                            startActivity(intent);
                        }
                    }).build();
            iosDialog.show();
        } else {
            Intent intent = new Intent(this, ModActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("mod", item);
            intent.putExtra("next", false);
            startActivity(intent);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK for request 300 starts a download, using the mod and position that
        // install() stored.
        if (resultCode == RESULT_OK && requestCode == 300) {
            startDownload(mod, position);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen rather than navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
