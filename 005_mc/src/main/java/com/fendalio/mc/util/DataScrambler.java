package com.fendalio.mc.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.apache.commons.codec.binary.Base64;

/**
 * A utility class to encapsulate compression and encoding methods
 *
 */
public class DataScrambler {

  /**
   * Compresses the contents of the passed buffer using the DEFLATE algorithm.
   * Compression may increase the size of data, so it is important to check the
   * length of the results to see if they smaller than the original data.  Output
   * can be decoded back into the original form using the decompress() method.
   * @param inputBuffer The original data to be compressed.
   * @return The compressed data, a null reference if input is unavailable,
   * or the original data if compression fails.  Successful calls to this method
   * should be decompressed with decompress() to restore the original data.
   */
  public static byte[] compress(byte[] inputBuffer) {

    byte[] compressedData = null;

    // Verify the parameters
    if (inputBuffer == null || inputBuffer.length < 0) {
      return compressedData;
    }

    // Compress the inputBuffer
    Deflater compressor = new Deflater();
    compressor.setLevel(Deflater.BEST_COMPRESSION);
    compressor.setInput(inputBuffer);
    compressor.finish();

    // Sized to the input length as a first guess; the stream grows if the compressed form is
    // larger, which can happen on small or random data.
    ByteArrayOutputStream bos = new ByteArrayOutputStream(inputBuffer.length);

    // Read the compressed output in chunks of up to 1024 bytes
    // and write it to the output stream
    byte[] buf = new byte[1024];
    // finish() was called above, so deflate keeps draining until all input is consumed; the loop
    // ends when finished() turns true, never on a zero count alone.
    while (!compressor.finished()) {
      int count = compressor.deflate(buf);
      bos.write(buf, 0, count);
    }

    // Closing a ByteArrayOutputStream has no effect, so this catch path is not expected to run;
    // the original buffer is returned there.
    try {
      bos.close();
    } catch (IOException e) {
      // If there was an error, return the original inputBuffer
      return inputBuffer;
    }

    // Get the compressed data array
    compressedData = bos.toByteArray();
    return compressedData;
  }

  /**
   * Decompresses the contents of a buffer that has already been compressed 
   * using compress().
   * @param inputBuffer The contents to decompress
   * @return The decompressed data, a null reference if input is unavailable,
   * or the original data if decompression fails.
   */
  public static byte[] decompress(byte[] inputBuffer) {
    byte[] decompressedData = null;

    // Verify the parameters
    if (inputBuffer == null || inputBuffer.length < 0) {
      return decompressedData;
    }

    // Create an expander 
    Inflater decompressor = new Inflater();
    decompressor.setInput(inputBuffer);

    // Create an expandable byte array to hold the decompressed data
    ByteArrayOutputStream bos = new ByteArrayOutputStream(inputBuffer.length);

    // Decompress the data 
    byte[] buf = new byte[1024];
    // Callers cannot tell a failed decompression from success, because both return a byte array;
    // on bad input the result is the same bytes that were passed in.
    while (!decompressor.finished()) {
      try {
        int count = decompressor.inflate(buf);
        // Without this check a truncated stream or one needing a preset dictionary would loop
        // forever, since inflate keeps returning zero and finished() stays false.
        if (count == 0 && (decompressor.needsInput() || decompressor.needsDictionary())) {
          // Empty or truncated input can never finish, return the original inputBuffer
          return inputBuffer;
        }
        bos.write(buf, 0, count);
      } catch (DataFormatException e) {
        // If there was an error return the original inputBuffer
        return inputBuffer;
      }
    }
    try {
      bos.close();
    } catch (IOException e) {
      return inputBuffer;
    }

    // Get the decompressed data
    decompressedData = bos.toByteArray();

    return decompressedData;
  }

  /**
   * Encodes the contents of the passed buffer using the Base64 algorithm.
   * Encoding increases the size of data.  Output
   * can be decoded back into the original form using the decodeBase64() method.
   * @param inputBuffer The original data to be encoded.
   * @return The encoded data or a null reference if input is
   * unavailable.  Successful calls to this method
   * should be decoded with decodeBase64() to restore the original data.
   */
  public static byte[] encodeBase64(byte[] inputBuffer) {
    byte[] encoded = null;

    // Verify the parameters
    if (inputBuffer == null || inputBuffer.length < 0) {
      return encoded;
    }

    // Returns the encoded bytes without line breaks; an empty input gives an empty array.
    encoded = Base64.encodeBase64(inputBuffer);
    return encoded;
  }

  /**
   * Decodes the contents of the passed buffer using the Base64 algorithm.
   * Input is expected to have been encoded with the encodeBase64() method.
   * @param inputBuffer The Base64 encoded data to be decoded.
   * @return the decoded data or a null reference if input is unavailable
   */
  public static byte[] decodeBase64(byte[] inputBuffer) {

    byte[] decoded = null;

    // Verify the parameters
    if (inputBuffer == null || inputBuffer.length < 0) {
      return decoded;
    }

    // Characters outside the Base64 alphabet are skipped by the library rather than rejected.
    decoded = Base64.decodeBase64(inputBuffer);
    return decoded;
  }
}
