/*
 * Robolectric tests that drive MainActivity, ModActivity, DialogActivity and DownloadService
 * against CatalogServer, started before each test. Robolectric only records the intents an
 * activity starts, so the helpers take each recorded intent and build the next component from it.
 * answerDialog plays a DialogActivity result back into the screen that asked for it. Network
 * callbacks land on the main looper, so waitFor alternates idling that looper with short sleeps.
 * saveFile puts a file where downloads go, which makes that download look already saved.
 */
package com.rensazo.mods.glgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rensazo.mods.glgl.mod.Mod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import catalog.CatalogServer;

/**
 * The launcher and the mod screen's flows against the catalog stand-in. The test does the host's
 * part: it starts what the app asked for and hands back results.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void startServer() throws Exception {
        CatalogServer.start();
    }

    static Mod mod(String json) {
        // Gson's fromJson accepts lenient JSON, with unquoted keys and single quotes. Fields that
        // are not named stay null.
        return new Gson().fromJson(json, Mod.class);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 250 rounds of 20 ms, about five seconds. idle runs the main-thread tasks
        // queued so far, such as Retrofit callbacks, and the sleep gives network threads time to
        // work.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    static ListView launch() throws Exception {
        // setup runs create, start and resume, which sends the catalog request.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity sets a ListView as its whole content, so it is the only child of the
        // content frame.
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // The adapter is set only once the response has been handled.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Taps a decoration in the launcher and returns the intent that it sent.
     */
    static Intent tap(int position) throws Exception {
        ListView list = launch();
        // The click listener runs as it would for a real tap. The intent it starts is recorded,
        // not run.
        shadowOf(list).performItemClick(position);
        // getNextStartedActivity removes the intent it returns from the recorded queue, so each
        // intent is read once.
        return shadowOf((MainActivity) list.getContext()).getNextStartedActivity();
    }

    static ModActivity open(Intent intent) throws Exception {
        ModActivity activity = Robolectric.buildActivity(ModActivity.class, intent).setup().get();
        // A non-empty description is taken as the sign that the mod's page has arrived; without a
        // page it stays empty, as unknownModKeepsOnlyTheHeader shows.
        waitFor(() -> activity.textText.length() > 0);
        return activity;
    }

    /**
     * The first Next, answered with Cancel.
     */
    static ModActivity downloadMode(int position) throws Exception {
        ModActivity teaser = open(tap(position));
        // The first Next on the teaser shows the rate prompt. button2, its negative button,
        // declines it, and the screen then starts another ModActivity.
        teaser.next.performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        Intent intent = shadowOf(teaser).getNextStartedActivity();
        // The default of true makes the check fail if the "next" extra is missing, and not only if
        // it is true.
        assertFalse(intent.getBooleanExtra("next", true));
        return open(intent);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int progress(View row) {
        // A saved file shows 100 here, as the download tests expect.
        return ((ProgressBar) row.findViewById(R.id.progress_bar)).getProgress();
    }

    static void saveFile(String name) throws Exception {
        // FileUtil gives the same folder DownloadService writes into, so the mod screen treats
        // this name as already downloaded.
        Files.writeString(FileUtil.getFile(RuntimeEnvironment.getApplication(), name).toPath(), "saved");
    }

    static void answerDialog(ModActivity activity, int button) {
        // Takes the recorded startActivityForResult. ModActivity is expected to ask with request
        // code 300.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(300, ask.requestCode);
        // The dialog is built from the very intent ModActivity sent, so it reads the same "item"
        // extra.
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, ask.intent).setup().get();
        dialog.findViewById(button).performClick();
        // Hands the dialog's result code back to the asking screen: RESULT_OK for Download,
        // RESULT_CANCELED for Cancel. No data intent is passed.
        shadowOf(activity).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), null);
    }

    @Test
    public void launcherListsDecorationsAndOpensTheTappedOne() throws Exception {
        ListView list = launch();
        // Two decorations come back in the server's "new" order, the reverse of their popular
        // order in CatalogApiTest.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Cozy Chairs", list.getAdapter().getItem(0));
        assertEquals("Modern Lamps", list.getAdapter().getItem(1));
        Intent intent = tap(1);
        assertEquals(ModActivity.class.getName(), intent.getComponent().getClassName());
        // The whole Mod travels as the serializable "mod" extra, not just its title.
        assertEquals("Modern Lamps", ((Mod) intent.getSerializableExtra("mod")).getTitle());
    }

    @Test
    public void teaserShowsHeaderAndPage() throws Exception {
        ModActivity activity = open(tap(1));
        assertEquals("Modern Lamps", activity.toolbar.getTitle());
        assertEquals("Modern Lamps", activity.textTitle.getText().toString());
        assertEquals("1.19+", activity.textMcVersion.getText().toString());
        assertEquals("Decoration", activity.textType.getText().toString());
        assertEquals("450", activity.textDownloads.getText().toString());
        // The page's HTML "<p>Lamps that <i>glow</i>.</p>" is rendered as plain text, and trim
        // drops the whitespace around it.
        assertEquals("Lamps that glow.", activity.textText.getText().toString().trim());
        assertEquals(2, activity.layoutImages.getChildCount());
        assertEquals(2, activity.layoutDownloads.getChildCount());
        // Both download rows are built in teaser mode, but their container stays hidden.
        assertEquals(View.GONE, activity.layoutDownloads.getVisibility());
        // The toolbar's home button finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownModKeepsOnlyTheHeader() throws Exception {
        // Reuses a real tap's intent for its component and swaps in a Mod that the server has no
        // page for.
        Intent intent = tap(0).putExtra("mod", mod("{title: 'Unknown', category: 'Decoration'}"));
        ModActivity activity = Robolectric.buildActivity(ModActivity.class, intent).setup().get();
        // A fixed wait of 50 rounds, about one second, because no loaded state ever appears to
        // wait for.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Unknown", activity.textTitle.getText().toString());
        assertEquals(0, activity.textText.length());
        // With no page, neither images nor download rows are added.
        assertEquals(0, activity.layoutImages.getChildCount() + activity.layoutDownloads.getChildCount());
    }

    @Test
    public void rateOpensTheStoreAndLaterNextSkipsThePrompt() throws Exception {
        ModActivity activity = open(tap(0));
        activity.next.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // button1, the positive button, opens this app's store page and finishes the screen.
        prompt.findViewById(android.R.id.button1).performClick();
        assertEquals("market://details?id=com.norrito.decofurni", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        ModActivity again = open(tap(0));
        again.next.performClick();
        // On a new screen for the same mod, no new prompt appears, so the latest dialog is still
        // the first one, and Next goes straight to the download screen.
        assertSame(prompt, ShadowDialog.getLatestDialog());
        assertFalse(shadowOf(again).getNextStartedActivity().getBooleanExtra("next", true));
    }

    @Test
    public void downloadModeListsRowsAndDownloadsOnConfirm() throws Exception {
        // lamps_r is on disk beforehand and lamps_b is not, which gives one row in each state.
        saveFile("lamps_r.mcpack");
        ModActivity activity = downloadMode(1);
        View missing = activity.layoutDownloads.getChildAt(0);
        View saved = activity.layoutDownloads.getChildAt(1);
        // Row 0 is missing: its label is the download's title and its action reads DOWNLOAD. Row 1
        // is saved: OPEN! with a full progress bar.
        assertEquals("Lamps behaviour", text(missing, R.id.text_button_install));
        assertEquals("DOWNLOAD", text(missing, R.id.item_action));
        assertEquals("OPEN!", text(saved, R.id.item_action));
        assertEquals(100, progress(saved));

        missing.performClick();
        answerDialog(activity, R.id.dialog_cancel);
        // After Cancel, no service start may be recorded.
        assertNull(shadowOf(activity).getNextStartedService());

        missing.performClick();
        answerDialog(activity, R.id.dialog_download);
        // A progress broadcast sent by hand for lamps_b at 40 updates the row whose file name
        // matches, before the service has run at all.
        activity.sendBroadcast(new Intent("message_progress").putExtra("item", new Download("lamps_b.mcpack", 40)));
        // Broadcast delivery is queued on the main looper, so the looper is idled before the row
        // is read. Note the trailing space in the expected label.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LOADING (40 %) ", text(missing, R.id.item_action));
        // The recorded service intent now runs for real. startCommand(0, 1) passes flags 0 and
        // startId 1, and the worker thread downloads from CatalogServer.
        Robolectric.buildService(DownloadService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        // The final 100 is broadcast only after the rename, and it turns the row into OPEN!.
        waitFor(() -> "OPEN!".equals(text(missing, R.id.item_action)));
        assertEquals(100, progress(missing));
        // The saved bytes are exactly what the server serves for that name.
        assertEquals("placeholder add-on file lamps_b.mcpack\n",
                Files.readString(FileUtil.getFile(activity, "lamps_b.mcpack").toPath()));
    }

    @Test
    public void failedDownloadLeavesNoFile() throws Exception {
        // A Mod with a single download whose address the server does not serve; position 0 picks
        // it.
        Intent intent = new Intent().putExtra("position", 0).putExtra("mod",
                mod("{downloads: [{fileName: 'gone', url: 'http://localhost:8095/files/gone'}]}"));
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        // The worker stops the service on both its success and failure paths, so a stopped service
        // means the worker has finished.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        // Neither a .part file nor a final file is left, so the folder has no entries.
        assertEquals(0, service.getExternalFilesDir(null).list().length);
    }

    @Test
    public void completedModeListsFilesOnDiskAndHandsThemOn() throws Exception {
        saveFile("lamps_r.mcpack");
        ModActivity activity = downloadMode(1);
        // Tapping the saved row starts ModActivity again with FLAG_ACTIVITY_CLEAR_TOP set.
        activity.layoutDownloads.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        ModActivity done = open(intent);
        // The completed screen hides the header and images, shows the completion panel, and lists
        // only files on disk: one row, lamps_r.
        assertEquals(View.GONE, done.layoutTop.getVisibility());
        assertEquals(View.GONE, done.layoutImages.getVisibility());
        assertEquals(View.VISIBLE, done.layoutComplete.getVisibility());
        assertEquals(1, done.layoutDownloads.getChildCount());
        done.layoutDownloads.getChildAt(0).performClick();
        Intent chooser = shadowOf(done).getNextStartedActivity();
        // Utils.installMod wraps the view intent in a chooser, so the real intent is read from
        // EXTRA_INTENT.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The content URI uses the authority built in Utils.installMod, the application id plus
        // ".provider".
        assertEquals("content://com.norrito.decofurni.provider/files/lamps_r.mcpack", view.getDataString());
        done.buttonDone.performClick();
        // Done finishes the screen.
        assertTrue(done.isFinishing());
    }

    @Test
    public void otherAppsOpenTheirStorePages() throws Exception {
        ModActivity activity = open(tap(0));
        activity.findViewById(R.id.itemInstal1).performClick();
        assertEquals("market://details?id=com.example.modsone", shadowOf(activity).getNextStartedActivity().getDataString());
        // The main looper is idled between the two clicks, so work posted by the first click runs
        // before the second.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.itemInstal2).performClick();
        assertEquals("market://details?id=com.example.modstwo", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
