/*
 * Holds two ARGB colour constants, opaque black and white, and a private constructor that blocks
 * instantiation.
 */
package com.telreza.zxing.generate;

public final class MatrixToImageWriter {

  private static final int BLACK = 0xFF000000;
  private static final int WHITE = 0xFFFFFFFF;

  private MatrixToImageWriter() {}

}
