package com.talrefen.ATSIF.consts;

/**
 * Enumeration of ATSIF read modes
 */
public interface ATSIF_ReadMode
{
    /**
     * Values meant for the value argument of SetFileAccessMode.
     */
    public final static int ATSIF_ReadAll         = 0x40000000;
    public final static int ATSIF_ReadHeaderOnly  = 0x40000001;
};
