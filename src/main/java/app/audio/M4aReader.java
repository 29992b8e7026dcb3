package app.audio;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * Reads the AAC frames of an MP4 audio file: their offsets and sizes come from the first track's
 * sample table (stsz, stsc, stco/co64), their gains from each frame as in AacReader.
 */
public class M4aReader extends AacReader
{
    @Override
    public void load(File file)
    {
        this.file = file;
        startFrames();
        try (RandomAccessFile in = new RandomAccessFile(file, "r"))
        {
            ByteBuffer stbl = child(child(child(child(readBox(in, "moov"), "trak"), "mdia"), "minf"), "stbl");
            ByteBuffer stsd = child(stbl, "stsd");
            // The first sample entry's rate is a 16.16 fixed-point number, 32 bytes into the entry.
            sampleRate = stsd.getInt(8 + 32) >>> 16;
            ByteBuffer stsz = child(stbl, "stsz");
            int fixedSize = stsz.getInt(4);
            int sampleCount = stsz.getInt(8);
            ByteBuffer stsc = child(stbl, "stsc");
            int stscCount = stsc.getInt(4);
            ByteBuffer stco = child(stbl, "stco");
            boolean wide = stco == null;
            if (wide)
            {
                stco = child(stbl, "co64");
            }
            int chunkCount = stco.getInt(4);
            int sample = 0;
            int entry = 0;
            for (int chunk = 1; chunk <= chunkCount && sample < sampleCount; chunk++)
            {
                // stsc entries are (first chunk, samples per chunk, description), sorted by first chunk.
                while (entry + 1 < stscCount && stsc.getInt(8 + (entry + 1) * 12) <= chunk)
                {
                    entry++;
                }
                int samplesInChunk = stsc.getInt(8 + entry * 12 + 4);
                long offset = wide ? stco.getLong(8 + (chunk - 1) * 8) : stco.getInt(8 + (chunk - 1) * 4) & 0xFFFFFFFFL;
                for (int i = 0; i < samplesInChunk && sample < sampleCount; i++, sample++)
                {
                    if (listener != null && !listener.onProgress(sample * 1.0 / sampleCount))
                    {
                        return;
                    }
                    int size = fixedSize != 0 ? fixedSize : stsz.getInt(12 + sample * 4);
                    addFrame((int) offset, size, globalGain(readAt(in, offset, size)));
                    offset += size;
                }
            }
        }
        catch (IOException ex)
        {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The body of the top-level box of that type.
     */
    public static ByteBuffer readBox(RandomAccessFile in, String type) throws IOException
    {
        long pos = 0;
        while (pos + 8 <= in.length())
        {
            in.seek(pos);
            long size = in.readInt() & 0xFFFFFFFFL;
            byte[] name = new byte[4];
            in.readFully(name);
            int headerSize = 8;
            if (size == 1)
            {
                size = in.readLong();
                headerSize = 16;
            }
            else if (size == 0)
            {
                size = in.length() - pos;
            }
            if (new String(name, "ISO-8859-1").equals(type))
            {
                byte[] body = new byte[(int) size - headerSize];
                in.readFully(body);
                return ByteBuffer.wrap(body);
            }
            pos += size;
        }
        throw new IOException("no " + type + " box");
    }

    /**
     * The body of the first child box of that type, or null. Full boxes keep their version and
     * flags at the start of the body.
     */
    public static ByteBuffer child(ByteBuffer parent, String type)
    {
        int pos = 0;
        while (pos + 8 <= parent.limit())
        {
            int size = parent.getInt(pos);
            String name = new String(new byte[] { parent.get(pos + 4), parent.get(pos + 5), parent.get(pos + 6), parent.get(pos + 7) });
            if (name.equals(type))
            {
                ByteBuffer body = parent.duplicate();
                body.position(pos + 8);
                body.limit(pos + size);
                return body.slice();
            }
            if (size < 8)
            {
                break;
            }
            pos += size;
        }
        return null;
    }

    @Override
    public String getFormatName()
    {
        return "M4A";
    }

    /**
     * Opens ".m4a" files with M4aReader.
     */
    public static class M4aReaderFactory implements AudioReader.ReaderFactory
    {
        @Override
        public String[] getExtensions()
        {
            return new String[] { "m4a" };
        }

        @Override
        public AudioReader create()
        {
            return new M4aReader();
        }
    }
}
