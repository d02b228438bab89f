package com.kakao.adfit.http;

import android.graphics.Bitmap;

import droom.daro.adapter.Fm.h;

/**
 * Looks up images by URL, either as a Bitmap or as an h.
 */
public interface ImageCache {
  Bitmap getBitmap(String url);

  h getImage(String url);
}
