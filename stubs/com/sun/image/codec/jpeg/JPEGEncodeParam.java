// Stands in for the JDK's JPEG encoding parameters (com.sun.image.codec.jpeg, gone from Java 17)
// as far as jfreechart 0.9.21's SunJPEGEncoderAdapter sets them: the quality.
package com.sun.image.codec.jpeg;

public interface JPEGEncodeParam {

    void setQuality(float quality, boolean forceBaseline);
}
