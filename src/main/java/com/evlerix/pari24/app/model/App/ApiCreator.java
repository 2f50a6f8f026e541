package com.evlerix.pari24.app.model.App;

import e8.b_2;

import security.Cipher;
import security.StringCipher;

/**
 * Groups a caller, two cipher objects and a key. It has no behavior of its own.
 */
public class ApiCreator {
    public b_2<String> caller;
    public StringCipher crypt1;
    public Cipher crypt2;
    public String key;
}
