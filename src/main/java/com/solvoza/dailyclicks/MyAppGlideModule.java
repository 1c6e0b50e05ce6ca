package com.solvoza.dailyclicks;

import com.bumptech.glide.d.a;

/**
 * Declares no members of its own.
 */
public final class MyAppGlideModule extends a {
}
