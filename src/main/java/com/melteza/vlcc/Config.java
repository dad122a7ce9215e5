/*
 * Package-private static constants naming a server endpoint, a project ID and a message key.
 */
package com.melteza.vlcc;

public class Config {

    static final String APP_SERVER_URL = "http://192.168.0.77/single.php?shareRegId=1";

    static final String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";

    static final String MESSAGE_KEY = "message";

}
