package app.audio;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * Scans an ADTS AAC file header by header and records each frame's byte offset, size and global
 * gain (0..255), so a frame index can be mapped to a file position.
 */
public class AacReader extends AudioReader
{
    /**
     * Indexed by the 4-bit sampling-frequency index of the header.
     */
    public static int[] sampleRateTable = { 96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350 };

    /**
     * Parallel arrays: index i in each describes the same frame. Only indices below frameCount are
     * filled.
     */
    public int[] frameOffsets;
    public int[] frameSizes;
    public int[] frameGains;
    public int frameCount;
    public int sampleRate;
    public int fileSize;
    public long totalBytes;

    @Override
    public void load(File file)
    {
        this.file = file;
        startFrames();
        try (RandomAccessFile in = new RandomAccessFile(file, "r"))
        {
            byte[] header = new byte[9];
            int pos = 0;
            while (pos + 7 <= fileSize)
            {
                if (listener != null && !listener.onProgress(pos * 1.0 / fileSize))
                {
                    break;
                }
                in.seek(pos);
                in.readFully(header, 0, 7);
                // 12 sync bits and layer 0; anything else is skipped one byte at a time
                int frameSize = ((header[3] & 0x03) << 11) | ((header[4] & 0xFF) << 3) | ((header[5] & 0xE0) >> 5);
                int rateIndex = (header[2] & 0x3C) >> 2;
                if (header[0] != (byte) 0xFF || (header[1] & 0xF6) != 0xF0 || frameSize < 7 || rateIndex >= sampleRateTable.length)
                {
                    pos++;
                    continue;
                }
                sampleRate = sampleRateTable[rateIndex];
                // Without the protection-absent bit a 2-byte CRC follows the 7-byte header.
                int headerSize = (header[1] & 0x01) == 1 ? 7 : 9;
                addFrame(pos, frameSize, globalGain(readAt(in, pos + headerSize, frameSize - headerSize)));
                pos += frameSize;
            }
        }
        catch (IOException ex)
        {
            throw new RuntimeException(ex);
        }
    }

    public void startFrames()
    {
        frameCount = 0;
        frameOffsets = new int[64];
        frameSizes = new int[64];
        frameGains = new int[64];
        totalBytes = 0;
        fileSize = (int) file.length();
    }

    public void addFrame(int offset, int size, int gain)
    {
        if (frameCount == frameOffsets.length)
        {
            frameOffsets = Arrays.copyOf(frameOffsets, frameCount * 2);
            frameSizes = Arrays.copyOf(frameSizes, frameCount * 2);
            frameGains = Arrays.copyOf(frameGains, frameCount * 2);
        }
        frameOffsets[frameCount] = offset;
        frameSizes[frameCount] = size;
        frameGains[frameCount] = gain;
        totalBytes += size;
        frameCount++;
    }

    /**
     * Up to 32 bytes of a frame's payload, zero-padded: enough for the bits before the global gain.
     */
    public static byte[] readAt(RandomAccessFile in, long offset, int size) throws IOException
    {
        byte[] data = new byte[32];
        in.seek(offset);
        in.read(data, 0, Math.max(0, Math.min(size, data.length)));
        return data;
    }

    /**
     * The global gain of the first channel element of a raw AAC frame, or 0 when the frame starts
     * with another element (fill or data) or with a layout this does not follow.
     */
    public static int globalGain(byte[] data)
    {
        int[] pos = { 0 };
        int element = readBits(data, pos, 3);
        readBits(data, pos, 4);
        // A channel pair with a common window puts the window info and the mid/side mask first.
        if (element == 1 && readBits(data, pos, 1) == 1)
        {
            readBits(data, pos, 1);
            int windowSequence = readBits(data, pos, 2);
            readBits(data, pos, 1);
            int maxSfb;
            int groups = 1;
            if (windowSequence == 2)
            {
                maxSfb = readBits(data, pos, 4);
                groups += 7 - Integer.bitCount(readBits(data, pos, 7));
            }
            else
            {
                maxSfb = readBits(data, pos, 6);
                if (readBits(data, pos, 1) == 1)
                {
                    return 0;
                }
            }
            if (readBits(data, pos, 2) == 1)
            {
                pos[0] += groups * maxSfb;
            }
        }
        else if (element != 0 && element != 1 && element != 3)
        {
            return 0;
        }
        return readBits(data, pos, 8);
    }

    public static int readBits(byte[] data, int[] pos, int count)
    {
        int value = 0;
        for (int i = 0; i < count; i++, pos[0]++)
        {
            int bit = pos[0] / 8 < data.length ? (data[pos[0] / 8] >> (7 - pos[0] % 8)) & 1 : 0;
            value = (value << 1) | bit;
        }
        return value;
    }

    @Override
    public int getAverageBitrate()
    {
        // kb/s over the frames found: bytes * 8 / seconds / 1000
        return frameCount > 0 ? (int) (totalBytes * 8 * sampleRate / ((long) frameCount * getSamplesPerFrame() * 1000)) : 0;
    }

    @Override
    public String getFormatName()
    {
        return "AAC";
    }

    @Override
    public int[] getFrameGains()
    {
        return frameGains;
    }

    @Override
    public int getFrameCount()
    {
        return frameCount;
    }

    @Override
    public int getSampleRate()
    {
        return sampleRate;
    }

    @Override
    public int getSamplesPerFrame()
    {
        return 1024;
    }

    @Override
    public int getFrameOffset(int frameIndex)
    {
        // Clamped as in Mp3Reader.
        if (frameIndex <= 0)
        {
            return 0;
        }
        if (frameIndex >= frameCount)
        {
            return fileSize;
        }
        return frameOffsets[frameIndex];
    }
}
