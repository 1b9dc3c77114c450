/*
 * Integer codes for the DataSource argument of the native library calls, each picking one data
 * block of a loaded file.
 */
package com.talrefen.ATSIF.consts;

/**
 * Enumeration of ATSIF data sources
 */
public interface ATSIF_DataSource
{
    public final static int ATSIF_Signal        = 0x40000000;
    public final static int ATSIF_Reference     = 0x40000001;
    public final static int ATSIF_Background    = 0x40000002;
    public final static int ATSIF_Live          = 0x40000003;
    public final static int ATSIF_Source        = 0x40000004;
};
