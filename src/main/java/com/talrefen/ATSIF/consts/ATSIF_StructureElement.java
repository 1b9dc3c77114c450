/*
 * Integer codes naming the parts of a file's structure, numbered from 0x40000000 like the data
 * source codes.
 */
package com.talrefen.ATSIF.consts;

/**
 * Enumeration of ATSIF structure elements
 */
public interface ATSIF_StructureElement
{
    public final static int ATSIF_File   = 0x40000000;
    public final static int ATSIF_Insta  = 0x40000001;
    public final static int ATSIF_Calib  = 0x40000002;
    public final static int ATSIF_Andor  = 0x40000003;
};
