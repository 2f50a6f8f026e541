/*
 * Plain holder that pairs a Retrofit string call with a StringCipher, a Cipher and a key.
 */
package com.evlerix.pari24.app.model.App;

import retrofit2.Call;

import crypto.StringCipher;

import javax.crypto.Cipher;

public class ApiCreator {
    public Call<String> caller;
    public StringCipher stringCipher;
    public Cipher cipher;
    public String key;
}
