package app.audio;

/**
 * Opens ".wav" files (PCM WAVE) with WavReader.
 */
public class WavReaderFactory implements AudioReader.ReaderFactory
{
    @Override
    public String[] getExtensions()
    {
        return new String[] { "wav" };
    }

    @Override
    public AudioReader create()
    {
        return new WavReader();
    }
}
