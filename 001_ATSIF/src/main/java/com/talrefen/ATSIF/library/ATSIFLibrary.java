package com.talrefen.ATSIF.library;

import com.sun.jna.Native;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.StdCallLibrary;

/**
 * StdCallLibrary makes JNA call these functions with the stdcall convention.
 */
public  interface ATSIFLibrary extends StdCallLibrary 
{
    /**
     * The ATSIFIO library is loaded once, when this interface is initialised. If loading fails,
     * the first access to INSTANCE throws.
     */
    ATSIFLibrary INSTANCE = (ATSIFLibrary) Native.loadLibrary("ATSIFIO", ATSIFLibrary.class);  

    /**
     * JNA converts String arguments to NUL-terminated C strings.
     */
    public int ATSIF_ReadFromFile(String szname);  
    public int ATSIF_CloseFile(); 
    public int ATSIF_SetFileAccessMode(int accessMode);
    public int ATSIF_ReadFromByteArray(byte[] pBytes, int byteCount);
    public int ATSIF_IsLoaded(IntByReference pIsLoaded);
    public int ATSIF_IsDataSourcePresent(int dataSource, IntByReference pIsPresent);
    public int ATSIF_GetStructureVersion(int structureElement, IntByReference pVersionHigh, IntByReference pVersionLow);
    public int ATSIF_GetFrameSize(int dataSource,  IntByReference pFrameSize);
    public int ATSIF_GetNumberFrames(int dataSource,  IntByReference pNumberImages);
    public int ATSIF_GetNumberSubImages(int dataSource,  IntByReference pNumberSubImages);
    public int ATSIF_GetSubImageInfo(int dataSource,  int i, IntByReference pLeft, IntByReference pBottom,IntByReference pRight, IntByReference pTop,IntByReference pHorizontalBin,IntByReference pVerticalBin);
    public int ATSIF_GetAllFrames(int dataSource, float[] pBuffer, int numberPixels);
    public int ATSIF_GetFrame(int dataSource, int frameIndex, float[] pBuffer, int numberPixels);
    /**
     * valueSize is the capacity in bytes of pPropertyValue.
     */
    public int ATSIF_GetPropertyValue(int dataSource, String propertyName, byte[] pPropertyValue, int valueSize);
    public int ATSIF_GetPropertyType(int dataSource, String sz_propertyName, IntByReference pPropertyType);
}
