/*
 * Declares the HTTP endpoints as Retrofit calls: paged mod and decoration lists with a sort key, a
 * search with page and offset, a POST that sends a Mod and returns its full page, and a GET to any
 * URL that returns a String.
 */
package com.rensazo.mods.glgl;

import com.rensazo.mods.glgl.mod.Mod;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RetrofitApi {

    @GET("/mods")
    Call<List<Mod>> getAllAddons(@Query("sort") String s, @Query("page") int page);

    @GET("/search")
    Call<List<Mod>> getSearch(@Query("s") String s, @Query("page") int page, @Query("offset") int offset);

    @GET("/modsDecoration")
    Call<List<Mod>> getDecorations(@Query("sort") String s, @Query("page") int page);

    @POST("/pageDecoration")
    Call<Mod> getPage(@Body Mod item);

    @GET
    Call<String> getAllAddons(@Url String url);


}
