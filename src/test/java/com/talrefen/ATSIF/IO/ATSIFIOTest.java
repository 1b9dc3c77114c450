/*
 * Exercises each ATSIFIO operation on SIF text that is either written to a temporary file or
 * passed as bytes. It checks both the values read back and the status codes returned for
 * out-of-range arguments and bad input. JUnit builds a new instance for each test, so io, out and
 * low start fresh every time. Most tests load the SIF constant first and then query its Signal
 * source.
 */
package com.talrefen.ATSIF.IO;

import static com.talrefen.ATSIF.consts.ATSIF_DataSource.*;
import static com.talrefen.ATSIF.consts.ATSIF_Status.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talrefen.ATSIF.consts.ATSIF_PropertyType;
import com.talrefen.ATSIF.consts.ATSIF_ReadMode;
import com.talrefen.ATSIF.consts.ATSIF_StructureElement;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs each job of ATSIFIO against the stand-in in stubs/atsifio.c.
 */
class ATSIFIOTest
{
    /**
     * File version 5.3 and Calib version 1.2 are given, and Andor has no version entry. Signal has
     * two properties, two sub-images and two frames of six values each, which makes 12 pixels in
     * all. Background is present but empty.
     */
    static final String SIF = "ATSIF version File 5 3 version Calib 1 2\n"
        + "source Signal\n"
        + "property Exposure Float 0.5\n"
        + "property Gain AT_U8 4\n"
        + "subimage 2 3 5 4 2 1\n"
        + "subimage 1 1 2 1 1 1\n"
        + "frames 2\n"
        + "1 2 3 4 5 6\n"
        + "7 8 9 10 11 12\n"
        + "source Background\n";

    /**
     * JUnit supplies a new temporary directory for each test.
     */
    @TempDir
    Path dir;

    ATSIFIO io = new ATSIFIO();
    /**
     * out and low are shared out-parameters, and each call overwrites them.
     */
    int[] out = new int[1];
    int[] low = new int[1];

    /**
     * Returns the path as a string, so the result can be passed straight to ReadFromFile.
     */
    String write(String name, String text) throws IOException
    {
        return Files.writeString(dir.resolve(name), text).toString();
    }

    @Test
    void opensAndClosesAFile() throws IOException
    {
        assertEquals(ATSIF_SUCCESS, io.ReadFromFile(write("a.sif", SIF)));
        assertEquals(ATSIF_SUCCESS, io.IsSIFLoaded(out));
        assertEquals(1, out[0]);
        assertEquals(ATSIF_SUCCESS, io.CloseFile());
        // After CloseFile, the loaded flag reads 0 and frame queries report ATSIF_NO_SIF_LOADED.
        io.IsSIFLoaded(out);
        assertEquals(0, out[0]);
        assertEquals(ATSIF_NO_SIF_LOADED, io.GetFrameSize(ATSIF_Signal, out));

        assertEquals(ATSIF_FILE_NOT_FOUND, io.ReadFromFile(dir.resolve("missing.sif").toString()));
        // A good file is loaded first, so the check below shows that a format error leaves nothing
        // loaded, rather than keeping the earlier file.
        io.ReadFromFile(write("a.sif", SIF));
        assertEquals(ATSIF_SIF_FORMAT_ERROR, io.ReadFromFile(write("b.sif", "ATSIF source Signal frames x")));
        io.IsSIFLoaded(out);
        assertEquals(0, out[0]);
    }

    @Test
    void opensAByteArray()
    {
        byte[] bytes = SIF.getBytes();
        assertEquals(ATSIF_SUCCESS, io.ReadFromByteArray(bytes, bytes.length));
        assertEquals(ATSIF_SUCCESS, io.GetNumberFrames(ATSIF_Signal, out));
        assertEquals(2, out[0]);
        // A size of zero is rejected as a bad second argument, and the data loaded just before is
        // no longer loaded.
        assertEquals(ATSIF_P2INVALID, io.ReadFromByteArray(bytes, 0));
        io.IsSIFLoaded(out);
        assertEquals(0, out[0]);
    }

    @Test
    void readsTheHeaderOnly() throws IOException
    {
        String file = write("a.sif", SIF);
        float[] frame = new float[6];
        // The mode in force during ReadFromFile decides what is kept. Frames stay missing after
        // switching back to ReadAll, while the frame size still reads 6. Only reloading under
        // ReadAll makes the frames available again.
        assertEquals(ATSIF_SUCCESS, io.SetFileAccessMode(ATSIF_ReadMode.ATSIF_ReadHeaderOnly));
        io.ReadFromFile(file);
        io.SetFileAccessMode(ATSIF_ReadMode.ATSIF_ReadAll);
        assertEquals(ATSIF_DATA_NOT_PRESENT, io.GetFrame(ATSIF_Signal, 0, frame, 6));
        assertEquals(ATSIF_DATA_NOT_PRESENT, io.GetAllFrames(ATSIF_Signal, new float[12], 12));
        assertEquals(ATSIF_SUCCESS, io.GetFrameSize(ATSIF_Signal, out));
        assertEquals(6, out[0]);

        io.ReadFromFile(file);
        assertEquals(ATSIF_SUCCESS, io.GetFrame(ATSIF_Signal, 0, frame, 6));
        // Zero is not a valid access mode and is reported as a bad first argument.
        assertEquals(ATSIF_P1INVALID, io.SetFileAccessMode(0));
    }

