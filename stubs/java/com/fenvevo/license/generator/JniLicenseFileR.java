package com.fenvevo.license.generator;

/**
 * Stand-in for the Oscar licence reader (a JNI library that decrypts the licence file): there is no licence
 * here, so it always answers that none could be read.
 */
public class JniLicenseFileR {

    public static byte[] load(String licenseFilePath) {
        return null;
    }
}
