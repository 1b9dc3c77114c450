/*
 * JNA binding to the native ATSIF I/O library, where each declared method maps to the native
 * function of the same name and returns an int status. Results come back through IntByReference
 * outputs or caller-supplied arrays. The query methods take no file handle, so they act on
 * whatever the native side holds after a read call.
 */
package com.talrefen.ATSIF.library;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Platform;
import com.sun.jna.ptr.IntByReference;

public interface ATSIFLibrary extends Library {
	/**
	 * Created once, when the interface is initialised; a failed library load therefore fails that
	 * initialisation.
	 */
	public static final ATSIFLibrary INSTANCE = loadInstance();
	
	static ATSIFLibrary loadInstance() {
		// On 64-bit Windows POINTER_SIZE is 8, giving ATSIFIO64, while elsewhere JNA adds the
		// platform prefix and suffix, e.g. libatsifio.so.
		String libName;
		// Windows ships separate 32-bit and 64-bit libraries
		if (Platform.isWindows())
		    libName = Native.POINTER_SIZE==8?"ATSIFIO64":"ATSIFIO";
		else
			libName = "atsifio";
		Class<?> clazz;
		try {
			clazz = Class.forName("com.talrefen.ATSIF.library.ATSIFLibrary");
		} catch (ClassNotFoundException e) {
			// The static field initialiser cannot throw a checked exception, so it is rethrown as
			// an Error.
			throw new NoClassDefFoundError(e.getMessage());
		}
		return (ATSIFLibrary) Native.loadLibrary(libName, clazz);
	}
	
	int ATSIF_ReadFromFile(String FileName);
	
	int ATSIF_CloseFile();
	
	int ATSIF_SetFileAccessMode(int Mode);
	
	int ATSIF_ReadFromByteArray(byte[] pData,int dataSize);
	
	int ATSIF_IsLoaded(IntByReference bFileLoaded);
	
	int ATSIF_IsDataSourcePresent(int DataSource,IntByReference bDataSourcePresent);
	
	int ATSIF_GetStructureVersion(int DataSource,IntByReference lVersion,IntByReference lSubVersion);
	
	int ATSIF_GetFrameSize(int DataSource,IntByReference lFrameSize);
	
	int ATSIF_GetNumberFrames(int DataSource,IntByReference lNumberFrames);
	
	int ATSIF_GetNumberSubImages(int DataSource,IntByReference lNumberSubImages);
	
	int ATSIF_GetSubImageInfo(int DataSource,int Index,IntByReference lLeft,IntByReference lBottom,IntByReference lRight,IntByReference lTop,IntByReference lHBin,IntByReference lVBin);
	
	int ATSIF_GetAllFrames(int DataSource,float[] pFrameData,int NumberPixels);
	
	int ATSIF_GetFrame(int DataSource,int Index,float[] pFrameData,int NumberPixels);
	
	/**
	 * nBufferSize is the capacity in bytes of pPropertyValue.
	 */
	int ATSIF_GetPropertyValue(int DataSource,String PropertyName, byte[] pPropertyValue, int nBufferSize);
	
	int ATSIF_GetPropertyType(int DataSource,String PropertyName,IntByReference Type);
}