    @Test
    void tellsWhichDataSourcesArePresent()
    {
        io.ReadFromByteArray(SIF.getBytes(), SIF.length());
        assertEquals(ATSIF_SUCCESS, io.IsDataSourcePresent(ATSIF_Background, out));
        assertEquals(1, out[0]);
        assertEquals(ATSIF_SUCCESS, io.IsDataSourcePresent(ATSIF_Reference, out));
        assertEquals(0, out[0]);
        assertEquals(ATSIF_DATA_NOT_PRESENT, io.GetNumberFrames(ATSIF_Reference, out));
        // One past ATSIF_Source is out of range and is reported as a bad first argument.
        assertEquals(ATSIF_P1INVALID, io.IsDataSourcePresent(ATSIF_Source + 1, out));
    }

    @Test
    void readsStructureVersions()
    {
        io.ReadFromByteArray(SIF.getBytes(), SIF.length());
        assertEquals(ATSIF_SUCCESS, io.GetStructureVersion(ATSIF_StructureElement.ATSIF_Calib, out, low));
        assertArrayEquals(new int[] {1, 2}, new int[] {out[0], low[0]});
        // Andor has no version entry, so both parts read back as 0.
        io.GetStructureVersion(ATSIF_StructureElement.ATSIF_Andor, out, low);
        assertArrayEquals(new int[] {0, 0}, new int[] {out[0], low[0]});
    }

    @Test
    void describesTheFrameGeometry()
    {
        io.ReadFromByteArray(SIF.getBytes(), SIF.length());
        io.GetFrameSize(ATSIF_Signal, out);
        assertEquals(6, out[0]);
        io.GetNumberSubImages(ATSIF_Signal, out);
        assertEquals(2, out[0]);
        int[][] info = new int[6][1];
        assertEquals(ATSIF_SUCCESS, io.GetSubImageInfo(ATSIF_Signal, 0, info[0], info[1], info[2], info[3], info[4], info[5]));
        // The out-parameters come in the order left, bottom, right, top, horizontal bin and
        // vertical bin, matching the line "subimage 2 3 5 4 2 1".
        assertArrayEquals(new int[][] {{2}, {3}, {5}, {4}, {2}, {1}}, info);
        // Index 2 is past the last of the two sub-images.
        assertEquals(ATSIF_P2INVALID, io.GetSubImageInfo(ATSIF_Signal, 2, info[0], info[1], info[2], info[3], info[4], info[5]));
    }

    @Test
    void readsPixelValues()
    {
        io.ReadFromByteArray(SIF.getBytes(), SIF.length());
        float[] frame = new float[6];
        assertEquals(ATSIF_SUCCESS, io.GetFrame(ATSIF_Signal, 1, frame, 6));
        // Index 1 is the second frame line, 7 through 12.
        assertArrayEquals(new float[] {7, 8, 9, 10, 11, 12}, frame);
        // A length of 5 is less than the frame size of 6, so it is rejected as the fourth
        // argument.
        assertEquals(ATSIF_P4INVALID, io.GetFrame(ATSIF_Signal, 1, frame, 5));
        float[] all = new float[12];
        assertEquals(ATSIF_SUCCESS, io.GetAllFrames(ATSIF_Signal, all, 12));
        assertEquals(1, all[0]);
        assertEquals(12, all[11]);
        // GetAllFrames needs frame size times frames, 6 × 2 = 12, so a length of 6 is rejected as
        // the third argument.
        assertEquals(ATSIF_P3INVALID, io.GetAllFrames(ATSIF_Signal, all, 6));
    }

    @Test
    void readsProperties()
    {
        io.ReadFromByteArray(SIF.getBytes(), SIF.length());
        String[] value = new String[1];
        assertEquals(ATSIF_SUCCESS, io.GetPropertyValue(ATSIF_Signal, "Exposure", value));
        assertEquals("0.5", value[0]);
        assertEquals(ATSIF_SUCCESS, io.GetPropertyType(ATSIF_Signal, "Exposure", out));
        // The type name written in the property line, such as Float or AT_U8, comes back as the
        // matching ATSIF_PropertyType constant.
        assertEquals(ATSIF_PropertyType.ATSIF_Float, out[0]);
        io.GetPropertyType(ATSIF_Signal, "Gain", out);
        assertEquals(ATSIF_PropertyType.ATSIF_AT_U8, out[0]);
        assertEquals(ATSIF_P2INVALID, io.GetPropertyValue(ATSIF_Signal, "Unknown", value));
        assertEquals(ATSIF_P2INVALID, io.GetPropertyType(ATSIF_Signal, "Unknown", out));
    }
}
