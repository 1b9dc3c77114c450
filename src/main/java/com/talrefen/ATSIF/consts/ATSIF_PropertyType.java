/*
 * Integer codes naming a property's value type, as the native property-type query reports it
 * through its IntByReference output; values 0x40000004 and 0x40000005 are skipped.
 */
package com.talrefen.ATSIF.consts;

/**
 * Enumeration of ATSIF property types
 */
public interface  ATSIF_PropertyType
{
    public final static int   ATSIF_AT_8 = 0x40000000;
    public final static int   ATSIF_AT_U8 = 0x40000001;
    public final static int   ATSIF_AT_32 = 0x40000002;
    public final static int   ATSIF_AT_U32 = 0x40000003;
    public final static int   ATSIF_Float = 0x40000006;
    public final static int   ATSIF_Double = 0x40000007;
    public final static int   ATSIF_String = 0x40000008;
};
