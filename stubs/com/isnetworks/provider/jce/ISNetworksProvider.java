// Stands in for the missing ISNetworks JCE provider: only the DESede key generator that
// vig.library.WSS.WSHelper asks for, handed on to the JDK's own DESede key generator.
package com.isnetworks.provider.jce;

import java.security.InvalidAlgorithmParameterException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public class ISNetworksProvider extends Provider {

    public ISNetworksProvider() {
        super("ISNetworks", "1.0", "DESede key generator");
        put("KeyGenerator.DESede", DESedeKeyGenerator.class.getName());
    }

    public static final class DESedeKeyGenerator extends KeyGeneratorSpi {

        private final KeyGenerator jdk;

        public DESedeKeyGenerator() throws Exception {
            jdk = KeyGenerator.getInstance("DESede", "SunJCE");
        }

        protected void engineInit(SecureRandom random) {
            jdk.init(random);
        }

        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            jdk.init(params, random);
        }

        protected void engineInit(int keysize, SecureRandom random) {
            jdk.init(keysize, random);
        }

        protected SecretKey engineGenerateKey() {
            return jdk.generateKey();
        }
    }
}
