/*
 * Opens an audio file by matching the lower-case text after its last dot against extensions that
 * the registered factories declare. The static block runs once when the class loads and fills both
 * the extension list and the map from FACTORIES. open then checks that the file exists, looks up
 * the factory, gives the new reader the listener and calls load before returning it, so a reader
 * from open is already loaded.
 */
package app.audio;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

public class AudioReader
{
    public static HashMap<String, ReaderFactory> READERS_BY_EXTENSION = new HashMap<>();
    public static ReaderFactory[] FACTORIES =
            { new Mp3ReaderFactory(), new AacReaderFactory(),
                    new WavReaderFactory(), new M4aReader.M4aReaderFactory()
            };
    public static ArrayList<String> SUPPORTED_EXTENSIONS = new ArrayList<>();
    /**
     * Factories are read in array order. A later factory that lists the same extension replaces
     * the earlier one in the map, while SUPPORTED_EXTENSIONS keeps both entries.
     */
    static
    {
        for (ReaderFactory factory : FACTORIES)
        {
            for (String extension : factory.getExtensions())
            {
                SUPPORTED_EXTENSIONS.add(extension);
                READERS_BY_EXTENSION.put(extension, factory);
            }
        }
    }
    public File file = null;
    public ProgressListener listener = null;
    public static AudioReader open(String fileName, ProgressListener listener) throws FileNotFoundException
    {
        File file = new File(fileName);
        if (!file.exists())
        {
            throw new FileNotFoundException(fileName);
        }

        // Only the last part counts: "Song.Live.MP3" splits into three parts and yields "mp3", and
        // ".mp3" yields "" and "mp3". A name without a dot, or "song." (whose trailing empty part
        // split drops), gives one part, so open returns null.
        String[] nameParts = file.getName().toLowerCase().split("\\.");
        if (nameParts.length < 2)
        {
            return null;
        }

        String extension = nameParts[nameParts.length - 1];
        ReaderFactory factory = READERS_BY_EXTENSION.get(extension);
        if (factory == null)
        {
            return null;
        }

        AudioReader reader = factory.create();
        // The listener is set before load so that load can already report progress through it.
        reader.listener = listener;
        reader.load(file);
        return reader;
    }


    public void load(File file)
    {
        throw null;
    }

    public int getAverageBitrate()
    {
        throw null;
    }

    public String getFormatName()
    {
        throw null;
    }

    public int[] getFrameGains()
    {
        throw null;
    }

    public int getFrameCount()
    {
        throw null;
    }

    public int getSampleRate()
    {
        throw null;
    }

    public int getSamplesPerFrame()
    {
        throw null;
    }

    public int getFrameOffset(int index)
    {
        // stub
        return -1;
    }

    public interface ReaderFactory
    {
        String[] getExtensions();
        AudioReader create();
    }

    public interface ProgressListener
    {
        /** Returns false to stop loading. */
        boolean onProgress(double fractionComplete);
    }


}
