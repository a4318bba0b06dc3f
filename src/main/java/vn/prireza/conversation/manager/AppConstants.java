/*
 * Non-instantiable holder of shared constants: base locations for images and audio, a preferences
 * file name, and indexes 0 and 1 for two persons.
 */
package vn.prireza.conversation.manager;

public final class AppConstants {
    private AppConstants() {}
    public static final String LINK_IMAGE = "https://conversation-api.example/english%20conversation/images/";
    public static final String LINK_AUDIO = "https://conversation-api.example/english%20conversation/audio/";
    public static final String PREF_NAME = "encrypt_pref";
    public static final int PERSON_ONE = 0;
    public static final int PERSON_TWO = 1;
}
