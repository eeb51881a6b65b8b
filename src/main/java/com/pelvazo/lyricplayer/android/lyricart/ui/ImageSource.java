package com.pelvazo.lyricplayer.android.lyricart.ui;

/**
 * Where an image is picked from. DialogImageSource hands back the list position as the ordinal,
 * so the order follows the add_photo_values array.
 */
enum ImageSource {
   CAMERA,
   GALLERY
}
