/*
 * Registers the app's Glide module so that Glide generates its app-level API.
 */
package com.solvoza.dailyclicks;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
