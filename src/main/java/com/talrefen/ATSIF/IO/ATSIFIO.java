/*
 * Wraps the JNA binding ATSIFLibrary.INSTANCE, forwarding each call and returning its int status
 * unchanged, so failures show only in that code and never as exceptions. Scalar outputs go to the
 * native side through reused IntByReference fields and are copied into the caller's arrays
 * afterwards. Property text comes back through a fixed-size byte buffer that is turned into a
 * String. Frame data is written by native code straight into caller-supplied float arrays.
 */
package com.talrefen.ATSIF.IO;

import com.talrefen.ATSIF.library.ATSIFLibrary;
import com.sun.jna.Native;
import com.sun.jna.ptr.IntByReference;

/**
 * Out values come back through one-element arrays whose element 0 is always written, even on
 * failure. The shared references are overwritten on every call, so copy each result before the
 * next call on the same instance.
 */
public class ATSIFIO
{
    /**
     * These six references are shared by every method, so calls on one instance from several
     * threads must be serialized or one call's outputs can overwrite another's.
     */
    IntByReference intRef1 = new IntByReference();
    IntByReference intRef2 = new IntByReference();
    IntByReference intRef3 = new IntByReference();
    IntByReference intRef4 = new IntByReference();
    IntByReference intRef5 = new IntByReference();
    IntByReference intRef6 = new IntByReference();

    public int ReadFromFile(String szFileName)
    {
        // The file name is passed to native code as a C string by JNA.
        return  ATSIFLibrary.INSTANCE.ATSIF_ReadFromFile(szFileName);
    }

    public int SetFileAccessMode(int value)
    {
        return  ATSIFLibrary.INSTANCE.ATSIF_SetFileAccessMode(value);
    }

    public int CloseFile()
    {
        return ATSIFLibrary.INSTANCE.ATSIF_CloseFile();
    }

    public int ReadFromByteArray(byte[] pBytes, int byteCount)
    {
        // byteCount goes to native code unchecked, so it should not exceed pBytes.length.
        return ATSIFLibrary.INSTANCE.ATSIF_ReadFromByteArray(pBytes, byteCount);
    }

    public int IsSIFLoaded(int[] pIsLoaded)
    {
        int retVal = ATSIFLibrary.INSTANCE.ATSIF_IsLoaded(intRef1);
        // The array must have at least one element, or this throws after the native call has run.
        pIsLoaded[0] = intRef1.getValue();
        return retVal;
    }

    public int IsDataSourcePresent(int dataSource, int[] pIsPresent)
    {
        int retVal = ATSIFLibrary.INSTANCE.ATSIF_IsDataSourcePresent(dataSource, intRef1);
        pIsPresent[0] = intRef1.getValue();
        return retVal;
    }

    public int GetStructureVersion(int structureElement, int[] pVersionHigh, int[] pVersionLow)
    {
        // intRef1 carries the high part and intRef2 the low part, matching the order of the output
        // arrays.
        int retVal =  ATSIFLibrary.INSTANCE.ATSIF_GetStructureVersion(structureElement, intRef1, intRef2);
        pVersionHigh[0] = intRef1.getValue();
        pVersionLow[0] = intRef2.getValue();
        return retVal;
    }

    public int GetFrameSize(int dataSource, int[] pFrameSize)
    {
        int retVal = ATSIFLibrary.INSTANCE.ATSIF_GetFrameSize(dataSource, intRef1);
        pFrameSize[0] = intRef1.getValue();
        return retVal;
    }

    public int GetNumberFrames(int dataSource, int[] pNumberImages)
    {
        int retVal =  ATSIFLibrary.INSTANCE.ATSIF_GetNumberFrames(dataSource, intRef1);
        pNumberImages[0] = intRef1.getValue();
        return retVal;
    }

    public int GetNumberSubImages(int dataSource, int[] pNumberSubImages)
    {
        int retVal = ATSIFLibrary.INSTANCE.ATSIF_GetNumberSubImages(dataSource, intRef1);
        pNumberSubImages[0] = intRef1.getValue();
        return retVal;
    }

    public int GetSubImageInfo(int dataSource, int i, int[] pLeft, int[] pBottom, int[] pRight, int[]pTop,
                               int[] pHorizontalBin, int[] pVerticalBin)
    {
        // The references map in order to left, bottom, right, top, horizontal bin and vertical
        // bin, the only call that uses all six.
        int retVal = ATSIFLibrary.INSTANCE.ATSIF_GetSubImageInfo(dataSource, i, intRef1, intRef2, intRef3, intRef4, intRef5, intRef6);

        pLeft[0] = intRef1.getValue();
        pBottom[0] = intRef2.getValue();
        pRight[0] = intRef3.getValue();
        pTop[0] = intRef4.getValue();
        pHorizontalBin[0] = intRef5.getValue();
        pVerticalBin[0] = intRef6.getValue();

        return retVal;
    }

    /**
     * pBuffer must hold at least numberPixels floats, because the count goes to native code
     * unchecked.
     */
    public int GetAllFrames(int dataSource, float[] pBuffer, int numberPixels)
    {
        return ATSIFLibrary.INSTANCE.ATSIF_GetAllFrames(dataSource, pBuffer, numberPixels);
    }

    /**
     * As with GetAllFrames, pBuffer must hold at least numberPixels floats, since only the count
     * reaches native code.
     */
    public int GetFrame(int dataSource,  int frameIndex, float[] pBuffer, int numberPixels)
    {
        return ATSIFLibrary.INSTANCE.ATSIF_GetFrame(dataSource, frameIndex, pBuffer, numberPixels);
    }

    public int GetPropertyValue(int dataSource,  String sz_propertyName, String[] sz_propertyValue)
    {
        // The array length and the size passed must stay equal (260). Native.toString stops at the
        // first NUL byte.
        byte[] byte_propertyValue = new byte[260];
        // If the value fills all 260 bytes with no NUL, the conversion below has no terminator
        // within the buffer to stop at.
        int retVal = ATSIFLibrary.INSTANCE.ATSIF_GetPropertyValue(dataSource, sz_propertyName, byte_propertyValue, 260);

        sz_propertyValue[0] = Native.toString(byte_propertyValue);
        return retVal;
    }

    public int GetPropertyType(int dataSource, String sz_propertyName, int[] pPropertyType)
    {
        // The code written here is meant to match one of the ATSIF_PropertyType constants.
        int retVal = ATSIFLibrary.INSTANCE.ATSIF_GetPropertyType(dataSource, sz_propertyName, intRef1);
        pPropertyType[0] = intRef1.getValue();
        return retVal;
    }

 }
