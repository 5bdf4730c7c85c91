/*
 * Gives Glide an OkHttp-backed loader, so image fetches get the same host rewrite as the REST
 * clients. registerComponents builds the client when Glide sets up its registry. It then replaces
 * the default GlideUrl-to-stream loader with one that uses that client.
 */
package com.plugin.data;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Glide's network stack, named in the manifest: image loads (avatars, covers, photos in messages) go through an
 * OkHttp client built with the host setting (HostOverride), like every other client, so that the addresses the
 * code names stay the defaults while runs and tests reach this machine.
 */
@SuppressWarnings("deprecation")
public final class HostGlideModule implements GlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // The client carries only the host rewrite, not the version and token interceptors that
        // RetrofitClient.buildClient adds.
        OkHttpClient client = HostOverride.apply(new OkHttpClient.Builder()).build();
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
