/*
 * Lists the selectable text fonts, each tied to a name resource id, a font file name and an
 * integer size value. Settings stores a font in parcels by its ordinal, so reordering or inserting
 * constants changes which font an already parceled value restores.
 */
package com.pelvazo.lyricplayer.android.lyricart;

import com.pelvazo.lyricplayer.resources.DataResourceIds;

public enum Font {

    BEBAS_NEUE(
        DataResourceIds.lyricart_font_bebas_neue,
        "bebas_neue.otf",
        5
    ),
    
    COMIC_ZINE(
        DataResourceIds.lyricart_font_comic_zine,
        "comic_zine.otf",
        5
    ),
    
    JOURNAL(
        DataResourceIds.lyricart_font_journal,
        "journal.ttf",
        5
    ),
    
    HEAVY_WEIGHT(
        DataResourceIds.lyricart_font_heavy_weight,
        "heavy_weight.ttf",
        9
    ),
    
    HVD_PEACE(
            DataResourceIds.lyricart_font_hvd_peace,
            "hvd_peace.ttf",
            12
        ),
        
    SOFIA_PRO_LIGHT(
        DataResourceIds.lyricart_font_sofia_pro_light,
        "sofia_pro_light.ttf",
        0
    ),
    
    BLACKOUT_SUNRISE(
        DataResourceIds.lyricart_font_blackout_sunrise,
        "blackout_sunrise.ttf",
        20
    ),
    
    OSTRICH_ROUNDED(
        DataResourceIds.lyricart_font_ostrich_rounded,
        "ostrich_rounded.ttf",
        10
    ),
    
    IMPACT_LABEL_REVERSED(
        DataResourceIds.lyricart_font_impact_label_reversed,
        "impact_label_reversed.ttf",
        4
    );
    
    public final int nameResId;
    
    public final String fileName;
    
    /**
     * A per-constant integer passed as the third argument; across the listed constants it ranges
     * from 0 to 20.
     */
    public final int size;
    
    /**
     * The constructor sets this to 1 for every constant.
     */
    public final int version;
    
    private Font(int nameResId, String fileName, int size) {
        this.nameResId = nameResId;
        this.fileName = fileName;
        this.size = size;
        this.version = 1;
    }
    
}
