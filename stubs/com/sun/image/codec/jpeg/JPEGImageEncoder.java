// Stands in for the JDK's JPEG encoder interface (com.sun.image.codec.jpeg, gone from Java 17) as
// far as jfreechart 0.9.21's SunJPEGEncoderAdapter calls it; JPEGCodec makes the one that hands on
// to javax.imageio.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder {

    JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image);

    void encode(BufferedImage image, JPEGEncodeParam param) throws IOException;
}
