/*
 * Opens the SIF file named by the first argument and prints the version of each structure element.
 * Then, for every data source present, it prints the frame size and frame count, each sub-image's
 * bounds and binning, and the first few values of every frame. It also prints the value and type
 * of each property named in the remaining arguments. Every library call goes through check, which
 * exits on the first non-success status, so CloseFile runs only if all earlier calls succeed.
 */
package com.talrefen.ATSIF.example;

import com.talrefen.ATSIF.IO.ATSIFIO;
import com.talrefen.ATSIF.consts.ATSIF_DataSource;
import com.talrefen.ATSIF.consts.ATSIF_Status;
import com.talrefen.ATSIF.consts.ATSIF_StructureElement;
import java.util.Arrays;

/**
 * Example: prints what a SIF file holds. Arguments: the file, then the names of the properties to
 * show for each data source.
 */
public class PrintSIF
{
    /**
     * Labels for the structure elements. The element code passed to GetStructureVersion is
     * ATSIF_File plus the index here, so this order must follow those codes.
     */
    static final String[] ELEMENTS = { "File", "Insta", "Calib", "Andor" };
    /**
     * Labels for the data sources. Each source code is ATSIF_Signal plus its index here, so the
     * order matters the same way as in ELEMENTS.
     */
    static final String[] SOURCES = { "Signal", "Reference", "Background", "Live", "Source" };

    /**
     * Exits with status 1 on any failure, so code after a check only reads out-parameters that the
     * call has filled.
     */
    static void check(String call, int status)
    {
        if (status != ATSIF_Status.ATSIF_SUCCESS)
        {
            System.err.println(call + " failed with code " + status);
            System.exit(1);
        }
    }

    public static void main(String[] args)
    {
        if (args.length == 0)
        {
            System.err.println("usage: PrintSIF FILE [PROPERTY...]");
            System.exit(2);
        }
        ATSIFIO io = new ATSIFIO();
        // Single-element arrays act as out-parameters and are reused across calls. This is why the
        // frame size and the frame and sub-image counts are copied into locals before the
        // sub-image loop overwrites a, b and c.
        int[] a = new int[1], b = new int[1], c = new int[1], d = new int[1], e = new int[1], f = new int[1];
        check("ReadFromFile", io.ReadFromFile(args[0]));
        for (int element = 0; element < ELEMENTS.length; element++)
        {
            check("GetStructureVersion", io.GetStructureVersion(ATSIF_StructureElement.ATSIF_File + element, a, b));
            System.out.println(ELEMENTS[element] + " version " + a[0] + "." + b[0]);
        }
        for (int index = 0; index < SOURCES.length; index++)
        {
            int source = ATSIF_DataSource.ATSIF_Signal + index;
            check("IsDataSourcePresent", io.IsDataSourcePresent(source, a));
            // A zero flag means the source is absent, so its geometry and property queries are
            // skipped.
            if (a[0] == 0)
            {
                continue;
            }
            check("GetFrameSize", io.GetFrameSize(source, a));
            check("GetNumberFrames", io.GetNumberFrames(source, b));
            check("GetNumberSubImages", io.GetNumberSubImages(source, c));
            int frameSize = a[0], frames = b[0], subImages = c[0];
            System.out.println(SOURCES[index] + ": frame size " + frameSize + ", " + frames + " frames");
            for (int i = 0; i < subImages; i++)
            {
                check("GetSubImageInfo", io.GetSubImageInfo(source, i, a, b, c, d, e, f));
                System.out.println("  sub-image " + i + ": left " + a[0] + ", bottom " + b[0] + ", right " + c[0]
                    + ", top " + d[0] + ", binning " + e[0] + "x" + f[0]);
            }
            // One buffer sized to a single frame is reused, and GetFrame refills it for each
            // index.
            float[] frame = new float[frameSize];
            for (int i = 0; i < frames; i++)
            {
                check("GetFrame", io.GetFrame(source, i, frame, frameSize));
                // Prints at most four values; with a frame size of 2, only two are printed.
                System.out.println("  frame " + i + " starts " + Arrays.toString(Arrays.copyOf(frame, Math.min(4, frameSize))));
            }
            String[] value = new String[1];
            // Property names start at args[1], because args[0] is the file.
            for (int i = 1; i < args.length; i++)
            {
                check("GetPropertyValue", io.GetPropertyValue(source, args[i], value));
                check("GetPropertyType", io.GetPropertyType(source, args[i], a));
                System.out.println("  " + args[i] + " = " + value[0] + " (type 0x" + Integer.toHexString(a[0]) + ")");
            }
        }
        check("CloseFile", io.CloseFile());
    }
}
