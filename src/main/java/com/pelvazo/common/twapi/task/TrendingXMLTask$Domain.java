package com.pelvazo.common.twapi.task;

public enum TrendingXMLTask$Domain
{
    GLOBAL("all"),
    ENGLISH("en"),
    ESPANOL("es"),
    PORTUGUESE("pt");

    private String code;

    private TrendingXMLTask$Domain(String code)
    {
        this.code = code;
    }

    public final String getCode()
    {
        return code;
    }

    /**
     * Matching is case-sensitive. Null, "all" or any unknown code falls back to GLOBAL.
     */
    public static TrendingXMLTask$Domain fromCode(String code)
    {
        // Calling equals on the constant's code keeps a null argument from throwing.
        if (TrendingXMLTask$Domain.ENGLISH.code.equals(code)) {
            return TrendingXMLTask$Domain.ENGLISH;
        } else if (TrendingXMLTask$Domain.ESPANOL.code.equals(code)) {
            return TrendingXMLTask$Domain.ESPANOL;
        } else if (TrendingXMLTask$Domain.PORTUGUESE.code.equals(code)) {
            return TrendingXMLTask$Domain.PORTUGUESE;
        }

        return TrendingXMLTask$Domain.GLOBAL;
    }
}
