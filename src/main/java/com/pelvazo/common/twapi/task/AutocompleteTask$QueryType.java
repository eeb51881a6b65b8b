package com.pelvazo.common.twapi.task;

public enum AutocompleteTask$QueryType
{
    /**
     * The code "h" is the value sent as the "t" parameter.
     */
    HANDLE("h");

    private String code;

    private AutocompleteTask$QueryType(String code)
    {
        this.code = code;
    }

    public final String getCode()
    {
        return code;
    }
}
