/*
 * Robolectric tests that start CatalogServer before each test and call the API from
 * App.getRetrofitApi, built with the same converters and base URL as the app. Each list call runs
 * synchronously and is reduced to its titles in order, which pins the server's sorting, paging,
 * search and category filter. getPage is checked for the full detail of one mod, and the
 * one-argument getAllAddons for returning raw text.
 */
package com.rensazo.mods.glgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rensazo.mods.glgl.mod.Mod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import catalog.CatalogServer;
import retrofit2.Call;

/**
 * The catalog calls, through App.getRetrofitApi() as the app builds it, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogApiTest {

    RetrofitApi api;

    @Before
    public void startServer() throws Exception {
        CatalogServer.start();
        api = App.getRetrofitApi();
    }

    /**
     * execute runs on the test thread, so the main-thread callback executor plays no part. A null
     * body, as from an error status, would throw NullPointerException in the loop.
     */
    static List<String> titles(Call<List<Mod>> call) throws Exception {
        List<String> titles = new ArrayList<>();
        for (Mod mod : call.execute().body()) {
            titles.add(mod.getTitle());
        }
        return titles;
    }

    @Test
    public void allAddonsSortAndPage() throws Exception {
        // For these three mods, "popular" gives the reverse of the "new" order. Page 2 is empty,
        // so all three fit on page 1.
        assertEquals(Arrays.asList("Cozy Chairs", "Modern Lamps", "Sky Island"), titles(api.getAllAddons("new", 1)));
        assertEquals(Arrays.asList("Sky Island", "Modern Lamps", "Cozy Chairs"), titles(api.getAllAddons("popular", 1)));
        assertEquals(Arrays.asList(), titles(api.getAllAddons("new", 2)));
    }

    @Test
    public void searchMatchesTitlesIgnoringCaseAfterOffset() throws Exception {
        // "LA" matches "Modern Lamps" and "Sky Island" regardless of case, but not "Cozy Chairs".
        // The third argument skips that many matches, so offset 1 drops "Modern Lamps".
        assertEquals(Arrays.asList("Modern Lamps", "Sky Island"), titles(api.getSearch("LA", 1, 0)));
        assertEquals(Arrays.asList("Sky Island"), titles(api.getSearch("LA", 1, 1)));
    }

    @Test
    public void decorationsOnly() throws Exception {
        // Only two of the three mods are decorations; here they come in popularity order.
        assertEquals(Arrays.asList("Modern Lamps", "Cozy Chairs"), titles(api.getDecorations("popular", 1)));
    }

    @Test
    public void pageIsTheWholeModOrNothing() throws Exception {
        // The request Mod carries only a title. The answer fills in the HTML text, the images and
        // the downloads.
        Mod page = api.getPage(ScreensTest.mod("{title: 'Modern Lamps'}")).execute().body();
        assertEquals("<p>Lamps that <i>glow</i>.</p>", page.getText());
        assertEquals(2, page.getImages().size());
        assertEquals("http://localhost:8095/files/lamps_r.mcpack", page.getDownloads().get(1).getUrl());
        // A title the server does not know yields no Mod at all.
        assertNull(api.getPage(ScreensTest.mod("{title: 'Unknown'}")).execute().body());
    }

    @Test
    public void anyAddressAsText() throws Exception {
        // The one-argument form takes a full address, so the base URL is not used. The scalars
        // converter returns the body as a String, trailing newline included.
        assertEquals("Decoration mods: new furniture every week.\n", api.getAllAddons("http://localhost:8095/files/news.txt").execute().body());
    }
}
