package com.pelvazo.lyricplayer.android;
