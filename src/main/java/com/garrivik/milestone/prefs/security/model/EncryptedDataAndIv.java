/*
 * Mutable holder that pairs encrypted bytes with their initialisation vector. It is built either
 * empty and filled through setters, or all at once through the two-argument constructor. Both
 * arrays are stored and returned as the same references, not copies.
 */
package com.garrivik.milestone.prefs.security.model;

public class EncryptedDataAndIv {
    private byte[] encryptedData;
    private byte[] iv;

    public EncryptedDataAndIv() {
    }

    public byte[] getEncryptedData() {
        return encryptedData;
    }

    public byte[] getIv() {
        return iv;
    }

    public void setEncryptedData(byte[] encryptedData) {
        this.encryptedData = encryptedData;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    public EncryptedDataAndIv(byte[] encryptedData, byte[] iv) {
        this.encryptedData = encryptedData;
        this.iv = iv;
    }
}
