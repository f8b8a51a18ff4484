// Stands in for the JDK's JPEG codec factory (com.sun.image.codec.jpeg, gone from Java 17) as far
// as jfreechart 0.9.21's SunJPEGEncoderAdapter calls it: its encoder writes through javax.imageio.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEGCodec {

    public static JPEGImageEncoder createJPEGEncoder(final OutputStream out) {
        return new JPEGImageEncoder() {
            public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
                return new Param();
            }

            public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException {
                ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
                ImageWriteParam write = writer.getDefaultWriteParam();
                write.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                write.setCompressionQuality(((Param) param).quality);
                // closing the image stream leaves out open, as the JDK's encoder did
                ImageOutputStream ios = ImageIO.createImageOutputStream(out);
                try {
                    writer.setOutput(ios);
                    writer.write(null, new IIOImage(image, null, null), write);
                } finally {
                    writer.dispose();
                    ios.close();
                }
            }
        };
    }

    // ImageIO takes a quality of 0 to 1; more (ChartUtil asks 100) is the best
    private static class Param implements JPEGEncodeParam {
        float quality = 0.75f;

        public void setQuality(float quality, boolean forceBaseline) {
            this.quality = Math.max(0f, Math.min(1f, quality));
        }
    }
}
