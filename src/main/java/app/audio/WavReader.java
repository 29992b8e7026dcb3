package app.audio;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a PCM WAVE file in frames of 1024 samples (the last one may be shorter), kept the way
 * AacReader keeps its frames. A frame's gain is its peak level, 0..255, taken from the most
 * significant byte of each sample.
 */
public class WavReader extends AacReader
{
    @Override
    public void load(File file)
    {
        this.file = file;
        startFrames();
        try (RandomAccessFile in = new RandomAccessFile(file, "r"))
        {
            byte[] chunk = new byte[8];
            int pos = 12;
            int blockAlign = 0;
            int bytesPerSample = 0;
            // Chunks follow the 12-byte "RIFF" header: a 4-byte id, a little-endian size, the body.
            while (pos + 8 <= fileSize)
            {
                in.seek(pos);
                in.readFully(chunk);
                String id = new String(chunk, 0, 4, "ISO-8859-1");
                int size = (chunk[4] & 0xFF) | (chunk[5] & 0xFF) << 8 | (chunk[6] & 0xFF) << 16 | (chunk[7] & 0xFF) << 24;
                if (id.equals("fmt "))
                {
                    byte[] fmt = new byte[16];
                    in.readFully(fmt);
                    sampleRate = (fmt[4] & 0xFF) | (fmt[5] & 0xFF) << 8 | (fmt[6] & 0xFF) << 16 | (fmt[7] & 0xFF) << 24;
                    blockAlign = (fmt[12] & 0xFF) | (fmt[13] & 0xFF) << 8;
                    bytesPerSample = ((fmt[14] & 0xFF) | (fmt[15] & 0xFF) << 8) / 8;
                }
                else if (id.equals("data") && blockAlign > 0)
                {
                    int frameBytes = blockAlign * getSamplesPerFrame();
                    int end = Math.min(fileSize, pos + 8 + size);
                    byte[] data = new byte[frameBytes];
                    for (int offset = pos + 8; offset < end; offset += frameBytes)
                    {
                        if (listener != null && !listener.onProgress(offset * 1.0 / fileSize))
                        {
                            return;
                        }
                        int length = Math.min(frameBytes, end - offset);
                        in.readFully(data, 0, length);
                        int peak = 0;
                        for (int i = bytesPerSample - 1; i < length; i += bytesPerSample)
                        {
                            // 8-bit samples are unsigned, wider ones signed little-endian.
                            int level = Math.abs(bytesPerSample == 1 ? (data[i] & 0xFF) - 128 : data[i]);
                            peak = Math.max(peak, level);
                        }
                        addFrame(offset, length, Math.min(255, peak * 2));
                    }
                    return;
                }
                pos += 8 + size + (size & 1);
            }
        }
        catch (IOException ex)
        {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public String getFormatName()
    {
        return "WAV";
    }
}
