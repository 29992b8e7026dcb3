package app.audio;

/**
 * Opens ".aac" files (ADTS AAC) with AacReader.
 */
public class AacReaderFactory implements AudioReader.ReaderFactory
{
    @Override
    public String[] getExtensions()
    {
        return new String[] { "aac" };
    }

    @Override
    public AudioReader create()
    {
        return new AacReader();
    }
}
