/*
 * Decompresses a Brotli-encoded Okio buffer into a new buffer through BrotliInputStream; any
 * failure is swallowed and whatever was decoded, possibly nothing, is returned.
 */
package com.lanvotro.instrument.internal;

import okio.Buffer;
import okio.Okio;
import okio.Source;

import org.brotli.dec.BrotliInputStream;

public final class BrotliDecoder {
  public static Buffer decompress(final Buffer content) {
    final Buffer decompressedContent = new Buffer();
    try {
      final Source source = Okio.source(new BrotliInputStream(content.inputStream()));
      decompressedContent.writeAll(source);
    } catch (Throwable ignored) {

    }
    return decompressedContent;
  }
}
