package com.talbeza.healson.account;

import com.talbeza.healson.AppTestBase;

/** Account-area tests: the accounts they register, log in and read the server as. */
public abstract class AccountTestBase extends AppTestBase {

    static final String PHONE = "13900000002";
    static final String OTHER = "13900000003";

    /** A read of the server in a new session of this account. */
    static String get(String path, String phone) throws Exception {
        login(phone, PASSWORD);
        return get(path);
    }
}
