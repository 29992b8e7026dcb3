/*
 * Scans an MP3 file frame by frame and records each frame's byte offset, length and gain, along
 * with the minimum and maximum gain, the sample rate and the average bitrate. load slides a
 * 12-byte window through the file until the window starts with 0xFF and a recognised second byte.
 * It then decodes bitrate and sample rate from the tables, computes the frame length and skips to
 * where the next frame should begin. The three per-frame arrays grow together from an estimate of
 * the total frame count. The getters return fields that load sets, so they hold data only after
 * load has run.
 */
package app.audio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Mp3Reader extends AudioReader
{
    /**
     * Indexed by the 4-bit bitrate code, in kbps. Index 0 and index 15 hold 0, which load treats
     * as an invalid header.
     */
    public static int[] bitrateTableV1 = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0 };
    public static int[] bitrateTableV2 = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0 };
    /**
     * Indexed by the 2-bit sample-rate code. Index 3 holds 0 and is rejected the same way.
     */
    public static int[] sampleRateTableV1 = { 44100, 48000, 32000, 0 };
    public static int[] sampleRateTableV2 = { 22050, 24000, 16000, 0 };

    public int[] frameOffsets;
    public int[] frameSizes;
    public int[] frameGains;
    public int frameCount;
    /**
     * This is the length of all three frame arrays; only the first frameCount entries are filled.
     */
    public int frameCapacity;
    public int sampleRate;
    public int averageBitrate;

    public int fileSize;
    /**
     * Adds up the per-frame kbps values, so dividing by frameCount gives the average in kbps.
     */
    public int totalBits;
    public int minGain, maxGain;

    @Override
    public void load(File file)
    {
        this.file      = file;
        frameCount = 0;
        frameCapacity = 64;
        frameOffsets   = new int[frameCapacity];
        frameSizes     = new int[frameCapacity];
        frameGains     = new int[frameCapacity];

        totalBits = 0;
        // gain is built from 8 bits and never exceeds 255, so the first frame always lowers
        // or matches this.
        minGain = 255;
        maxGain = 0;

        fileSize = (int)this.file.length();

        try (FileInputStream stream = new FileInputStream(this.file))
        {
            // 12 bytes holds the 4-byte header plus the bytes up to buf[11] that gain
            // reads.
            byte[] buf     = new byte[12];
            int    bufLen  = buf.length;
            int    bufPos  = 0;
            int    readPos = 0;

            // Runs only while a full window fits before the end of the file, so a header that
            // starts in the last 12 bytes is never recorded.
            while (readPos < fileSize - bufLen)
            {
                while (bufPos < bufLen)
                {
                    // read may return fewer bytes than asked for, so the loop repeats until the
                    // window is full.
                    bufPos += stream.read(buf, bufPos, bufLen - bufPos);
                }

                // search for a 0xFF byte that may start a frame header
                int headerOffset = 0;
                // With no 0xFF in the window, headerOffset ends at 12. The shift below then copies
                // nothing, readPos moves on 12 and bufPos drops to 0, so the whole window is
                // reloaded.
                while ((headerOffset < bufLen) && (buf[headerOffset] != (byte)0xFF))
                {
                    headerOffset++;
                }

                if (listener != null)
                {
                    // Example: at byte 500,000 of a 1,000,000-byte file this reports 0.5. If the
                    // listener returns false, the loop stops and the average is still computed
                    // from the frames found so far.
                    double percent = readPos * 1.0 / fileSize;
                    if (!listener.onProgress(percent))
                    {
                        break;
                    }
                }

                // Moves the 0xFF to buf[0]. Lowering bufPos makes the fill loop reload only the
                // tail that was vacated.
                if (headerOffset > 0)
                {
                    for (int i = 0; i < bufLen - headerOffset; i++)
                    {
                        buf[i] = buf[i + headerOffset];
                    }
                    readPos += headerOffset;
                    bufPos -= headerOffset;
                    continue;
                }

                // MPEG VERSION 1 LAYER 3 or VERSION 2 LAYER 3
                int version;
                // These second-byte values mark MPEG-1 Layer III and MPEG-2 Layer III. The low bit
                // is the protection bit, and 0 there means a CRC follows the header.
                if ((buf[1] == (byte)0xFA) || (buf[1] == (byte)0xFB))
                {
                    version = 1;
                }
                else if ((buf[1] == (byte)0xF2) || (buf[1] == (byte)0xF3))
                {
                    version = 2;
                }
                else
                {
                    // search failed. shift buffer left and reload 1 byte
                    for (int i = 0; i < bufLen - 1; i++)
                    {
                        buf[i] = buf[i + 1];
                    }
                    // Only the last byte of the window is reloaded, because bufPos points at it.
                    readPos += 1;
                    bufPos = bufLen - 1;
                    continue;
                }

                int bitrateCode, sampleRateCode, paddingCode;

                int bitrateKbps;
                int sampleRateHz;
                if (version == 1)
                {
                    // The bitrate code is the high nibble of the third byte and the sample-rate
                    // code is bits 2–3. For example, 0x90 gives code 9, which is 128 kbps for
                    // version 1, and sample code 0, which is 44100 Hz.
                    bitrateCode    = (buf[2] & 0xF0) >> 4;
                    bitrateKbps    = bitrateTableV1[bitrateCode];
                    sampleRateCode = (buf[2] & 0x0C) >> 2;
                    sampleRateHz   = sampleRateTableV1[sampleRateCode];
                }
                else
                {
                    bitrateCode    = (buf[2] & 0xF0) >> 4;
                    bitrateKbps    = bitrateTableV2[bitrateCode];

                    sampleRateCode = (buf[2] & 0x0C) >> 2;
                    sampleRateHz   = sampleRateTableV2[sampleRateCode];
                }

                // invalid bitrate or sample rate
                if ((bitrateKbps == 0) || (sampleRateHz == 0))
                {
                    // search failed. shift buffer left and reload 2 bytes
                    for (int i = 0; i < bufLen - 2; i++)
                    {
                        buf[i] = buf[i + 2];
                    }
                    // Drops both the 0xFF and the version byte, since neither can start a valid
                    // header here.
                    readPos += 2;
                    bufPos = bufLen - 2;
                    continue;
                }

                // padding bit
                paddingCode = (buf[2] & 2) >> 1;

                // calculate frame length
                // FrameSize (bytes) = ((144 * BitRate) / SampleRate) + Padding
                int frameSize = (144 * bitrateKbps * 1000 / sampleRateHz) + paddingCode;

                // This keeps the rate of the most recently accepted frame.
                sampleRate = sampleRateHz;

                int gain;

                // The channel mode is the top two bits of the fourth byte. Value 3 is the
                // single-channel mode, and every other value is handled as two channels.
                int channelCode = (buf[3] & 0xC0) >> 6;
                if (channelCode == 0x03)
                {
                    // one channel (mono); a CRC after the header (protection bit 0) moves the
                    // side information 2 bytes on
                    int crc = (buf[1] & 0x01) == 0 ? 2 : 0;
                    if (version == 1)
                    {
                        // Builds the first granule's 8-bit global gain from the side information
                        // that starts after the 4-byte header. With a CRC, the highest index read
                        // is buf[11], which is why the window is 12 bytes.
                        gain = ((buf[8 + crc] & 0x01) << 7) + ((buf[9 + crc] & 0xFE) >> 1);
                    }
                    else
                    {
                        gain = ((buf[7 + crc] & 0x03) << 6) + ((buf[8 + crc] & 0xFC) >> 2);
                    }
                }
                else
                {
                    // two channels (stereo)
                    if (version == 1)
                    {
                        gain = ((buf[9] & 0x7F) << 1) + ((buf[10] & 0x80) >> 7);
                    }
                    else
                    {
                        // No gain is read for MPEG-2 frames with two channels. The 0 stored here
                        // also pulls minGain down to 0.
                        gain = 0;
                    }
                }

                // write frame info
                totalBits += bitrateKbps;
                // readPos is the window start, which the search loop has aligned to this frame's
                // first byte.
                frameOffsets [frameCount] = readPos;
                frameSizes   [frameCount] = frameSize;
                frameGains   [frameCount] = gain;
                if (gain < minGain)
                {
                    minGain = gain;
                }
                if (gain > maxGain)
                {
                    maxGain = gain;
                }

                frameCount++;
                if (frameCount == frameCapacity)
                {
                    averageBitrate = totalBits / frameCount;
                    // Estimate of the total frame count. Example: a 4,000,000-byte file at 128
                    // kbps and 44100 Hz gives 4,000,000 / 128 * 44100 / 144000 = 9570, and adding
                    // 10% makes 10527.
                    int estFrameCount = fileSize / averageBitrate * sampleRateHz / 144000;

                    // add 10% to the estimate
                    estFrameCount = estFrameCount * 11 / 10;

                    // Capacity at least doubles, so a low estimate still leaves room for the next
                    // frame.
                    if (estFrameCount < frameCapacity * 2)
                    {
                        estFrameCount = frameCapacity * 2;
                    }

                    int[] newFrameOffsets = new int[estFrameCount];
                    int[] newFrameSizes = new int[estFrameCount];
                    int[] newFrameGains = new int[estFrameCount];
                    for (int i = 0; i < frameCount; i++)
                    {
                        newFrameOffsets[i] = frameOffsets[i];
                        newFrameSizes[i] = frameSizes[i];
                        newFrameGains[i] = frameGains[i];
                    }

                    frameOffsets = newFrameOffsets;
                    frameSizes = newFrameSizes;
                    frameGains = newFrameGains;
                    frameCapacity = estFrameCount;
                }

                // The 12 window bytes have already been read, so only the rest of the frame is
                // skipped, for example 417 - 12 = 405 bytes. Setting bufPos to 0 forces a full
                // reload at the next expected header.
                stream.skip(frameSize - buf.length);
                readPos += frameSize;
                bufPos = 0;
            }

            // A file with no frames gets 0 here, which avoids dividing by zero.
            averageBitrate = frameCount > 0 ? totalBits / frameCount : 0;
        }
        catch (IOException ex)
        {
            // sneakyThrow throws the IOException itself, so load passes it on unchecked even
            // though its signature can't declare it. The throw on this line is never reached.
            throw Mp3Reader.<RuntimeException>sneakyThrow(ex);
        }
    }

    @Override
    public int getAverageBitrate()
    {
        return averageBitrate;
    }

    @Override
    public String getFormatName()
    {
        return "MP3";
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
        return 1152;
    }

    @Override
    public int getFrameOffset(int frameIndex)
    {
        // Index 0 and below return the start of the file, not the first frame's offset. Indexes at
        // or past frameCount return fileSize, so index + 1 can serve as the end bound of the last
        // frame.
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

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
