/*
 * Implements the RC4 stream cipher. setKey builds a 256-byte permutation from the key, and crypt
 * XORs successive keystream bytes into a buffer, so the same call both encrypts and decrypts. The
 * permutation and both positions persist between crypt calls, so the keystream carries on across
 * them, and reset starts it over from the stored key.
 */
package com.yy.yyplaysdk;

public class Rc4Cipher {
    private static final int STATE_SIZE = 256;
    private byte[] state = null;
    private int posI = 0;
    private int posJ = 0;
    private byte[] key = null;

    public Rc4Cipher(byte[] key) {
        setKey(key);
    }

    // RC4 key scheduling; also restarts the keystream
    public void setKey(byte[] key) {
        this.key = key;
        posI = 0;
        posJ = 0;
        if (this.state == null) {
            this.state = new byte[STATE_SIZE];
        }
        for (int n = 0; n < STATE_SIZE; n++) {
            this.state[n] = (byte) n;
        }
        int j = 0;
        int keyIndex = 0;
        for (int i = 0; i < STATE_SIZE; i++) {
            // Because + binds tighter than &, this is (j + key byte + state byte) mod 256, and
            // masking keeps the signed state byte correct. An empty key throws here.
            j = j + ((key[keyIndex] & 0xff) + this.state[i]) & 0xff;
            byte tmp = this.state[i];
            this.state[i] = this.state[j];
            this.state[j] = tmp;
            keyIndex++;
            keyIndex %= key.length;
        }
    }

    public void crypt(byte[] data) {
        crypt(data, 0, data.length);
    }

    // XORs the keystream into the given range of data in place
    public void crypt(byte[] data, int offset, int length) {
        for (int n = offset; n < offset + length; n++) {
            posI = posI + 1 & 0xff;
            posJ = this.state[posI] + posJ & 0xff;
            byte tmp = this.state[posI];
            this.state[posI] = this.state[posJ];
            this.state[posJ] = tmp;
            data[n] ^= this.state[this.state[posI] + this.state[posJ] & 0xff];
        }
    }

    public void reset() {
        setKey(key);
    }
}
