package com.kakao.adfit.http;

import android.graphics.Bitmap;

import kotlinx.coroutines.flow.Flow;

/**
 * Looks up images by URL, either as a Bitmap or as a Flow that loads it.
 */
public interface ImageCache {
  Bitmap getBitmap(String url);

  Flow getImage(String url);
}
