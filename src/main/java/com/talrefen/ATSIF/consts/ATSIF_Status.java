/*
 * Integer status codes: ATSIF_SUCCESS is 22002, file-level errors run on consecutively from 22003,
 * and the 221xx group reports a rejected argument.
 */
package com.talrefen.ATSIF.consts;

/**
 * Enumeration of ATSIF status values
 */
public interface ATSIF_Status {
    //File status values
    public final static int ATSIF_SUCCESS                           = 22002;
    /**
     * These are the file errors, from a bad format through to requested data that is absent.
     */
    public final static int ATSIF_SIF_FORMAT_ERROR                  = 22003;
    public final static int ATSIF_NO_SIF_LOADED                     = 22004;
    public final static int ATSIF_FILE_NOT_FOUND                    = 22005;
    public final static int ATSIF_FILE_ACCESS_ERROR                 = 22006;
    public final static int ATSIF_DATA_NOT_PRESENT                  = 22007;

    //Invalid parameter return
    public final static int ATSIF_P1INVALID                         = 22101;
    /**
     * Each code is the base 22100 plus the parameter's position, so P2INVALID is 22100 + 2 =
     * 22102.
     */
    public final static int ATSIF_P2INVALID                         = 22102;
    public final static int ATSIF_P3INVALID                         = 22103;
    public final static int ATSIF_P4INVALID                         = 22104;
    public final static int ATSIF_P5INVALID                         = 22105;
    public final static int ATSIF_P6INVALID                         = 22106;
    public final static int ATSIF_P7INVALID                         = 22107;
    public final static int ATSIF_P8INVALID                         = 22108;
}
