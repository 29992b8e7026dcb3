/*
 * Registers Mp3Reader for files with the "mp3" extension.
 */
package app.audio;

/**
 * Opens ".mp3" files with Mp3Reader.
 */
public class Mp3ReaderFactory implements AudioReader.ReaderFactory
{
    @Override
    public String[] getExtensions()
    {
        return new String[] { "mp3" };
    }

    @Override
    public AudioReader create()
    {
        return new Mp3Reader();
    }
}
